/*
 * Fills one paid-bill row from a UserBill and forwards its taps to the listener. The constructor
 * finds each view once. setUserBill then sets the bill number with its photo count, the amount,
 * the creation time, the joined cert type names, the first order's thumbnail and the shipping
 * flag. setListener must be called before setUserBill, which binds nothing while the listener is
 * null.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.asclient.entities.respone.OrderMap;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DateUtils;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.text.DecimalFormat;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang.StringUtils;

public  class HasPayOrderItemDelegate {
	/**
	 * Flag images for shipped and not yet shipped bills.
	 */
	static final int IsShipped = R.drawable.u_order_02;
	static final int NoIsShipped = R.drawable.u_order_01;
	private final DisplayImageOptions OPTIONS = RememberMe.CACHE_ONDISK_OPTIONS; //圖片緩存
	private MyOrderHasPayFragment.IOrderItemListener listener;
	private TextView orderNo;
	private ImageButton delButton;
	private ImageView certPhoto;
	private AutofitTextView certName;
	private TextView certTime;
	private TextView orderTotal;
	ImageView myorder_haspay_item_logisticsFlag ;
	public HasPayOrderItemDelegate(View container){
		orderNo = (TextView) container.findViewById(R.id.myorder_haspay_item_orderNo);//订单号
		delButton = (ImageButton) container.findViewById(R.id.myorder_haspay_item_delBtn);//删除按钮
		certPhoto = (ImageView) container.findViewById(R.id.myorder_haspay_item_certPhoto);//证件照
		certName = (AutofitTextView) container.findViewById(R.id.myorder_haspay_item_orderName);//证件名称
		certTime = (TextView) container.findViewById(R.id.myorder_haspay_item_orderTime);//证件时间
		orderTotal = (TextView) container.findViewById(R.id.myorder_haspay_item_totalPrice);//总价格
		myorder_haspay_item_logisticsFlag = (ImageView) container.findViewById(R.id.myorder_haspay_item_logisticsFlag);//物流标识
	}
	public void setListener(MyOrderHasPayFragment.IOrderItemListener listener){
		this.listener = listener;
	}
	public void setUserBill(final UserBill userBill ){
		// A null bill or listener leaves the row showing whatever it held before.
		if(userBill == null || listener == null)
			return;
		if(StringUtils.isNotBlank(userBill.getBillNo())){
			// A bill numbered B1 with two orders shows B1(共2张); a blank number leaves the old text
			// in place.
			orderNo.setText(userBill.getBillNo()+"(共"+userBill.getOrders().length+"张)");
		}
		
		// A zero amount clears the text. A value of 12.5 is shown in Chinese currency
		// format with two decimals, 12.50.
		if(userBill.getAmount()!=0){
			orderTotal.setText(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(userBill.getAmount()));
		}else{
			orderTotal.setText("");
		}
		certTime.setText(DateUtils.formatFuckDate(userBill.getCtime()));
		String name = "";
		// Appends each order's cert type name with a comma, then cuts the last comma: names A and
		// B build "A,B," and become "A,B".
		for (int i = 0; i < userBill.getOrders().length; i++) {
			name +=	userBill.getOrders()[i].getCertTypeName()+",";
		}
		if(StringUtils.isNotBlank(name))
			name = name.substring(0, name.lastIndexOf(","));
		certName.setText(name);
		// The first order stands for the whole bill: its thumbnail is shown and its photo id is
		// passed on a tap.
		OrderMap orderMap = userBill.getOrders()[0];
		ImageLoader.getInstance().displayImage(new StringBuffer(orderMap.getThumb()).toString(), certPhoto, OPTIONS);
		certPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCertPhotoClickListener(userBill.getOrders()[0].getPhotoId());
			}
		});
		// Delete passes the whole bill, not a single order.
		delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onDelButtonClickListener(userBill);
			}
		});
		
		
		// The icon follows the shipped state, and the no-print check below decides whether it
		// shows at all; each branch sets a value, so binding a new bill clears the last one's
		// state.
		if(userBill.getIsShipped()){
			myorder_haspay_item_logisticsFlag.setImageResource(IsShipped);
		}else{
			myorder_haspay_item_logisticsFlag.setImageResource(NoIsShipped);
			
		}
		
		//不打印
		if (userBill.getShipping().getShipTypeId() == ShipTypeEnum.NO_PRINT.getId()) {
			myorder_haspay_item_logisticsFlag.setVisibility(View.GONE);
		}else{
			myorder_haspay_item_logisticsFlag.setVisibility(View.VISIBLE);
		}
	}
}
