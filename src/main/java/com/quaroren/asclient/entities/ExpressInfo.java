/*
 * Holds one IExpressPriceInfo, with no logic of its own. Each getter returns its field unchanged
 * and each setter overwrites it without any check, so the values are only as valid as whatever
 * fills them.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IExpressPriceInfo;

/**
 * An express delivery option with its price, remark and an alert to confirm before choosing it.
 */
public class ExpressInfo implements IExpressPriceInfo {
	private long id;
	private String name;
	private String title;
	private String remark;
	private String alert;
	private int sort;
	/**
	 * listPrice is a binary float, so an amount such as 0.1 is held only approximately.
	 */
	private float listPrice;

	/**
	 * Leaves id and sort at 0, listPrice at 0.0 and every string null until the setters run.
	 */
	public ExpressInfo() {
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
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
	public String getRemark() {
		return remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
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
	public int getSort() {
		return sort;
	}

	@Override
	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public float getListPrice() {
		return listPrice;
	}

	@Override
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}
}
