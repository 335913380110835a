/*
 * Banner arrays split by screen density, typed to any IBanner implementation.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface IBannerParam<T extends IBanner> {
	public T[] getXhdpi();
	public void setXhdpi(T[] xhdpi);
	public T[] getHdpi();
	public void setHdpi(T[] hdpi);
	
}
