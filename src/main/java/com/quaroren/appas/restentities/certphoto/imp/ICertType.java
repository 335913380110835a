/*
 * Mutable contract for a certificate type node: identity (id, baseId, code), district, display
 * fields (name, icon, sort, hot, bgColor), size, receipt flag with recLifeTime, count, list price,
 * a set of parameter types P over values V, and a set of child nodes.
 */
package com.quaroren.appas.restentities.certphoto.imp;

import com.quaroren.xfxg.bean.certype.imp.ICertParamType;
import com.quaroren.xfxg.bean.certype.imp.ICertParamValue;

import java.util.Set;

/**
 * 证件类型，包含一系列证件模板
 * 
 * @param <V>
 * @param <P>
 * @param <T>
 */
public interface ICertType<V extends ICertParamValue, P extends ICertParamType<V>, T extends ICertType<V, P, T>> {

	public String getBaseId();

	public void setBaseId(String baseId);

	public int getBgColor();

	public void setBgColor(int bgColor);

	/**
	 * Children are typed T, the implementing type itself, so a tree of types can be walked from
	 * getChilds without casts.
	 */
	public Set<T> getChilds();

	public void setChilds(Set<T> childs);

	public String getCode();

	public void setCode(String code);

	public int getCount();

	public void setCount(int count);

	public String getDistrict();

	public void setDistrict(String district);

	/**
	 * 证件高度（单位毫米）
	 * 
	 * @return
	 */
	public int getHeight();

	public void setHeight(int height);

	public int getHot();

	public void setHot(int hot);

	public String getIcon();

	public void setIcon(String icon);

	public int getId();

	public void setId(int id);

	/**
	 * 证件照片要求
	 * 
	 * @return
	 */
	public Set<P> getParams();

	public void setParams(Set<P> params);

	public int getRecLifeTime();

	public void setRecLifeTime(int recLifeTime);

	public boolean isReceipt();

	public void setReceipt(boolean isReceipt);

	public int getSort();

	public void setSort(int sort);

	/**
	 * 证件照片宽度(单位毫米)
	 * 
	 * @return
	 */
	public int getWidth();

	public void setWidth(int width);

	/**
	 * 证件名称
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * 获取证件价格列表
	 * 
	 * @return
	 */
	public float getListPrice();

	/**
	 * The price is a float, so decimal amounts are held only approximately.
	 */
	public void setListPrice(float listPrice);

	public void setName(String name);
}
