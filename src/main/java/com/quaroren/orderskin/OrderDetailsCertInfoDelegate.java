/*
 * Base for the certificate-info block of an order-details screen. The constructor only looks up
 * the photo ImageView, and subclasses fill the protected row fields by inflating ViewStubs in
 * their own init methods. Each init method returns this, so calls can be chained.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.widget.ImageView;

/**
 * @ClassName: OrderDetailsCertInfoDelegate
 * @Description: 订单证件信息
 * 
 */
public abstract class OrderDetailsCertInfoDelegate {
	protected View view;
	protected ImageView pic;
	protected OrderItemForTxTLableDelegate typeAndCity;
	protected OrderItemForTxTLableDelegate serviceCharge;
	protected OrderItemForTxTLableDelegate printCharge;
	protected OrderItemForTxTLableDelegate printMethod;
	/**
	 * Not assigned here; subclasses check it for null before use.
	 */
	protected OrderItemForTxTLableDelegate printnums;
	public OrderDetailsCertInfoDelegate(View view) {
		this.view = view;
		initPicImageView();
	}
	
	
	public OrderDetailsCertInfoDelegate initPicImageView() {
		pic = ImageView.class.cast(view.findViewById(R.id.order_details_certinfo_pic));
		return this;
	}
	
	public abstract OrderDetailsCertInfoDelegate initCertTyptAndCity();

	public abstract OrderDetailsCertInfoDelegate initserviceCharge();

	public abstract OrderDetailsCertInfoDelegate initPrintCharge();

	public abstract OrderDetailsCertInfoDelegate initPrintNums();

	public abstract OrderDetailsCertInfoDelegate initPrintMethod() ;

}
