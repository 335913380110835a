package com.quaroren.cashier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Checks whether Alipay can be used for a payment before the cashier starts it.
 */
public class MobileSecurePayHelper {

	private static final String TAG = "MobileSecurePayHelper";

	/**
	 * Packages of the Alipay wallet and of the older standalone secure-pay plugin.
	 */
	private static final String[] ALIPAY_PACKAGES = { "com.eg.android.AlipayGphone",
			"com.alipay.android.app" };

	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/**
	 * The Alipay SDK in use (PayTask) pays through the wallet when it is installed and through
	 * its own web checkout otherwise, so no plugin has to be installed first: this reports which
	 * way will be taken and always allows the payment.
	 */
	public boolean detectMobile_sp() {
		String installed = installedAlipayPackage();
		if (installed == null) {
			Log.i(TAG, "no Alipay app installed; the SDK will use its web checkout");
		} else {
			Log.i(TAG, "Alipay app installed: " + installed);
		}
		return true;
	}

	private String installedAlipayPackage() {
		PackageManager pm = context.getPackageManager();
		for (String pkg : ALIPAY_PACKAGES) {
			try {
				pm.getPackageInfo(pkg, 0);
				return pkg;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed, try the next one
			}
		}
		return null;
	}
}
