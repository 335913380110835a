/*
 * A Dialog that sets its window to 90% of the screen width, with height wrapping its content, when
 * it is attached to a window. It also routes dismissal through an internal proxy. Each constructor
 * calls init, which registers the proxy as the real dismiss listener. setOnDismissListener only
 * stores the caller's listener inside the proxy. On dismiss, the proxy calls the caller's listener
 * first and then onDiolagDismiss.
 */
package com.prileria.layouts.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;

/**
 * A dialog that controls its width.
 */
public class FixedWidthDialog extends Dialog {
	private DismissListenerProxy listener;

	public FixedWidthDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public FixedWidthDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public FixedWidthDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		listener = new DismissListenerProxy();
		super.setOnDismissListener(listener);
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// Replaces any earlier caller listener, while the proxy stays registered with the
		// framework, so null here just silences the callback.
		this.listener.other = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttachedToWindow() {
		// The width is set before super runs, so the window is attached with the new size; for
		// example, a 1080 px screen gives 972 px.
		adjustWidth();
		super.onAttachedToWindow();
	}
	
	protected void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth()* 0.9);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
	}

	protected void onDiolagDismiss() {
		// Clearing the framework listener means a later dismiss of the same instance no longer
		// reaches the proxy, because init is not called again.
		super.setOnDismissListener(null);
	}
	
	class DismissListenerProxy implements OnDismissListener {

		OnDismissListener other;

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (other != null) {
				other.onDismiss(dialog);
			}
			onDiolagDismiss();
		}

	}

}
