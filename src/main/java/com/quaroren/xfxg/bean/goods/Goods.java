/*
 * Plain holder of one goods item for the IGoods interface: its number, name, unit list price,
 * category and description, each read and written as is.
 */
package com.quaroren.xfxg.bean.goods;

/**
 * 商品: number, name, unit list price, category and description.
 */
public class Goods implements IGoods {
	private String goodsNo;
	private String name;
	/**
	 * 0 until set, and no check keeps it non-negative or finite.
	 */
	private float listPrice;
	private String category;
	private String desc;

	public Goods() {
	}

	@Override
	public String getGoodsNo() {
		return goodsNo;
	}

	@Override
	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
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
	public float getListPrice() {
		return listPrice;
	}

	@Override
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
