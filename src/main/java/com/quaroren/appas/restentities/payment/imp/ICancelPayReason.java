package com.quaroren.appas.restentities.payment.imp;

/**
 * A cancel reason given as an int id paired with a title string.
 */
public interface ICancelPayReason {

	/**
	 * @return  the title
	 */
	public abstract String getTitle();

	/**
	 * @param title  the title to set
	 */
	public abstract void setTitle(String title);

	/**
	 * @return  the id
	 */
	public abstract int getId();

	/**
	 * @param id  the id to set
	 */
	public abstract void setId(int id);

}
