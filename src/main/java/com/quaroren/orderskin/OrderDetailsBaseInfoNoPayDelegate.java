/*
 * Variant of the order summary for unpaid bills. It reuses the four rows inflated by the parent
 * constructor, but renders the total and the order state in red through Html.fromHtml. It always
 * shows the unpaid text instead of deriving a delivery status from shipping data.
 */
package com.quaroren.orderskin;

import android.text.Html;
import android.view.View;

import com.quaroren.asclient.entities.DiscountItem;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.commonskin.util.DateUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class OrderDetailsBaseInfoNoPayDelegate extends OrderDetailsBaseInfoDelegate{

	public OrderDetailsBaseInfoNoPayDelegate(View view) {
		super(view);
	}
	
	@Override
	 public void setUserBill(UserBill userBill){
		 orderNoItem.setContent(userBill.getBillNo());
		 orderTimeItem.setContent(DateUtils.formatFuckDate(userBill.getCtime()));
		 orderTotalItem.setContent(Html.fromHtml("<font color='red'>"+DecimalFormat.getCurrencyInstance(Locale.CHINA).format(userBill.getAmount())+"</font> "));
		 orderStyleItem.setContent(Html.fromHtml("<font color='red'>"+this.view.getContext().getString(R.string.order_noPay)+"</font> "));
		 // Uses the same discount sum as the parent, and only a nonzero sum replaces the total.
		 // The amount stays red and the discount note uses the default color.
		 if(userBill.isHasDiscount()){
			 int discounts = 0;
			 for(DiscountItem item:userBill.getDiscountItems()){
			discounts += item.getOffset();
			 }
			 if(discounts!=0){
				 orderTotalItem.setContent(Html.fromHtml("<font color='red'>"+DecimalFormat.getCurrencyInstance(Locale.CHINA).format(userBill.getAmount())+"</font> (已优惠"+DecimalFormat.getCurrencyInstance(Locale.CHINA).format(discounts)+"元)"));
			 }
		 }
		
	 } 

}
