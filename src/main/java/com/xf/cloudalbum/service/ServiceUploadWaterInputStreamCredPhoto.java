/*
 * Uploads a photo from a stream the caller supplies. The name and file type are split off the
 * given file name once, in the constructor.
 */
package com.xf.cloudalbum.service;

import com.prileria.android.utils.FileUtils;
import com.quaroren.app.communication.packet.PacketUploadFileType;

import java.io.IOException;
import java.io.InputStream;

public class ServiceUploadWaterInputStreamCredPhoto extends ServiceUploadWaterCredPhoto{

	private InputStream inputstream;
	private String filename;
	private String filexts;
	private PacketUploadFileType filetype;
	
	/**
	 * The type is PacketUploadFileType.valueOf of the upper-cased extension, so a.jpg gives JPG,
	 * but JPEG is not folded into JPG. credPhotoStream hands back this same stream on every call.
	 */
	public ServiceUploadWaterInputStreamCredPhoto(InputStream inputstream,String filename){
		super();
		this.filexts = FileUtils.getFileExtension(filename);
		this.filename = FileUtils.getFileNameWithoutExtension(filename);
		this.filetype = PacketUploadFileType.valueOf(filexts.toUpperCase());
		this.inputstream = inputstream;
	}
	
	@Override
	protected String filename() {
		return filename;
	}

	@Override
	protected PacketUploadFileType filetype() {
		return filetype;
	}

	@Override
	protected InputStream credPhotoStream() throws IOException {
		return inputstream;
	}

}
