/*
 * Crop standard for one certificate type. It holds the output width, height and dpi, min/max pixel
 * ranges for head width, head top margin, eye position and jaw margin, an ear side margin, and a
 * crop type. The getters implement IStandardCropInfo, and the setters fill every field except id.
 * Nothing in this class checks that a min value stays at or below its max.
 */
package com.quaroren.appas.restentities.certphoto.bean;

/**
 * 剪裁标准信息
 */
public class CutStandardInfo implements IStandardCropInfo {
	/**
	 * The only field without a setter, so within this class it stays at its default of 0.
	 */
	private int id;
	private String certName;
	private int width;
	private int height;
	private int headMinWidth;					//头宽最小像素数
	private int headMaxWidth;					//头宽最大像素数
	private int headMarginTopMin;				//头部顶端与剪裁上边缘最小的像素数
	private int headMarginTopMax;				//头部顶端与剪裁上边缘最大的像素数
	private int eyeDistanceMin;					//人眼矩离剪裁上边缘最小像素数
	private int eyeDistanceMax;					//人眼矩离剪裁上边缘最大像素数
	private int eyeMarginTopMin;			//两眼连线至剪裁上边缘最小像素数
	private int eyeMarginTopMax;			//两眼连线至剪裁上边缘最大像素数
	private int jawMarginTopMin;				//上下颚死至剪裁底边最小像素数
	private int jawMarginTopMax;				//上下颚死至剪裁底边最大像素数
	private int earMarginLeftRight;					//耳朵至左右边缘间距
	/**
	 * A plain int code; this class defines no named values for it.
	 */
	private int cutType;					//剪裁类型，若是一寸另算
	private int dpi;

	@Override
	public int getId() {
		return id;
	}


    @Override
    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    @Override
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getHeadMinWidth() {
		return headMinWidth;
	}

	public void setHeadMinWidth(int headMinWidth) {
		this.headMinWidth = headMinWidth;
	}

	@Override
	public int getHeadMaxWidth() {
		return headMaxWidth;
	}

	public void setHeadMaxWidth(int headMaxWidth) {
		this.headMaxWidth = headMaxWidth;
	}

	@Override
	public int getHeadMarginTopMin() {
		return headMarginTopMin;
	}

	public void setHeadMarginTopMin(int headMarginTopMin) {
		this.headMarginTopMin = headMarginTopMin;
	}

	@Override
	public int getHeadMarginTopMax() {
		return headMarginTopMax;
	}

	public void setHeadMarginTopMax(int headMarginTopMax) {
		this.headMarginTopMax = headMarginTopMax;
	}

	@Override
	public int getEyeDistanceMin() {
		return eyeDistanceMin;
	}

	public void setEyeDistanceMin(int eyeDistanceMin) {
		this.eyeDistanceMin = eyeDistanceMin;
	}

	@Override
	public int getEyeDistanceMax() {
		return eyeDistanceMax;
	}

	public void setEyeDistanceMax(int eyeDistanceMax) {
		this.eyeDistanceMax = eyeDistanceMax;
	}

	@Override
	public int getEyeMarginTopMin() {
		return eyeMarginTopMin;
	}

	public void setEyeMarginTopMin(int eyeMarginTopMin) {
		this.eyeMarginTopMin = eyeMarginTopMin;
	}

	@Override
	public int getEyeMarginTopMax() {
		return eyeMarginTopMax;
	}

	public void setEyeMarginTopMax(int eyeMarginTopMax) {
		this.eyeMarginTopMax = eyeMarginTopMax;
	}

	@Override
	public int getJawMarginTopMin() {
		return jawMarginTopMin;
	}

	public void setJawMarginTopMin(int jawMarginTopMin) {
		this.jawMarginTopMin = jawMarginTopMin;
	}

	@Override
	public int getJawMarginTopMax() {
		return jawMarginTopMax;
	}

	public void setJawMarginTopMax(int jawMarginTopMax) {
		this.jawMarginTopMax = jawMarginTopMax;
	}

	@Override
	public int getEarMarginLeftRight() {
		return earMarginLeftRight;
	}

	public void setEarMarginLeftRight(int earMarginLeftRight) {
		this.earMarginLeftRight = earMarginLeftRight;
	}

	@Override
	public int getCutType() {
		return cutType;
	}

	public void setCutType(int cutType) {
		this.cutType = cutType;
	}

	/**
	 * The accessors use uppercase DPI while the field is dpi. Bean introspection therefore names
	 * this property "DPI", not "dpi", which matters for anything mapping fields by accessor name.
	 */
	@Override
	public int getDPI() {
		return dpi;
	}

	public void setDPI(int dpi) {
		this.dpi = dpi;
	}
}
