/*
 * An array of IBanner-typed entries together with a prefix URL string.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface IBannerUrl<T extends IBanner> {

	public T[] getBanners();
	public void setBanners(T[] banners);

	public String getPreUrl();

	public void setPreUrl(String preUrl);

}
