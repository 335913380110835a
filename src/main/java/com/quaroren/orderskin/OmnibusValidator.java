/*
 * Reads the signed-in principal as an EndUser and passes its one-stop state, mobile number and
 * email to the listener. It works synchronously; validate needs an authenticated context whose
 * principal is an EndUser, or the cast fails.
 */
package com.quaroren.orderskin;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.asclient.entities.EndUser;

/**
 * 将当前登录用户的一站通状态、手机号和邮箱回调给监听者
 */
public class OmnibusValidator {

	private final IValidateOmnibusListener omnibusListener;

	public OmnibusValidator(IValidateOmnibusListener omnibusListener) {
		this.omnibusListener = omnibusListener;
	}

	public void validate() {
		EndUser curUser=EndUser.class.cast(SecurityContextHolder.getContext().getAuthentication().getPrincipal());
		this.omnibusListener.onState(curUser.getOmnibusState(), curUser.getMobile(),curUser.getEmail());
	}
}
