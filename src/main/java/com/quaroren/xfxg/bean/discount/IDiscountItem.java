/*
 * Mutable discount contract with an id, a title, a fixed offset and a percent as floats, and free
 * and useful flags.
 */
package com.quaroren.xfxg.bean.discount;

public interface IDiscountItem {
	long getId();
	void setId(long id);
	
	String getTitle();
	void setTitle(String title);
	
	float getOffset();
	void setOffset(float offset);
	
	float getPercent();
	void setPercent(float percent);
	
	boolean isFree();
	void setFree(boolean isFree);
	
	boolean isUseful();
	void setUseful(boolean isUseful);
}
