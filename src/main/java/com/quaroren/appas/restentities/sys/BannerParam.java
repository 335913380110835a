/*
 * Holds two Banner arrays, one per screen density (xhdpi and hdpi), binding IBannerParam's type
 * parameter to Banner; the arrays are stored and returned by reference.
 */
package com.quaroren.appas.restentities.sys;

import com.quaroren.appas.restentities.sys.imp.IBannerParam;

public class BannerParam implements IBannerParam<Banner> {
	private Banner[] xhdpi;
	private Banner[] hdpi;

	@Override
	public Banner[] getXhdpi() {
		return xhdpi;
	}

	@Override
	public void setXhdpi(Banner[] xhdpi) {
		this.xhdpi = xhdpi;
	}

	@Override
	public Banner[] getHdpi() {
		return hdpi;
	}

	@Override
	public void setHdpi(Banner[] hdpi) {
		this.hdpi = hdpi;
	}
}
