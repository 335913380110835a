/*
 * Adapts an in-memory stream and a file name to ServiceUploadPhoto by supplying the three values
 * it asks for: base name, file type and stream.
 */
package com.xf.cloudalbum.service;

import com.prileria.android.utils.FileUtils;
import com.quaroren.app.communication.packet.PacketUploadFileType;

import java.io.IOException;
import java.io.InputStream;

public class ServiceUploadInputStreamPhoto extends ServiceUploadPhoto {
	
	/**
	 * "cred.jpg" is split into base name "cred" and extension "jpg". The extension upper-cased
	 * ("JPG") must match a PacketUploadFileType constant, or valueOf throws
	 * IllegalArgumentException.
	 */
	public ServiceUploadInputStreamPhoto(InputStream input,String filename){
		filexts = FileUtils.getFileExtension(filename);
		this.filename = FileUtils.getFileNameWithoutExtension(filename);
		this.filetype = PacketUploadFileType.valueOf(filexts.toUpperCase());
		this.inputstream = input;
	}

	private PacketUploadFileType filetype;
	private String filexts;
	private String filename;
	private InputStream inputstream;
	
	@Override
	protected String filename() {
		return filename;
	}

	@Override
	protected PacketUploadFileType filetype() {
		return filetype;
	}

	/**
	 * Returns the caller's stream itself. ServiceUploadPhoto reads it once and closes it after
	 * zipping, so an instance can supply it only once.
	 */
	@Override
	protected InputStream credPhotoStream() throws IOException {
		return this.inputstream;
	}

}
