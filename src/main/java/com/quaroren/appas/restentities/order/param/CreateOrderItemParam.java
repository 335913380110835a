/*
 * Mutable holder for one order line behind ICreateOrderItemParam. Its fields are filled by the
 * two-argument constructor or by the setters.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.ICreateOrderItemParam;

public class CreateOrderItemParam implements ICreateOrderItemParam {

	/**
	 * Leaves pictureNo null and printNum 0 until the setters are called.
	 */
	public CreateOrderItemParam() {

	}

	public CreateOrderItemParam(String pictureNo, int printNum) {
		this.pictureNo = pictureNo;
		this.printNum = printNum;
	}

	private String pictureNo;

	private int printNum;

	@Override
	public String getPictureNo() {
		return pictureNo;
	}

	@Override
	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	@Override
	public int getPrintNum() {
		return printNum;
	}

	@Override
	public void setPrintNum(int printNum) {
		this.printNum = printNum;
	}

}
