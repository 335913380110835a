/*
 * Mutable goods contract: a goods number, name, float list price, description and category.
 */
package com.quaroren.xfxg.bean.goods;

public interface IGoods {
	String getGoodsNo();
	void setGoodsNo(String goodsNo);
	
	String getName();
	void setName(String name);
	
	float getListPrice();
	void setListPrice(float listPrice);
	
	String getDesc();
	void setDesc(String desc);
	
	String getCategory();
	void setCategory(String category);
}
