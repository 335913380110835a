/*
 * Recipient panel that binds only the email field and shows the shipping's value there; it needs a
 * bill with non-null shipping.
 */
package com.quaroren.orderskin;

import android.view.View;

import com.quaroren.asclient.entities.respone.UserBill;

public class OrderDetailsAddresseeInfoSelfHelpAndUserPrintDelegate extends OrderDetailsAddresseeInfoDelegate{

	public OrderDetailsAddresseeInfoSelfHelpAndUserPrintDelegate(View view) {
		super(view);
	}

	@Override
	public void setUserBill(UserBill userBill) {
		String emailString=userBill.getShipping().getValue();
		email.setText(emailString);
	}
	
}
