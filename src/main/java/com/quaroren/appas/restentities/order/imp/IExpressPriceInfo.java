/*
 * Contract for a shipping option entry: an id, a name, a title, remark and alert text, an int sort
 * value and a float list price, each with a getter and a setter.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IExpressPriceInfo {

	public long getId();

	public void setId(long id);

	public String getName();

	public void setName(String name);

	public String getTitle();

	public void setTitle(String title);

	public String getRemark();

	public void setRemark(String remark);

	public String getAlert();

	public void setAlert(String alert);

	public int getSort();

	public void setSort(int sort);

	public float getListPrice();

	public void setListPrice(float listPrice);

}
