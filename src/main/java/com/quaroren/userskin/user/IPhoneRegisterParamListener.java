/*
 * Receives the IPhoneRegisterParam object a page writes its values into.
 */
package com.quaroren.userskin.user;

public interface IPhoneRegisterParamListener {
	void setPhoneRegisterParam(IPhoneRegisterParam param);
}
