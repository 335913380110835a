/*
 * Plain holder of a guide entry's id and text content, read and written only through the
 * ICertGuide getters and setters.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.sys.imp.ICertGuide;

/**
 * 拍照指引 of a certificate type in a district.
 */
public class CertGuide implements ICertGuide {
	private int id;
	/**
	 * Stays null until setContent is called; the no-argument constructor also leaves id at 0.
	 */
	private String content;

	public CertGuide() {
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
	public String getContent() {
		return content;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}
}
