/*
 * Holds one IUserFeedback: imei, contactInfo and content. Each value passes straight through its
 * getter and setter with no checks, and a new instance has all three null.
 */
package com.quaroren.asclient.userfeedback;

import com.quaroren.appas.restentities.userfeedback.IUserFeedback;

/**
 * User feedback: the text, how to contact the user, and the device.
 */
public class FeedbackEntity implements IUserFeedback {
	/**
	 * Stored as whatever string is set; this class neither reads it from the device nor formats
	 * it.
	 */
	private String imei;
	private String contactInfo;
	private String content;

	public FeedbackEntity() {
	}

	@Override
	public String getImei() {
		return imei;
	}

	@Override
	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String getContactInfo() {
		return contactInfo;
	}

	@Override
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}
}
