/*
 * Shipping type contract: int id, name, title and float list price, each with a getter and a
 * setter.
 */
package com.quaroren.appas.restentities;

public interface IShipType {
	public int getId();
	
	public void setId(int id);


	public String getName() ;

	public void setName(String name);
	
	
	public float getListPrice();
	public void setListPrice(float listPrice);
	public String getTitle();
	public void setTitle(String title);
	

}
