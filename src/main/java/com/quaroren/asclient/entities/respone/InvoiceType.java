/*
 * A plain holder with no interface or logic. id, name and title are read and written through their
 * accessors with no checks, and start as 0 and null.
 */
package com.quaroren.asclient.entities.respone;

/**
 * An invoice type the user can ask for.
 */
public class InvoiceType {
	private int id;
	private String name;
	private String title;

	public InvoiceType() {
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
