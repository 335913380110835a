/*
 * Order screen with a radio group that switches one container between the unpaid-order and
 * paid-order fragments, under a banner with a back button and title. onCreate reads from the host
 * activity's intent whether a payment just succeeded. When the content is built,
 * initViewGroupFragment adds the paid list in that case and the unpaid list otherwise, and checks
 * the matching button. The check listener is attached only afterwards, so those first setChecked
 * calls do not trigger a replace.
 */
package com.quaroren.orderskin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prileria.layouts.BorderRadioButton;
import com.prileria.layouts.BorderRadioGroup;
import com.quaroren.cameraskin.BannerOnePageFragment;

public class MyOrderFragment extends BannerOnePageFragment{
	private static final String TAG = MyOrderFragment.class.getName();
	/**
	 * Intent extra that, when true, opens the screen on the paid-order tab.
	 */
	public static final String EXTRA_PAYED = "billpayed";
	public static final String EXTRA_RETURN_RESULT = "ossuceess";
	private BorderRadioGroup orderGroup;
	private BorderRadioButton brbNoPay;
	private BorderRadioButton brbHasPay;
	private MyOrderNoPayFragment myOrderNoPayFragment;
	private MyOrderHasPayFragment myOrderHasPayFragment;
	private boolean paySuccess=false;
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.l_myorder);
		View view = contentStub.inflate();
		orderGroup = (BorderRadioGroup) view.findViewById(R.id.l_myorder);
		brbNoPay = (BorderRadioButton) view.findViewById(R.id.l_myorder_for_NoPay);
		brbHasPay = (BorderRadioButton) view.findViewById(R.id.l_myorder_for_HasPay);
		initViewGroupFragment();
		orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.l_myorder_for_NoPay){//未付款订单
					// Each tab's fragment is created once and reused; replace removes whichever
					// fragment currently fills the container.
					if(myOrderNoPayFragment==null)
						myOrderNoPayFragment=new MyOrderNoPayFragment();
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myorder_emptyContent, myOrderNoPayFragment).commit();
				}else if(checkedId == R.id.l_myorder_for_HasPay){//已付款订单
					if(myOrderHasPayFragment==null)
						myOrderHasPayFragment=new MyOrderHasPayFragment();
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myorder_emptyContent, myOrderHasPayFragment).commit();
				}else{
					// Any other id is only logged.
					Log.e(TAG, "unknow checkId");
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		// Without the extra, paySuccess stays false; initViewGroupFragment reads it, so it must be
		// set before the content view is built.
		if(intent.hasExtra(EXTRA_PAYED)){
			paySuccess = intent.getBooleanExtra(EXTRA_PAYED, false);
		}
	}

	private void initViewGroupFragment(){
		myOrderNoPayFragment = new MyOrderNoPayFragment();
		myOrderHasPayFragment = new MyOrderHasPayFragment();
		if(paySuccess){
			// Uses add, not replace, since the container starts empty.
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.myorder_emptyContent, myOrderHasPayFragment).commit();
			brbNoPay.setChecked(false);
			brbHasPay.setChecked(true);
		}else{
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.myorder_emptyContent, myOrderNoPayFragment).commit();
			brbNoPay.setChecked(true);
			brbHasPay.setChecked(false);
		}
	}
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);
		View view = bannerStub.inflate();
		view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		final TextView topBanner = (TextView) view.findViewById(R.id.txtTopBannerTitle);
		topBanner.setText(getActivity().getString(R.string.m_center_menu_mys_order) );
	}
}
