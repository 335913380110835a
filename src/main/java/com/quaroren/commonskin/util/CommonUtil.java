package com.quaroren.commonskin.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ICloseable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers shared by the skins.
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	private CommonUtil() {
	}

	/**
	 * Returns list itself, or a new empty (mutable) list for null.
	 */
	public static <T> List<T> emptyIfNull(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Closes closeable, logging a failure under tag instead of throwing. Null is ignored.
	 */
	public static void safeClose(ICloseable closeable, String tag) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			Log.w(tag, "close failure.", e);
		}
	}

	/**
	 * Decodes the picture behind uri: a file: uri (or a bare path) directly, any other scheme
	 * through the activity's ContentResolver. Returns null when the uri is null or cannot be read.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, FragmentActivity activity) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return BitmapFactory.decodeFile(uri.getPath());
		}
		if (activity == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + uri, e);
			return null;
		} catch (SecurityException e) {
			Log.e(TAG, "no permission to read " + uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.w(TAG, "close failure.", e);
				}
			}
		}
	}
}
