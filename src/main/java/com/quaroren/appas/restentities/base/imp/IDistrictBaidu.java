/*
 * Minimal contract pairing a Baidu division code with a name.
 */
package com.quaroren.appas.restentities.base.imp;

// 百度使用的省市区,不包括街道
public interface IDistrictBaidu {
	String getCodeBaidu();

	void setCodeBaidu(String codeBaidu);

	String getName();

	void setName(String name);
}
