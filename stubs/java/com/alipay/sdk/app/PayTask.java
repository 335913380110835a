// Stand-in for the Alipay SDK's PayTask: no Alipay is reachable here, so a payment ends as cancelled by the user (resultStatus 6001) unless a test sets answerPaid (then 9000, paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	private static final String TAG = "PayTask";

	/** Result status of a paid order. */
	public static final String STATUS_PAID = "9000";
	/** Result status of a payment the user cancelled. */
	public static final String STATUS_CANCELLED = "6001";

	/** Set by a test to make every payment answer paid. */
	public static volatile boolean answerPaid = false;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Answers in the SDK's result format, resultStatus={..};memo={..};result={..}.
	 */
	public String pay(String payInfo) {
		boolean paid = answerPaid;
		Log.i(TAG, (paid ? "paid: " : "cancelled: ") + payInfo + " from " + activity);
		if (paid) {
			return "resultStatus={" + STATUS_PAID + "};memo={ok};result={success}";
		}
		return "resultStatus={" + STATUS_CANCELLED + "};memo={user cancelled};result={}";
	}
}
