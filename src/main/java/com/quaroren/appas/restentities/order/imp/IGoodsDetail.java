/*
 * Pairs a goods item of type T with a count; both can be set.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.appas.restentities.IGoods;

public interface IGoodsDetail<T extends IGoods> {

	public T getGoods();

	public void setGoods(T goods);

	public int getCount();

	public void setCount(int count);
}
