/*
 * Builds its view in code rather than from a layout. Both constructors call init, which drops the
 * title bar, centres an indeterminate ProgressBar in a FrameLayout and makes the window background
 * transparent.
 */
package com.quaroren.asynctask;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 透明背景的模态"加载中"对话框, 中间是转动的进度圈.
 */
public class ProgressGifDialog extends Dialog {

	public ProgressGifDialog(Context context) {
		super(context);
		init(context);
	}

	public ProgressGifDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		// Must run before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(context);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
		Window window = getWindow();
		// getWindow can return null; in that case the default background stays.
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
