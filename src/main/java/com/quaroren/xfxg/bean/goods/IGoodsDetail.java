/*
 * Line item of goods of type T with an int count.
 */
package com.quaroren.xfxg.bean.goods;

public interface IGoodsDetail<T extends IGoods> {
	T getGoods();
	void setGoods(T goods);
	
	int getCount();
	void setCount(int count);
}
