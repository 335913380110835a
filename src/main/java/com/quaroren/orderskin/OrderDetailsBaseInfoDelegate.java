/*
 * Fills the order summary block of an order-details screen. The constructor inflates four
 * label/content rows from ViewStubs in the given container and wraps each in an
 * OrderItemForTxTLableDelegate with its fixed label. setUserBill then writes the bill number,
 * creation time, total with any discount, and a delivery-status text into those rows. Each init
 * step must run exactly once, because an inflated ViewStub leaves the hierarchy and a second
 * lookup by the same id finds nothing.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.view.ViewStub;

import com.quaroren.asclient.entities.DiscountItem;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.commonskin.util.DateUtils;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * @ClassName: OrderDetailsBaseInfoDelegate
 * @Description: 订单基本信息
 * 
 */
public class OrderDetailsBaseInfoDelegate {
	/**
	 * Row wrappers created in the constructor; setUserBill and the getters rely on them being
	 * non-null.
	 */
	protected OrderItemForTxTLableDelegate orderStyleItem;
	protected OrderItemForTxTLableDelegate orderNoItem;
	protected OrderItemForTxTLableDelegate orderTimeItem;
	protected OrderItemForTxTLableDelegate orderTotalItem;
	protected OrderItemForTxTLableDelegate total;
	 protected View view;
	/**
	 * Holds only the most recently inflated stub; each init method overwrites it.
	 */
	private ViewStub stub;

	public OrderDetailsBaseInfoDelegate(View view) {
		this.view = view;
		initOrderStyle();
		initOrderNo();
		initOrderTime();
		initOrderTotal();
	}

	private void initOrderStyle() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase_orderStype));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_frist);
		// The local view is the inflated row and shadows the container field, so the wrapper is
		// bound to that row alone.
		View view = stub.inflate();
		orderStyleItem = new OrderItemForTxTLableDelegate(view);
		orderStyleItem.setLable(R.string.order_item_style);
	}

	private void initOrderNo() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase_orderNo));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_frist);
		View view = stub.inflate();
		
		 orderNoItem= new OrderItemForTxTLableDelegate(view);
		 orderNoItem.setLable(R.string.order_item_no);
	}

	private void initOrderTime() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase_orderTime));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_frist);
		View view = stub.inflate();
		
		orderTimeItem = new OrderItemForTxTLableDelegate(view);
		orderTimeItem.setLable(R.string.order_item_time);
	}
	private void initOrderTotal() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase_orderTotal));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_frist);
		View view = stub.inflate();
		
		orderTotalItem = new OrderItemForTxTLableDelegate(view);
		orderTotalItem.setLable(R.string.order_item_total);
	}
	
	
	 public void setUserBill(UserBill userBill){
		 orderNoItem.setContent(userBill.getBillNo());
		 orderTimeItem.setContent(DateUtils.formatFuckDate(userBill.getCtime()));
		 orderTotalItem.setContent(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(userBill.getAmount()));
		 // Offsets of all discount items are summed as an int. For offsets 5 and 3 the total row
		 // becomes the amount followed by "(已优惠", 8 in China currency format and "元)". A sum of
		 // zero leaves the plain amount set above.
		 if(userBill.isHasDiscount()){
			 int discounts = 0;
			 for(DiscountItem item:userBill.getDiscountItems()){
			discounts += item.getOffset();
			 }
			 if(discounts!=0){
				 orderTotalItem.setContent(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(userBill.getAmount())+"(已优惠"+DecimalFormat.getCurrencyInstance(Locale.CHINA).format(discounts)+"元)");
			 }
		 }
		 
		 // A bill with no shipping record gets the self-print text. Otherwise shipped or
		 // not-shipped text is chosen, and the NO_PRINT ship type check runs last, so its text
		 // replaces either one.
		 if(userBill.getShipping()==null){
			 orderStyleItem.setContent(view.getContext().getString(R.string.selfprint));
		 }else{
			 if(userBill.getIsShipped()){
				 orderStyleItem.setContent(view.getContext().getString(R.string.shipmentsed)); 
			 }else{
				 orderStyleItem.setContent(view.getContext().getString(R.string.noshipments));
			 }
			 if(userBill.getShipping().getShipTypeId()==ShipTypeEnum.NO_PRINT.getId()){
				 orderStyleItem.setContent(view.getContext().getString(R.string.payEd));
			 }
			 
		 }
	 }

	public OrderItemForTxTLableDelegate getOrderStyleItem() {
		return orderStyleItem;
	}

	public OrderItemForTxTLableDelegate getOrderNoItem() {
		return orderNoItem;
	}

	public OrderItemForTxTLableDelegate getOrderTimeItem() {
		return orderTimeItem;
	}

	public OrderItemForTxTLableDelegate getOrderTotalItem() {
		return orderTotalItem;
	}
}
