/*
 * Fills the payment screen's fee summary from a BillItem: print fee, photo handling fee, an
 * optional discount and the shipping fee. All amounts use Chinese-locale currency format.
 * initMemeberViews must run before populate, or populate meets null view fields.
 */
package com.quaroren.orderskin;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaroren.asclient.entities.BillItem;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 支付界面费用展示Delegate类
 * @see BillItem 订单账单
 */
public class DelegatePricesToPay {
	private final View parentView;
	private final NumberFormat currencyFormater;
	//Member views
	private TextView tvPrintFee;
	private TextView tvPSFee;
	private TextView tvDisount;
	private TextView tvShippingFee;
	private ViewGroup vgPrintFee;
	private ViewGroup vgShippingFee;
	private ViewGroup vgDisount;
	public DelegatePricesToPay(View parentView){
		this.parentView = parentView;
		currencyFormater = DecimalFormat.getCurrencyInstance(Locale.CHINA);
	}
	@SuppressLint("InlinedApi")
    public DelegatePricesToPay initMemeberViews() {

		tvPrintFee = TextView.class.cast(parentView.findViewById(R.id.btps_printfee));
		tvPSFee = TextView.class.cast(parentView.findViewById(R.id.btps_psfee));
		tvShippingFee = TextView.class.cast(parentView.findViewById(R.id.btps_shippingfee));
		vgPrintFee = ViewGroup.class.cast(parentView.findViewById(R.id.vgPrintFee));
		vgShippingFee = ViewGroup.class.cast(parentView.findViewById(R.id.vgShippingFee));
		vgDisount = ViewGroup.class.cast(parentView.findViewById(R.id.vgDisount));
		tvDisount = TextView.class.cast(parentView.findViewById(R.id.btps_discount));
		return this;
	}
	void populate(BillItem bill){
		tvPrintFee.setText(currencyFormater.format(bill.getPhotoPrintAmount()));
		tvPSFee.setText(currencyFormater.format(bill.getPhotoHandleAmount()));
		// With a null or empty discount list, vgDisount keeps whatever visibility it already has.
		// Otherwise only the first discount item is considered.
		if(bill.getDiscountItems() != null && !bill.getDiscountItems().isEmpty()) {

			// 只有可用的优惠券下显示。
           if(bill.getDiscountItems().get(0).getOffset()!= 0.0f){
        	  vgDisount.setVisibility(View.VISIBLE);
        	  tvDisount.setText(currencyFormater.format(bill.getDiscountItems().get(0).getOffset()));
           }else{
        	   vgDisount.setVisibility(View.GONE);
           }
		}
		// getShipDetail() must be non-null. NO_PRINT hides the shipping group; any other type sets
		// the amount without changing the group's visibility.
		int shipTypeID = bill.getShipDetail().getShipTypeId();
		if(shipTypeID == ShipTypeEnum.NO_PRINT.getId()){
		    vgShippingFee.setVisibility(View.GONE);
		}else{

			tvShippingFee.setText(currencyFormater.format(bill.getShipAmount()));
		}
	}
}
