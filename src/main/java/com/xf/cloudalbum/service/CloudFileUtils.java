package com.xf.cloudalbum.service;

import android.content.ContentResolver;
import android.net.Uri;

import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketUploadFileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a zipped photo into the binary part of an upload.
 */
public class CloudFileUtils {

	private CloudFileUtils() {
	}

	/**
	 * A file Uri is read directly with its length; any other Uri goes through the resolver with an
	 * unknown length (-1).
	 */
	public static FileTypeBinary createBinary(Uri zip, ContentResolver resolver) throws IOException {
		if (zip == null) {
			throw new FileNotFoundException("no zip file");
		}
		if (zip.getScheme() == null || ContentResolver.SCHEME_FILE.equals(zip.getScheme())) {
			File file = new File(zip.getPath());
			return new FileTypeBinary(PacketUploadFileType.JPG, new FileInputStream(file), file.length());
		}
		InputStream in = resolver.openInputStream(zip);
		if (in == null) {
			throw new FileNotFoundException(zip.toString());
		}
		return new FileTypeBinary(PacketUploadFileType.JPG, in, -1);
	}
}
