/*
 * One line of an order request: a picture number and its print count.
 */
package com.quaroren.appas.restentities.order.imp;

public interface ICreateOrderItemParam {
	public String getPictureNo();

	public void setPictureNo(String pictureNo);

	public int getPrintNum();

	public void setPrintNum(int printNum);

}
