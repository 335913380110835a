package com.quaroren.asclient.entities.respone;

/**
 * A payment method offered by the server; the id matches PaymentEnum.
 */
public class Payment {
	private int id;
	private String name;
	private String title;

	public Payment() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
