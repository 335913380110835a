/*
 * Declares getter and setter pairs for three feedback strings: a device IMEI, contact info and
 * content.
 */
package com.quaroren.appas.restentities.userfeedback;

public interface IUserFeedback {
	
	public String getImei();
	public void setImei(String imei);
	
	public String getContactInfo() ;

	public void setContactInfo(String contactInfo);

	public String getContent() ;

	public void setContent(String content);

}
