// Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI acts as an installed WeChat that answers every payment "cancelled by the user" (errCode -2), or paid when a test sets answerPaid, and every sign-in cancelled; answers reach the app as WeChat's do, through <package>.wxapi.WXPayEntryActivity / WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** Set by a test to make every payment answer paid. */
	public static volatile boolean answerPaid = false;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalWXAPI(context.getApplicationContext(), appId);
	}

	private static final class LocalWXAPI implements IWXAPI {
		private static final String TAG = "WXAPI";
		private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
		private static final int SUPPORTED_API = 0x22000001;

		private final Context context;
		private String appId;

		LocalWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null && appId.length() > 0;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORTED_API;
		}

		@Override
		public boolean openWXApp() {
			Log.i(TAG, "openWXApp");
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !req.checkArgs()) {
				return false;
			}
			BaseResp resp;
			String entry;
			if (req instanceof PayReq) {
				PayReq pay = (PayReq) req;
				PayResp payResp = new PayResp();
				payResp.prepayId = pay.prepayId;
				payResp.extData = pay.extData;
				if (answerPaid) {
					payResp.errCode = BaseResp.ErrCode.ERR_OK;
				} else {
					payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
					payResp.errStr = "user cancelled";
				}
				resp = payResp;
				entry = ".wxapi.WXPayEntryActivity";
			} else if (req instanceof SendAuth.Req) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.state = ((SendAuth.Req) req).state;
				authResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				authResp.errStr = "user cancelled";
				resp = authResp;
				entry = ".wxapi.WXEntryActivity";
			} else {
				return false;
			}
			resp.transaction = req.transaction;
			resp.openId = req.openId;

			Bundle extras = new Bundle();
			resp.toBundle(extras);
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + entry);
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log.e(TAG, "no entry activity " + pkg + entry, e);
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				return false;
			}
			Bundle extras = intent.getExtras();
			switch (extras.getInt(EXTRA_COMMAND_TYPE)) {
			case PayReq.TYPE:
				handler.onResp(new PayResp(extras));
				return true;
			case SendAuth.TYPE:
				handler.onResp(new SendAuth.Resp(extras));
				return true;
			default:
				return false;
			}
		}
	}
}
