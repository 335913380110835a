/*
 * Recipient panel for express delivery, binding address, name and phone on top of email; a null
 * bill leaves the panel unchanged.
 */
package com.quaroren.orderskin;

import android.view.View;

import com.quaroren.asclient.entities.respone.UserBill;

public class OrderDetailsAddresseeInfoExpressDelegate extends OrderDetailsAddresseeInfoDelegate{
	
	public OrderDetailsAddresseeInfoExpressDelegate(View view) {
		super(view);
		initAddress().initName().initTelphono();
		
	}

	@Override
	public void setUserBill(UserBill userBill) {
		if(userBill!=null){
			getUserAddressInfol(userBill);
		}
	}
}
