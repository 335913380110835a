/*
 * Fills the courier-info block. The constructor inflates three rows from ViewStubs in the given
 * container and gives the company and number rows text from string resources. setUserBill later
 * writes only the shipping amount into the third row. Each stub can be inflated only once, so the
 * constructor must run once per container.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.view.ViewStub;

import com.quaroren.asclient.entities.respone.UserBill;

public class OrderDetailsExpressageInfoDelegate {
	private View view;
	private OrderItemForTxTLableDelegate company;
	private OrderItemForTxTLableDelegate no;
	private OrderItemForTxTLableDelegate total;
	private ViewStub stub;

	public OrderDetailsExpressageInfoDelegate(View view) {
		this.view = view;
		initCommpany();
		initNo();
		initTotal(); 
	}

	private void initCommpany() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_expressageinfo_company_ViewStub));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = stub.inflate();
		company = new OrderItemForTxTLableDelegate(view);
		company.setLable(R.string.expressageInfo_company);
		// this.view is needed here because the local view is the inflated row, not the container.
		company.setContent(this.view.getContext().getString(R.string.xxx_1));
	}

	private void initNo() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_expressageinfo_no_ViewStub));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = stub.inflate();

		no = new OrderItemForTxTLableDelegate(view);
		no.setLable(R.string.expressageInfo_no);
		no.setContent(this.view.getContext().getString(R.string.xxx_2));
	}

	private void initTotal() {
		stub = ViewStub.class.cast(view.findViewById(R.id.order_details_expressageinfo_money_ViewStub));
		stub.setLayoutResource(R.layout.orderitem_txtlablelayout_second);
		View view = stub.inflate();

		total = new OrderItemForTxTLableDelegate(view);
		total.setLable(R.string.expressageInfo_money);
	}
	
	
	public void setUserBill(UserBill userBill){
		// Prefixes the raw ship amount with a yen sign; no currency formatting is applied, so the
		// amount appears in its own string form.
		total.setContent("¥"+userBill.getShipAmount());
	}
	
}
