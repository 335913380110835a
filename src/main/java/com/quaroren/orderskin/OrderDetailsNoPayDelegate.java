/*
 * Base for unpaid order detail delegates that adds payment. pay turns the bills into an array of
 * bill numbers and runs a Cashier against the host activity. On success it opens the order success
 * screen with REQUEST_CODE_SUCCESS_PAY, whose result OrderDetailsFragment forwards before closing.
 * Any failure other than a user cancel shows a payment failed dialog on the UI thread.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prileria.android.utils.TaskUtils;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.cashier.Cashier;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.cashier.widgets.PayDlgUtils;
import com.quaroren.cameraskin.EmptyActivity;

import java.util.List;

public abstract class OrderDetailsNoPayDelegate extends OrderDetailsDelegate {

	private Cashier cashier;

	public OrderDetailsNoPayDelegate(View view) {
		super(view);
	}

	protected void pay(final List<UserBill> toPay) {
		// Bill numbers keep the list order; an empty list gives an empty array.
		String[] bns = new String[toPay.size()];
		for (int i = 0; i < toPay.size(); i++) {
			bns[i] = toPay.get(i).getBillNo();
		}
		// Releases any previous cashier before creating a new one, so repeated payments keep only
		// one.
		TaskUtils.onDestroy(cashier);
		cashier = new Cashier(new PayProductInfo(bns),
				fragment.getActivity(), new Cashier.ICashierResultListener() {
					@Override
					public void onSuccess() {
						Activity activity = fragment.getActivity();
						Intent intent = new Intent(activity,
								EmptyActivity.class);
						intent.putExtra("cls",
								OrderSuccessFragment.class.getName());
						fragment.startActivityForResult(intent,
								OrderDetailsFragment.REQUEST_CODE_SUCCESS_PAY);
					}

					@Override
					public void onFailure(final String reason, final int errCode) {
						// The UP_CANCLE error code shows nothing; every other code gets the
						// dialog.
						if (PayErrorCode.UP_CANCLE.getErrorCode() != errCode) {
							Activity activity = fragment.getActivity();
							if (activity != null) {
								// Posted to the UI thread, where the activity is fetched again;
								// nothing is posted if the fragment had no activity when the
								// callback ran.
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Activity activity = fragment
												.getActivity();
										PayDlgUtils
												.confirmForPayFailed(activity,
														errCode, reason);
									}
								});
							}
						}
					}

				});
		cashier.pay();
	}

	@Override
	public void onDestroy() {
		TaskUtils.onDestroy(cashier);
	}

}
