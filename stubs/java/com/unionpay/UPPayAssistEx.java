// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the given pay activity (the PayActivity stand-in) for a result, as the real SDK starts its payment plugin.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public class UPPayAssistEx {

	private static final String TAG = "UPPayAssistEx";

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;

	/** Request code of the payment activity; its answer comes back in onActivityResult. */
	public static final int REQUEST_CODE = 10;

	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_SP_ID = "spId";
	public static final String EXTRA_SYS_PROVIDER = "sysProvider";

	private UPPayAssistEx() {
	}

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra(EXTRA_TN, tn);
		intent.putExtra(EXTRA_MODE, mode);
		intent.putExtra(EXTRA_SP_ID, spId);
		intent.putExtra(EXTRA_SYS_PROVIDER, sysProvider);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
			return PLUGIN_VALID;
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "payment activity not declared", e);
			return PLUGIN_NOT_FOUND;
		}
	}
}
