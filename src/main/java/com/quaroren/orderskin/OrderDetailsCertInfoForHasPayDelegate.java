/*
 * Builds and fills the certificate-info block for a paid order. A caller first sets with
 * addPrintMethod whether the pickup-method row is wanted. It then calls initView to inflate each
 * row once, and then setViewContent to write an OrderMap into those rows and load the photo.
 * Calling setViewContent before initView fails on the null row fields, and calling initView twice
 * fails because the stubs were already replaced by their inflated rows.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import com.prileria.android.net.os.JoyeEnvironment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.asclient.entities.respone.OrderMap;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DateUtils;

/**
 * @ClassName: OrderDetailsCertInfoForHasPayDelegate
 * @Description: 订单证件信息
 * 
 */
public class OrderDetailsCertInfoForHasPayDelegate extends OrderDetailsCertInfoDelegate {
	private ViewStub viewStub;
	private OrderItemForTxTLableDelegate picNo;
	private OrderItemForTxTLableDelegate receiptTime;
	/**
	 * Read only by initView, so it must be set before that call.
	 */
	private boolean isAdd = false;
	private Resources resources;

	public OrderDetailsCertInfoForHasPayDelegate(View view) {
		super(view);
		resources = view.getResources();
	}

	
	/**
	 * initPicImageView already ran in the super constructor; repeating the lookup finds the same
	 * ImageView again.
	 */
	public void initView(){
		 initPicImageView();//报点照片
		 initCertTyptAndCity();//证件类型和预约地址
		 initCertNo();//取件号
		 initCertReceiptTime();//报点时间
		 initserviceCharge();//服务费
		 initPrintCharge();//打印费
		 if(isAdd){
			 initPrintMethod();//取件方式
		 }
	}
	
	

	@Override
	public OrderDetailsCertInfoForHasPayDelegate initCertTyptAndCity(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.order_details_certinfo_certAndCity_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		typeAndCity =new  OrderItemForTxTLableDelegate(view);
		return this;
	}
	public OrderDetailsCertInfoForHasPayDelegate initCertNo(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.order_details_certinfo_picNo_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		picNo = new OrderItemForTxTLableDelegate(view);
		picNo.setLable(R.string.order_details_certInfo_picNo);
		return this;
	}
	/**
	 * Inflates nothing and only returns this, so it can still sit in a call chain.
	 */
	public OrderDetailsCertInfoForHasPayDelegate initCertPwd(){
		return this;
	}
	
	public OrderDetailsCertInfoForHasPayDelegate initCertReceiptTime(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.order_details_certinfo_receiptTime_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		receiptTime= new OrderItemForTxTLableDelegate(view);
		receiptTime.setLable(R.string.order_details_certInfo_receiptTime);
		return this;
	}
	
	@Override
	public OrderDetailsCertInfoForHasPayDelegate initserviceCharge(){
		// Screens whose reported width is 720 or more get the three-part row layout and narrower
		// ones the two-part layout; the choice is fixed once the stub is inflated.
		viewStub =ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_serviceCharge_ViewSutb));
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
	@Override
	public OrderDetailsCertInfoForHasPayDelegate initPrintCharge() {
		viewStub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certinfo_printCharge_ViewSutb));
		viewStub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = viewStub.inflate();
		printCharge = new OrderItemForTxTLableDelegate(view);
		printCharge.setLable(R.string.order_details_certInfo_printCharge);
		return this;
	}

	/**
	 * No print-count row is inflated here, so printnums stays null.
	 */
	@Override
	public OrderDetailsCertInfoForHasPayDelegate initPrintNums() {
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
		// The pickup row always shows the self-print text; setViewContent does not change it.
		printMethod.setContent(R.string.selfprint);
		return this;
	}

	/**
	 * Must run after initView, since printCharge is dereferenced without a check; only the
	 * print-count row is optional.
	 */
	public void initPrintChargeAndNumsVisibility(int visibility) {
		printCharge.setViewVisibility(visibility);
		if (printnums != null) {
			printnums.setViewVisibility(visibility);
		}
	}

	public void setViewContent(final OrderMap order) {
		// The label is the certificate type name plus a trailing space, and the content joins
		// province and district with no separator.
		typeAndCity.setLable(order.getCertTypeName()+" ");
		typeAndCity.setContent(new StringBuilder(String.valueOf(order.getProvinceName())).append(order.getDistrictName()).toString());
		serviceCharge.setContent("￥"+String.valueOf(order.getPhotoHandleAmount()));
		printCharge.setContent("￥"+String.valueOf(order.getPhotoPrintAmount()));
		picNo.setContent(order.getPictureNo());
		// Only receipt orders show the formatted valid time. Other orders collapse the row with
		// GONE, so it takes no space.
		if (order.isReceipt()) {
			receiptTime.setContent(DateUtils.formatYYYYMMDD(order.getValidTime()));
		} else {
			receiptTime.setViewVisibility(View.GONE);
		}
		// Replaces the label set in initPrintCharge: with a print count of 2 it becomes the
		// print-price text followed by "(x2):".
		String prinNum = String.valueOf(order.getPrintNum());
		StringBuffer buffer = new StringBuffer();
		buffer.append(resources.getString(R.string.c_handle_printprince)).append("(x").append(prinNum).append(")").append(":");
		printCharge.setLable(buffer.toString());
		
		// Loads the thumbnail asynchronously into pic with the shared disk-cache options.
		ImageLoader.getInstance().displayImage(order.getThumb(), pic, RememberMe.CACHE_ONDISK_OPTIONS);
		// A tap starts EmptyActivity with the fragment class name under "cls" and the photo id
		// under "photoid_key". The cast throws ClassCastException unless the container's context
		// is an Activity.
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//CertPreviewFullScreenFragment
				Intent intent = new Intent(Activity.class.cast(view.getContext()), EmptyActivity.class);
				intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
				intent.putExtra("photoid_key", order.getPhotoId());
				view.getContext().startActivity(intent);
			}
		});

		
	}
}
