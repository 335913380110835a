/*
 * Mutable name and value string pair describing one certificate parameter.
 */
package com.quaroren.xfxg.bean.cert.imp;

public interface ICertParamItem
{
	String getName();
	void setName(String name);
	String getValue();
	void setValue(String value);
}
