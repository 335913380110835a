/*
 * Contract for a payment result that can be read and rewritten: pay numbers, a nullable Boolean
 * success flag, a message and a time.
 */
package com.quaroren.appas.restentities.payment.imp;

import java.util.Date;

public interface IPayResultCallback {

	public abstract String[] getPayNoArr();

	public abstract void setPayNoArr(String[] payNoArr);

	public abstract Boolean isSuccessful();

	public abstract void setSuccessful(Boolean successful);

	public abstract String getMessage();

	public abstract void setMessage(String message);

	public abstract Date getTime();

	public abstract void setTime(Date time);

}
