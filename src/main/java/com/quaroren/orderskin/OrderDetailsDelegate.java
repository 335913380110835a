/*
 * Template for a whole order-details screen. The constructor runs five abstract init hooks in a
 * fixed order, and setUserBill stores a bill and hands it to the abstract initView. The hooks run
 * inside the super constructor, before any subclass field initializer or constructor body, so they
 * must not rely on subclass state.
 */
package com.quaroren.orderskin;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;

import com.prileria.android.utils.IDestroy;
import com.quaroren.asclient.entities.respone.UserBill;

public abstract class OrderDetailsDelegate implements IDestroy {
	protected static final String TAG = OrderDetailsDelegate.class.getName();
	protected View view;
	protected Fragment fragment;
	protected ViewStub stub;
	protected UserBill userBill;

	public OrderDetailsDelegate(View view) {
		this.view = view;
		initOrderBase();
		initGetMethod();
		initAddresseeInfo();
		initCertInfo();
		initGetElectricPic();
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	protected abstract void initOrderBase();

	protected abstract void initGetMethod();

	protected abstract void initAddresseeInfo();

	protected abstract void initCertInfo();

	protected abstract void initGetElectricPic();

	protected abstract void initView(UserBill userBill);

	/**
	 * A null bill trips the assert only when assertions are enabled. Otherwise it is ignored, and
	 * the previously stored bill stays.
	 */
	public final void setUserBill(UserBill userBill) {
		assert userBill != null;
		if (userBill != null) {
			this.userBill = userBill;
			initView(userBill);
		}
	}

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	@Override
	public void onDestroy() {
	}
}
