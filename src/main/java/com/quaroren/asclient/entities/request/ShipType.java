/*
 * Holds one IShipType. Each of its four fields is read and written straight through its getter and
 * setter, with no validation.
 */
package com.quaroren.asclient.entities.request;

import com.quaroren.appas.restentities.IShipType;

/**
 * A shipping method with its price.
 */
public class ShipType implements IShipType {
	/**
	 * The id is an int, so values outside the int range cannot be held.
	 */
	private int id;
	private String name;
	/**
	 * The price is a float, so decimal amounts are only approximate.
	 */
	private float listPrice;
	private String title;

	public ShipType() {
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
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public float getListPrice() {
		return listPrice;
	}

	@Override
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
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
