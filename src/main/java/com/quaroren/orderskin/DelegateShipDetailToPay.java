/*
 * Shows the consignee's name, phone and address, and the signed-in user's email, in the payment
 * screen's delivery section. initMemeberViews must run before populate. A null consignee leaves
 * every view unchanged. The email comes from the security context's principal, not from the
 * consignee.
 */
package com.quaroren.orderskin;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.EndUser;

import org.apache.commons.lang.StringUtils;

/**
 * 买家收货的的UI代理类
 * Data context:
 * @see Consignee 收货人信息
 */
public class DelegateShipDetailToPay {
	private final View parentView;

	// Memeber views
	private TextView tvName;
	private TextView tvMobile;
	private TextView tvAddress;
	private TextView tvEmail;

	/**
	 * Constructor
	 * 
	 * @param parentView
	 *            承载视图，应为{@code View}
	 */
	public DelegateShipDetailToPay(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * 初始化成员视图
	 */
	@SuppressLint("InlinedApi")
	public DelegateShipDetailToPay initMemeberViews() {
		tvName = TextView.class.cast(parentView.findViewById(R.id.btss_tv_name));
		tvMobile = TextView.class.cast(parentView.findViewById(R.id.btss_tv_mobile));
		tvAddress = TextView.class.cast(parentView.findViewById(R.id.btss_tv_addressdetail));
		tvEmail = TextView.class.cast(parentView.findViewById(R.id.btss_tv_email));
		return this;
	}

	/**
	 * 根据数据实体更新UI成员
	 * 
	 * @param consignee
	 *            买家收货地址
	 */
	public void populate(Consignee consignee) {
		if (consignee != null) {
			tvName.setText(consignee.getName()); 
			// 若都为空，显示空。
			tvMobile.setText(StringUtils.isEmpty(consignee.getMobile())?consignee.getTelephone():consignee.getMobile());
			// Province, city and district are joined with no separator, and a null city or
			// district is replaced by a single space.
			tvAddress.setText(new StringBuffer().append(consignee.getProvinceName()).append(
					consignee.getCityName() == null ? " " : consignee.getCityName()).append(
							consignee.getDistrictName() == null ? " " : consignee.getDistrictName()));
			// Assumes the authenticated principal is an EndUser; any other type throws
			// ClassCastException here.
			EndUser euser0 = (EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			// A blank email hides the view; a non-blank one sets the text without changing
			// visibility.
			if (StringUtils.isBlank(euser0.getEmail())) {
				tvEmail.setVisibility(View.GONE);
			} else {
				tvEmail.setText(euser0.getEmail());
			}
		}
	}
}
