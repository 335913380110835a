/*
 * Builds and fills the certificate-info block for an unpaid order. It uses separate type and city
 * rows, and its own stub ids for the charge rows. The caller sets the pickup-method flag with
 * addPrintMethod, calls initView to inflate the rows once in a fixed order, and then calls
 * setViewContent to write an OrderMap into them and load the photo. setViewContent dereferences
 * every row except printMethod, so it depends on initView having run.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.BorderLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.asclient.entities.respone.OrderMap;
import com.quaroren.cameraskin.EmptyActivity;

/**
 * @ClassName: OrderDetailsCertInfoForNoPayDelegate
 * @Description: 订单证件信息
 * 
 */
public class OrderDetailsCertInfoForNoPayDelegate extends
		OrderDetailsCertInfoDelegate {
	private ViewStub viewStub;
	private OrderItemForTxTLableDelegate type;
	private OrderItemForTxTLableDelegate city;
	private Resources resources;
	private boolean isAdd = false;
	public OrderDetailsCertInfoForNoPayDelegate(View view) {
		super(view);
		resources=view.getResources();
	}

	
	/**
	 * Requires the container view to be a BorderLinearLayout; the cast fails otherwise.
	 */
	public void setBordersTopVisibile(){
		((BorderLinearLayout)view).setBorders(11);
	}


	/**
	 * Inflates the certificate type row; its label is filled later by setViewContent.
	 */
	public OrderDetailsCertInfoDelegate initCertTypt() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_cert_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		type = new OrderItemForTxTLableDelegate(view);
		return this;
	}
	
	@Override
	public OrderDetailsCertInfoDelegate initCertTyptAndCity() {
		
		return null;
	}

	public OrderDetailsCertInfoDelegate initCertCity() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_City_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		city = new OrderItemForTxTLableDelegate(view);
		return this;
	}

	@Override
	public OrderDetailsCertInfoDelegate initPrintCharge() {
		// The stub ids ending in 2 differ from the ones the paid-order block inflates for its
		// charge rows.
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_printCharge_ViewSutb2));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		printCharge = new OrderItemForTxTLableDelegate(view);
		// Provisional label; setViewContent overwrites it and appends the print count.
		printCharge
				.setLable(R.string.c_handle_printprince);
		return this;
	}

	@Override
	public OrderDetailsCertInfoDelegate initPrintNums() {
		return this;
	}
	@Override
	public OrderDetailsCertInfoForNoPayDelegate initserviceCharge(){
		// A reported screen width of 720 or more picks the three-part row layout, and anything
		// narrower the two-part one.
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_serviceCharge_ViewSutb2));
		// 宽屏使用另一种布局
		if(JoyeEnvironment.Instance.getScreenWidth() >=720){
			viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_three);
		}else{
			viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		}

		View view = viewStub.inflate();
		serviceCharge= new OrderItemForTxTLableDelegate(view);
		serviceCharge.setLable(R.string.order_details_certInfo_serviceCharge);
		return this;
	}
	// 是否显示取件方式
	public void addPrintMethod(boolean isAdd){
		this.isAdd = isAdd;
	}
	@Override
	public OrderDetailsCertInfoDelegate initPrintMethod() {
		viewStub = ViewStub.class.cast(view.findViewById(R.id.order_details_certinfo_printMethod_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		printMethod= new OrderItemForTxTLableDelegate(view);
		printMethod.setLable(R.string.getMethod);
		printMethod.setContent(R.string.selfprint);
		return this;
	}
	
	/**
	 * Rows are inflated in the order of the calls below, and the pickup row appears only if
	 * addPrintMethod(true) ran first.
	 */
	public void initView(){
		initCertTypt();
		initserviceCharge();
		initPrintCharge();
		initCertCity();
		if(isAdd){
			initPrintMethod();
		}
		
	}

	public void initPrintChargeAndNumsVisibility(int visibility) {
		printCharge.setViewVisibility(visibility);
		if (printnums != null) {
			printnums.setViewVisibility(visibility);
		}
	}

	public void setViewContent(final OrderMap order) {
		// The type row shows only a label, styled black at size 18, with empty content.
		type.setLable(order.getCertTypeName() + "");
	   type.setContent("");
	   type.setLableColor(Color.BLACK);
	   type.setLableSize(18);
		// The city row likewise carries province and district joined in its label and leaves its
		// content empty.
		city.setLable(new StringBuilder(String.valueOf(order.getProvinceName())).append(
				order.getDistrictName()).toString());
		city.setContent("");	
		printCharge.setContent("￥"+order.getPhotoPrintAmount());
		serviceCharge.setContent("￥"+order.getPhotoHandleAmount());
		// With a print count of 3 the label becomes the print-price text followed by "(x3):",
		// which replaces the label set in initPrintCharge.
		String prinNum = String.valueOf(order.getPrintNum());
		StringBuffer buffer = new StringBuffer();
		buffer.append(resources.getString(R.string.c_handle_printprince)).append("(x").append(prinNum).append(")").append(":");
		printCharge.setLable(buffer.toString());
		// Builds a new disk-caching options object on each call instead of using a shared one.
		ImageLoader.getInstance().displayImage(order.getThumb(), pic,new DisplayImageOptions.Builder().cacheOnDisk(true).build());
		// Tapping the photo starts EmptyActivity with the fragment class name under "cls" and the
		// photo id under "photoid_key". The container's context must be an Activity for the cast
		// to succeed.
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity.class.cast(view.getContext()), EmptyActivity.class);
				intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
				intent.putExtra("photoid_key", order.getPhotoId());
				view.getContext().startActivity(intent);
			}
		});

	}
}
