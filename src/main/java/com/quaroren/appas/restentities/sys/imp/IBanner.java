/*
 * One banner entry: an image value and a link, both readable and writable.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface IBanner {

	public abstract String getImg();

	public abstract void setImg(String img);

	public abstract String getLink();

	public abstract void setLink(String link);

}
