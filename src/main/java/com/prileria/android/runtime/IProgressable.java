package com.prileria.android.runtime;

import android.content.DialogInterface;

/**
 * UI side of a ProgressAsyncTask: shows, updates and closes whatever tells the user the task runs.
 * The method shapes match android.app.Dialog, so a Dialog subclass can implement it directly.
 */
public interface IProgressable<T> {

	void update(T progress);

	void show();

	void dismiss();

	boolean isShowing();

	void setMax(int max);

	void setCancelable(boolean cancelable);

	void setCanceledOnTouchOutside(boolean cancel);

	void setOnDismissListener(DialogInterface.OnDismissListener listener);

	/**
	 * Reports a failed task. The implementation closes or keeps itself open as it sees fit; the
	 * task does not dismiss it afterwards.
	 */
	void error(ProgressErrorException e);

	/**
	 * True when the task should dismiss this progress after a successful run.
	 */
	boolean isDismissAuto();
}
