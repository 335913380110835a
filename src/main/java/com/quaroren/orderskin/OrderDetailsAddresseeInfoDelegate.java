/*
 * Base for the recipient panel on the order details screen. The constructor binds only the email
 * field; subclasses call initName, initTelphono and initAddress, which chain, to bind the fields
 * they show. They implement setUserBill using getUserAddressInfol, which writes the consignee and
 * account email into whichever fields are bound.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.entities.respone.UserBill;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * 详情中的收件人，地址信息
 */

public abstract class OrderDetailsAddresseeInfoDelegate {
	private View view;
	protected TextView address,name,tell,email;
	
	public OrderDetailsAddresseeInfoDelegate(View view){
		this.view=view;
		email = TextView.class.cast(view.findViewById(R.id.order_details_addresseeinfo_email));
	}
	
	public abstract void setUserBill(UserBill userBill);
	
	/**
	 * true sizes the panel to 20% of screen height and false to 10%; on a 1920-pixel screen that
	 * is 384 or 192 pixels.
	 */
	public OrderDetailsAddresseeInfoDelegate setLayoutParamsIsExpressage(boolean bool){
		LinearLayout.LayoutParams params = null;
		if (bool) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(JoyeEnvironment.Instance.getScreenHeight() * 0.2));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(JoyeEnvironment.Instance.getScreenHeight() * 0.1));
		}
		view.setLayoutParams(params);
		return this;
	}
	
	public OrderDetailsAddresseeInfoDelegate initName(){
		name =TextView.class.cast(view.findViewById(R.id.order_details_addresseeinfo_name));
		return this;
	}
	public OrderDetailsAddresseeInfoDelegate initTelphono(){
		tell =TextView.class.cast(view.findViewById(R.id.order_details_addresseeinfo_telphono));
		return this;
	}
	public OrderDetailsAddresseeInfoDelegate initAddress(){
		address = AutofitTextView.class.cast(view.findViewById(R.id.order_details_addresseeinfo_address));
		// The address field shrinks its text to fit instead of wrapping.
		AutofitHelper.create(address);
		return this;
	}
	
	/**
	 * Needs initAddress, initName and initTelphono to have run when the bill has a consignee,
	 * since those fields are written without null checks. A null bill or shipping leaves every
	 * field unchanged.
	 */
	protected void getUserAddressInfol(UserBill userBill){
		if (userBill!=null&&userBill.getShipping()!=null) {
			Consignee c=userBill.getShipping().getConsignee();
			if(c!=null){
				// Province, city and district are joined with no separator, and a missing city or
				// district becomes a single space.
				address.setText(new StringBuffer()
				.append(c.getProvinceName())
				.append(c.getCityName() == null ? " " : c.getCityName())
				.append(c.getDistrictName() == null ? " " : c.getDistrictName()));
				
				name.setText(c.getName());
				tell.setText(c.getMobile());
			}
			// Set whenever shipping exists, even without a consignee: the current user's email, or
			// the login name if the email is blank.
			EndUser currentEndUser  = EndUser.class.cast(SecurityContextHolder.getContext().getAuthentication().getPrincipal());
			email.setText(StringUtils.isBlank(currentEndUser.getEmail()) ? currentEndUser.getLogin() : currentEndUser.getEmail());
		}
	}
}
