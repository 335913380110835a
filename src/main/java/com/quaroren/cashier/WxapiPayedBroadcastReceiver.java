/*
 * Relays a broadcast carrying a nested Intent under the wxpay_event extra to the WeChat SDK, which
 * parses it and calls the given event handler; UsingWxapiPayProxy registers it for an action equal
 * to this class's name.
 */
package com.quaroren.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WxapiPayedBroadcastReceiver extends BroadcastReceiver {
	public static String EXTRA_EVENT = "wxpay_event";
	private final IWXAPI api;
	private final IWXAPIEventHandler eventHandler;

	WxapiPayedBroadcastReceiver(IWXAPI api, IWXAPIEventHandler eventHandler) {
		this.api = api;
		this.eventHandler = eventHandler;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		api.handleIntent(Intent.class.cast(intent.getParcelableExtra(EXTRA_EVENT)), eventHandler);
	}
}
