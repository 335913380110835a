package com.quaroren.appas.restentities.sys;

import com.quaroren.appas.restentities.sys.imp.IBanner;

/**
 * One banner: image path and the link it opens.
 */
public class Banner implements IBanner {
	private String img;
	private String link;

	public Banner() {
	}

	public Banner(String img, String link) {
		this.img = img;
		this.link = link;
	}

	@Override
	public String getImg() {
		return img;
	}

	@Override
	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public String getLink() {
		return link;
	}

	@Override
	public void setLink(String link) {
		this.link = link;
	}
}
