package com.quaroren.cashier.widgets;

import android.app.Activity;
import android.text.TextUtils;

import com.quaroren.cashier.R;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.commonskin.util.DlgUtils;

/**
 * Dialogs of the payment screens.
 */
public class PayDlgUtils {

	private PayDlgUtils() {
	}

	/**
	 * Tells the user a payment failed. The reason given is shown; without one, the message of
	 * the PayErrorCode with errCode, or the generic failure text for an unknown code. Nothing
	 * is shown for a missing or finishing activity.
	 */
	public static void confirmForPayFailed(Activity activity, int errCode, String reason) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		String message = reason;
		if (TextUtils.isEmpty(message)) {
			int res = R.string.pay_code_failed;
			for (PayErrorCode code : PayErrorCode.values()) {
				if (code.getErrorCode() == errCode) {
					res = code.getErrorRes();
					break;
				}
			}
			message = activity.getString(res);
		}
		DlgUtils.confirm(activity, activity.getString(R.string.dlg_title_error), message);
	}
}
