/*
 * Fills the paid self-print order details screen. The init methods inflate the base info,
 * addressee, cert list and electronic photo stubs into child delegates. initView fills them from
 * the bill and adds one cert row per order, showing the print method and hiding the print charge.
 * Clicks in the photo section open either a description screen or the QR download screen for the
 * bill number. Unlike the express variant, it starts no background task.
 */
package com.quaroren.orderskin;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.prileria.android.utils.ToastUtils;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.cameraskin.EmptyActivity;

public class OrderDetailsHasPayUserPrintDelegate extends OrderDetailsDelegate {

	private OrderDetailsBaseInfoDelegate baseInfo;
	private OrderDetailsAddresseeInfoDelegate addressInfo;
	private LinearLayout certInfoLinearLayout;
	private OrderDetailsGetElectricPicDelegate getElectricPicDelegate;
	public static String BILLNO="bill_no";

	public OrderDetailsHasPayUserPrintDelegate(View view) {
		super(view);
	}

	@Override
	protected void initOrderBase() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_orderbase));
		stub.setLayoutResource(R.layout.order_details_orderbase_layout);
		baseInfo = new OrderDetailsBaseInfoDelegate(stub.inflate());
	}

	@Override
	protected void initGetMethod() {

	}

	@Override
	protected void initAddresseeInfo() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_addresseeInfo));
		stub.setLayoutResource(R.layout.order_detais_addresseeinfo_1_layout);
		View v=stub.inflate();
		addressInfo = new OrderDetailsAddresseeInfoSelfHelpAndUserPrintDelegate(v);
		// false marks the addressee section as not express delivery.
		addressInfo.setLayoutParamsIsExpressage(false);
	}

	@Override
	protected void initCertInfo() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certInfo));
		stub.setLayoutResource(R.layout.o_linearlayout);
		certInfoLinearLayout = LinearLayout.class.cast(stub.inflate());
	}

	@Override
	protected void initView(UserBill userBill) {
		baseInfo.setUserBill(userBill);
		addressInfo.setUserBill(userBill);
		// One stub per order, added with a 5 bottom margin and inflated in place.
		// addPrintMethod(true) is called before initView and setViewContent, and the print charge
		// row is hidden last, after the content is filled.
		for (int i = 0; i < userBill.getOrders().length; i++) {
			ViewStub temp = new ViewStub(certInfoLinearLayout.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 5);
			temp.setLayoutParams(params);
			certInfoLinearLayout.addView(temp);
			temp.setLayoutResource(R.layout.order_detais_certinfo_haspay_layout);
			OrderDetailsCertInfoForHasPayDelegate certInfoDelegate = new OrderDetailsCertInfoForHasPayDelegate(
					temp.inflate());
			certInfoDelegate.addPrintMethod(true);
			certInfoDelegate.initView();
			certInfoDelegate.setViewContent(userBill.getOrders()[i]);
			certInfoDelegate.printCharge.setViewVisibility(View.GONE);
		}
	}

	@Override
	protected void initGetElectricPic() {
		// Uses the self-print photo stub id, not the one the express delegate inflates.
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_userself_getElectricPicture));
		stub.setLayoutResource(R.layout.order_details);
		View v=stub.inflate();
		getElectricPicDelegate = new OrderDetailsGetElectricPicDelegate(v, new PassOnClickListener());

	}
	
	private void skipToQcode(){
		// A null or empty bill number shows a toast. Otherwise the QR screen gets the number as
		// the billno extra, plus the fragment class that EmptyActivity should host.
		String billNo = this.userBill.getBillNo();
		if(null != billNo && !"".equals(billNo)){
			Intent i = new Intent(fragment.getActivity(),
					EmptyActivity.class);
			i.putExtra("billno", billNo);
			i.putExtra("cls",
					QrCodeDownOrderDetailsGetPicFragment.class.getName());
			fragment.startActivity(i);
		}else{
			ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.order_details_get_electric_pic_has_no_billno));
		}
	}
	
	private class PassOnClickListener implements
			OrderDetailsGetElectricPicDelegate.IPassOnClickEventListener {

		@Override
		public void passOnClickEvent(View v) {
			// Routes by view id: the description opens
			// OrderDetailGetElectricPicDescriptionFragment, the scan button goes through
			// skipToQcode, and any other id is ignored.
			int icode = v.getId();
			if (icode == R.id.order_details_getElectricPicDescription) {
				Intent i = new Intent();
				i.setClass(fragment.getActivity(), EmptyActivity.class);
				i.putExtra("cls", OrderDetailGetElectricPicDescriptionFragment.class.getName());
				fragment.startActivity(i);
			} else if (icode == R.id.order_details_getElectricPicScanBtn) {
				skipToQcode();
			}
		}
	}

}
