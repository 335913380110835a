/*
 * Goods record contract: number, name, float list price, category and description, each with a
 * getter and a setter.
 */
package com.quaroren.appas.restentities;

public interface IGoods {
	public String getGoodsNo();


	public void setGoodsNo(String goodsNo);


	public String getName();


	public void setName(String goodsName);


	public float getListPrice();


	public void setListPrice(float listPrice);


	public String getCategory();


	public void setCategory(String goodsCategory);


	public String getDesc();


	public void setDesc(String goodsDesc);

}
