/*
 * Holds one certificate parameter as a name and its value, for the ICertParamItem interface. Both
 * strings are mutable, are set by the two-argument constructor or the setters, and may be null.
 */
package com.quaroren.xfxg.bean.cert;

import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;

/**
 * One certificate parameter as name and value.
 */
public class CertParamKeyValue implements ICertParamItem {
	private String name;
	private String value;

	public CertParamKeyValue() {
	}

	public CertParamKeyValue(String name, String value) {
		this.name = name;
		this.value = value;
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
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
