package com.quaroren.appas.restentities.order.param;

/**
 * Maps a bill number to the uuid of a download QR code.
 */
public class AddBillNoUuidMappingParam {
	private String uuid;
	private String billNo;

	public AddBillNoUuidMappingParam() {
	}

	public AddBillNoUuidMappingParam(String uuid, String billNo) {
		this.uuid = uuid;
		this.billNo = billNo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
}
