/*
 * Request holding bill numbers and picture numbers as two string arrays, both readable and
 * settable.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IDelNotPaidUserBillParams {

	public String[] getBillNoArr();

	public void setBillNoArr(String[] billNoArr);

	public String[] getPicNoArr();

	public void setPicNoArr(String[] picNoArr);

}
