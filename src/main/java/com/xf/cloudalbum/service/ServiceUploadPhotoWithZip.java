/*
 * Supplies the name, upload file type and data stream for a photo behind an Android content Uri.
 * The file type is resolved through the ContentResolver, and the same resolver opens the photo
 * data.
 */
package com.xf.cloudalbum.service;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.prileria.android.utils.FileUtils;
import com.quaroren.app.communication.packet.PacketUploadFileType;

import java.io.IOException;
import java.io.InputStream;

public class ServiceUploadPhotoWithZip extends ServiceUploadPhoto{
	
	private Uri picFile;
	
	private ContentResolver resolver;
	
	private String filename;
	
	
	public ServiceUploadPhotoWithZip(Uri file,ContentResolver resolver) {
		super();
		this.picFile = file;
		this.resolver = resolver;
	}

	@Override
	protected String filename() {
		return filename;
	}
	

	@Override
	protected PacketUploadFileType filetype() {
		// The filename field is assigned here, so filetype() has to run before filename() is read.
		String mime = resolver.getType(picFile);
		String filexts;
		filename = FileUtils.getFileNameWithoutExtension(picFile.getLastPathSegment());
		if(mime != null){
			filexts = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
		}else{
			filexts =  FileUtils.getFileExtension(picFile.getLastPathSegment());
		}
		// The extension comes from the MIME type when the resolver reports one, and otherwise from
		// the last path segment. For example, a Uri ending in pic.jpeg with no MIME type gives
		// jpeg, which is normalized to the JPG constant's name before the lookup.
		PacketUploadFileType filetype = PacketUploadFileType.valueOf(normalizeJpegExt(filexts).toUpperCase());
		if (filetype == null){
			throw new RuntimeException("illegal pic format, it must be jpeg.");
		}
		return filetype;
	}
	
	/**
	 * Upper-cases the extension and folds JPEG, JPG and JPA into the JPG constant's name. A null
	 * extension becomes an empty string, and any other value passes through upper-cased.
	 */
	private String normalizeJpegExt(String filexts) {
		String ext = filexts==null?"":filexts.toUpperCase();
		if("JPEG".equals(ext)
				|| "JPG".equals(ext)
				|| "JPA".equals(ext)){
			return PacketUploadFileType.JPG.name();
		}
		return ext;
	}

	@Override
	protected InputStream credPhotoStream() throws IOException {
		// Each call opens a fresh stream from the resolver.
		return resolver.openInputStream(picFile);
	}
	
}
