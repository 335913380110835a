/*
 * Describes what a payment covers, either an array of product identifiers or a plain amount; each
 * constructor sets only one of them, leaving the other null or 0 until a setter fills it.
 */
package com.quaroren.asclient.entities.payment.bean;

import com.quaroren.appas.restentities.payment.imp.IPayProductInfo;

public class PayProductInfo implements IPayProductInfo {
	private String[] products;
	private float amount;

	public PayProductInfo(String[] products) {
		this.products = products;
	}

	public PayProductInfo(float amount) {
		this.amount = amount;
	}

	@Override
	public String[] getProducts() {
		return products;
	}

	public void setProducts(String[] products) {
		this.products = products;
	}

	@Override
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

}
