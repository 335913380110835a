/*
 * Read-only contract for a crop specification: id, cut type, width, height and DPI, a side margin,
 * min/max bounds for head width, eye, head and jaw top offsets and eye spacing, plus a certificate
 * name.
 */
package com.quaroren.appas.restentities.certphoto.bean;

public interface IStandardCropInfo {

	public int getId();

	public int getCutType();

	public int getWidth();

	public int getHeight();

	/**
	 * 左右边距
	 */
	public int getEarMarginLeftRight();

	public int getHeadMinWidth();

	public int getHeadMaxWidth();

	public int getEyeMarginTopMin();

	public int getEyeMarginTopMax();

	public int getEyeDistanceMin();

	public int getEyeDistanceMax();

	public int getHeadMarginTopMin();

	public int getHeadMarginTopMax();

	public int getJawMarginTopMin();

	public int getJawMarginTopMax();

	public int getDPI();

	public String getCertName();
}
