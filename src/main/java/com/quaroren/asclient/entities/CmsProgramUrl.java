package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.sys.imp.ICmsProgramUrl;

/**
 * Link of a CMS program page (agreement, help, notices...).
 */
public class CmsProgramUrl implements ICmsProgramUrl {
	private String title;
	private String url;

	public CmsProgramUrl() {
	}

	public CmsProgramUrl(String title, String url) {
		this.title = title;
		this.url = url;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The interface's spelling of setTitle.
	 */
	@Override
	public void setTitlt(String title) {
		this.title = title;
	}
}
