package com.prileria.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {

	private static final String TAG = "ImageUtils";

	private ImageUtils() {
	}

	/**
	 * Rotates bm clockwise by orientationDegree and, with mirror, flips it horizontally. Returns bm
	 * itself when there is nothing to do, otherwise a new bitmap (bm is left untouched).
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bm, boolean mirror, int orientationDegree) {
		int degree = ((orientationDegree % 360) + 360) % 360;
		if (bm == null || (degree == 0 && !mirror))
			return bm;
		Matrix m = new Matrix();
		m.setRotate(degree);
		if (mirror)
			m.postScale(-1, 1);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	/**
	 * Downloads and decodes a picture; null when the url is empty, the download fails or the data
	 * is no picture.
	 */
	public static Bitmap getBitmapFromUrl(String url, int readTimeoutMs) {
		if (url == null || url.length() == 0)
			return null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(readTimeoutMs);
			conn.setReadTimeout(readTimeoutMs);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "get bitmap failure, http " + conn.getResponseCode() + ": " + url);
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "get bitmap failure: " + url, e);
			return null;
		} finally {
			TaskUtils.closeSafe(in);
			if (conn != null)
				conn.disconnect();
		}
	}
}
