/*
 * Shows a short toast from either text or a string resource id, and does nothing at all when the
 * context is null.
 */
package com.prileria.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtils {

	private ToastUtils() {
	}

	public static void show(Context context, CharSequence text) {
		if (context == null)
			return;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		if (context == null)
			return;
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
