/*
 * Pairs an array of Banner entries with a prefix URL string, filled either by setters or all at
 * once.
 */
package com.quaroren.appas.restentities.sys;

import com.quaroren.appas.restentities.sys.imp.IBannerUrl;

public class BannerUrl implements IBannerUrl<Banner> {
	private Banner[] banners;
	private String preUrl;

	public BannerUrl() {
	}

	public BannerUrl(Banner[] banners, String preUrl) {
		// Runs the no-arg constructor first, so any set-up added there also applies here.
		this();
		this.banners = banners;
		this.preUrl = preUrl;
	}

	@Override
	public Banner[] getBanners() {
		return banners;
	}

	@Override
	public void setBanners(Banner[] banners) {
		this.banners = banners;
	}

	@Override
	public String getPreUrl() {
		return preUrl;
	}

	@Override
	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}
}
