/*
 * Accessors for a bill number plus a mobile number and an email, each readable and settable.
 */
package com.quaroren.appas.restentities.payment.imp;

public interface IPaySuccessInfo {
	
	public String getBillNo();

	public void setBillNo(String billNo);

	public String getMobile();

	public void setMobile(String mobile);

	public String getEmail();

	public void setEmail(String email);
}
