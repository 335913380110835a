/*
 * Wraps the electronic photo section of an order details layout. The constructor finds the
 * description text and the scan button, then makes both clickable. Each click passes its view to
 * an optional listener, so the owning delegate decides by view id what to open.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderDetailsGetElectricPicDelegate {

	private View mView;
	private TextView mTvPicDescription;
	private LinearLayout mScanBtn;
	private IPassOnClickEventListener mIPassOnClickEvent;

	public interface IPassOnClickEventListener {
		/**
		 * 为订单详情里获取电子照片所在页面的View的点击事件提供传递的监听
		 */
		public void passOnClickEvent(View v);
	}

	public OrderDetailsGetElectricPicDelegate(View view) {
		mView = view;
		// Both lookups must run before initView, which sets listeners on the views they store;
		// otherwise initView would fail on null views.
		initGetElectricDescription().initGetElectricScanBtn().initView();
	}

	public OrderDetailsGetElectricPicDelegate(View view, IPassOnClickEventListener iPassOnClickEvent) {
		// Listeners are already attached by this(view), but they read mIPassOnClickEvent at click
		// time, so setting it afterwards still takes effect. With a null listener, clicks do
		// nothing.
		this(view);
		if (iPassOnClickEvent != null) {
			mIPassOnClickEvent = iPassOnClickEvent;
		}

	}
	public OrderDetailsGetElectricPicDelegate initGetElectricDescription() {
		mTvPicDescription = TextView.class.cast(mView
				.findViewById(R.id.order_details_getElectricPicDescription));
		return this;
	}

	public OrderDetailsGetElectricPicDelegate initGetElectricScanBtn() {
		mScanBtn = LinearLayout.class.cast(mView
				.findViewById(R.id.order_details_getElectricPicScanBtn));
		return this;
	}

	private OrderDetailsGetElectricPicDelegate initView() {
		mScanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIPassOnClickEvent != null) {
					mIPassOnClickEvent.passOnClickEvent(v);
				}
			}
		});

		mTvPicDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIPassOnClickEvent != null) {
					mIPassOnClickEvent.passOnClickEvent(v);
				}
			}
		});

		return this;
	}

}
