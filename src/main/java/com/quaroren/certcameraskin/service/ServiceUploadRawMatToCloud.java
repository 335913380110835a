/*
 * Uploads an OpenCV Mat as a JPEG through the inherited input-stream photo upload. The file is
 * named from the given date plus ".raw.jpg". The Mat is encoded and released while the constructor
 * runs.
 */
package com.quaroren.certcameraskin.service;

import android.graphics.Bitmap;

import com.prileria.android.utils.TaskUtils;
import com.xf.cloudalbum.service.ServiceUploadInputStreamPhoto;
import com.quaroren.app.communication.jsonclient.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class ServiceUploadRawMatToCloud extends ServiceUploadInputStreamPhoto {

	public ServiceUploadRawMatToCloud(final Mat input, final Date date)
			throws IOException {
		super(preparePic(input), new StringBuffer(
				DateUtils.convertYYYYMMDDHHMMSSSSSSS(date)).append(".raw.jpg")
				.toString());
	}

	/**
	 * Converts the Mat to an RGB_565 bitmap of the same size and compresses it as JPEG at quality
	 * 90 into memory. It returns a stream over those bytes. The Mat is released after a successful
	 * encode, so callers must not use it afterwards.
	 */
	static InputStream preparePic(final Mat mat) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(),
				Bitmap.Config.RGB_565);
		Utils.matToBitmap(mat, bitmap);// OpenCV Mat 转为 Bitmap
		ByteArrayOutputStream bos = null;// bitmap转为字节流
		try {

			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			bos.flush();
			byte[] buf = bos.toByteArray();

			mat.release();
			return new ByteArrayInputStream(buf);
		} finally {
			// The byte buffer is already copied out, so closing the output stream here does not
			// affect the returned stream.
			TaskUtils.closeSafe(bos);
		}
	}

}
