/*
 * Mutable record of a payment result: pay numbers, a success flag, a message and a time. It can be
 * built empty, built from all four values, or copied from another instance, then changed through
 * setters.
 */
package com.quaroren.appas.restentities.payment;

import com.quaroren.appas.restentities.payment.imp.IPayResultCallback;

import java.util.Date;

public class PayResultCallback implements IPayResultCallback {

	private String[] payNoArr;
	private Boolean successful;
	private String message;
	private Date time;

	/**
	 * @param result
	 */
	public PayResultCallback(PayResultCallback result) {
		// Copies references, not contents, so the pay-number array and Date are shared with the
		// source and a change made through one shows in the other; a null argument throws here.
		this();
		this.payNoArr = result.getPayNoArr();
		this.successful = result.isSuccessful();
		this.message = result.getMessage();
		this.time = result.getTime();
	}

	public PayResultCallback() {
		super();
	}
	
	public PayResultCallback(String[] payNoArr , boolean successful , String message , Date time) {
		this();
		this.payNoArr = payNoArr;
		// The primitive argument is autoboxed, so an object built this way never holds a null
		// flag, unlike one from the no-arg constructor.
		this.successful = successful;
		this.message = message;
		this.time = time;
	}

	@Override
	public String[] getPayNoArr() {
		return payNoArr;
	}

	@Override
	public void setPayNoArr(String[] payNoArr) {
		this.payNoArr = payNoArr;
	}

	/**
	 * Stays null until set on an empty instance, so unboxing the result then throws.
	 */
	@Override
	public Boolean isSuccessful() {
		return successful;
	}

	@Override
	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Date getTime() {
		return time;
	}

	@Override
	public void setTime(Date time) {
		this.time = time;
	}
}
