package com.quaroren.asclient.entities;

/**
 * One banner (image path and link) of the app client's BannerParam/BannerUrl.
 */
public class Banner extends com.quaroren.appas.restentities.sys.Banner {

	public Banner() {
	}

	public Banner(String img, String link) {
		super(img, link);
	}
}
