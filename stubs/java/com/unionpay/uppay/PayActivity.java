// Stand-in for the UnionPay SDK's payment activity: it answers at once with pay_result=cancel (the user cancelled), or pay_result=success when a test sets answerPaid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	public static final String EXTRA_PAY_RESULT = "pay_result";

	/** Set by a test to make every payment answer paid. */
	public static volatile boolean answerPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra(EXTRA_PAY_RESULT, answerPaid ? "success" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
