/*
 * Pairs one Goods item with a quantity as an IGoodsDetail; the no-argument constructor leaves
 * goods null and count 0, and nothing checks the count for negative values.
 */
package com.quaroren.xfxg.bean.goods;

public class GoodsDetail implements IGoodsDetail<Goods> {
	private Goods goods;
	private int count;
	
	public GoodsDetail()
	{
		
	}
	
	public GoodsDetail(Goods goods, int count)
	{
		this.goods=goods;
		this.count=count;
	}

	@Override
	public Goods getGoods() {
		return goods;
	}

	@Override
	public void setGoods(Goods goods) {
		this.goods=goods;	
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count=count;
	}

}
