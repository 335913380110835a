/*
 * Read/write contract for a district: code, parent code, names, spelling, zip code, abbreviation,
 * layer and child list. District implements it, and its copy constructor reads every property
 * except the children.
 */
package com.quaroren.appas.restentities.base.imp;

import com.quaroren.appas.restentities.base.District;

import java.util.List;

// 行政区域
public interface IDistrict {
	String getCode();

	void setCode(String code);

	String getParentCode();

	void setParentCode(String parentCode);

	String getName();

	void setName(String name);

	String getStandardName();

	void setStandardName(String standardName);

	String getSpell();

	void setSpell(String spell);

	String getZipCode();

	void setZipCode(String zipCode);

	String getAbbr();

	void setAbbr(String abbr);

	int getLayer();

	void setLayer(int layer);

	/**
	 * Children are typed as concrete District, so a tree built through this contract holds only
	 * District nodes.
	 */
	List<District> getChilds();

	void setChilds(List<District> childs);
}
