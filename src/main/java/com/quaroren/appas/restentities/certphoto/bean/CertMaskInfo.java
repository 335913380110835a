/*
 * Mask record: a base id, a picture URL and a rectangle given by a top corner and a bottom corner.
 * The getters implement ICertMaskInfo, and the setters fill the fields.
 */
package com.quaroren.appas.restentities.certphoto.bean;

/**
 * 多种证件蒙版信息
 */
public class CertMaskInfo implements ICertMaskInfo {
	private String baseId;
	private String pictureUrl;
	/**
	 * The four coordinates are independent ints. The setters accept any values, so keeping the
	 * corners in a sensible order is up to the caller.
	 */
	private int top_x;
	private int top_y;
	private int bottom_x;
	private int bottom_y;

	@Override
	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	@Override
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

    public void setTop_x(int top_x) {
        this.top_x = top_x;
    }

    @Override
	public int getTop_x() {
		return top_x;
	}

	@Override
	public int getTop_y() {
		return top_y;
	}

	public void setTop_y(int top_y) {
		this.top_y = top_y;
	}

	@Override
	public int getBottom_x() {
		return bottom_x;
	}

	public void setBottom_x(int bottom_x) {
		this.bottom_x = bottom_x;
	}

	@Override
	public int getBottom_y() {
		return bottom_y;
	}

	public void setBottom_y(int bottom_y) {
		this.bottom_y = bottom_y;
	}
}
