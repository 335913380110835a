package com.quaroren.appas.restentities.order.param;

/**
 * Queues a mail with the photos of a paid bill to the given address.
 */
public class AddSendMaillToQueueParam {
	private String billNo;
	private String email;

	public AddSendMaillToQueueParam() {
	}

	public AddSendMaillToQueueParam(String billNo, String email) {
		this.billNo = billNo;
		this.email = email;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
