package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.discount.imp.IDiscountStateData;

/**
 * Whether a discount activity is on for the user (state: DiscountStateEnum ordinal), with its title and alert.
 */
public class DiscountStateData implements IDiscountStateData {
	private String title;
	private String alert;
	private int state;

	public DiscountStateData() {
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getAlert() {
		return alert;
	}

	@Override
	public void setAlert(String alert) {
		this.alert = alert;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}
}
