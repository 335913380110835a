/*
 * Title and URL pair, read and written through accessors; the title setter is named setTitlt.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface ICmsProgramUrl {

	public abstract String getTitle();

	public abstract void setTitlt(String title);

	public abstract String getUrl();

	public abstract void setUrl(String url);

}
