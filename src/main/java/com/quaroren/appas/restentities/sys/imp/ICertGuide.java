/*
 * Guide entry with an integer id and text content, both readable and writable.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface ICertGuide {

	public abstract int getId();

	public abstract void setId(int id);

	public abstract String getContent();

	public abstract void setContent(String content);

}
