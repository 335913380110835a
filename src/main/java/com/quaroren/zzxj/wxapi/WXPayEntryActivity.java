package com.quaroren.zzxj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaroren.cashier.WxapiPayedBroadcastReceiver;

/**
 * Entry point WeChat calls with the answer to a payment request. It passes the answer on, as it
 * came, to the WxapiPayedBroadcastReceiver the pay proxy registered (action = that class's name,
 * extra WxapiPayedBroadcastReceiver.EXTRA_EVENT = WeChat's intent), and closes at once.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forward(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		forward(intent);
		finish();
	}

	private void forward(Intent wxIntent) {
		if (wxIntent == null) {
			return;
		}
		Intent broadcast = new Intent(WxapiPayedBroadcastReceiver.class.getName());
		// Only this app's receiver may see the payment answer.
		broadcast.setPackage(getPackageName());
		broadcast.putExtra(WxapiPayedBroadcastReceiver.EXTRA_EVENT, wxIntent);
		sendBroadcast(broadcast);
	}
}
