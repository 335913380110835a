package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.payment.imp.ICancelPayReason;

/**
 * A reason the user can pick when cancelling a payment.
 */
public class CancelPayReason implements ICancelPayReason {
	private int id;
	private String title;

	public CancelPayReason() {
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
