/*
 * Immutable value object that merges one type's cut standard, which gives face measurement limits
 * and template size, with its mask, which gives a template picture address and crop corner
 * coordinates. The constructor copies every value once, and the getters only return them. Both
 * arguments must be non-null because the constructor reads from each.
 */
package com.quaroren.certcameraskin.entity;

import com.quaroren.appas.restentities.certphoto.bean.CertMaskInfo;
import com.quaroren.appas.restentities.certphoto.bean.CutStandardInfo;

public class CredTempleteStandardFromServer {
	/**
	 * Taken from the cut standard's certificate name, not from an id getter.
	 */
	private final String basicID;
	
	/** 证件制作模板 */
	private final String templeteUrl;
	/**右下坐标 x*/
	private final  int cropBRX;
	/**右下坐标 y*/
	private final int cropBRY;
	/**左上坐标 X*/
	private final int cropTLX;
	/**左上坐标 y*/
	private final int cropTLY;
	/**模板宽度*/
	private final int width;
	/**模板高度*/
	private final int height;
	
	/**最小眼距*/
    private final int eyeDistanceMin;

	/**最大眼距*/
    private final int eyeDistanceMax;
    
    
    /** 头部最小头宽*/
    private final int headWidthMin;
    /** 头部最大头宽*/
    private final int headWidthMax;
    
    /** 眼睛距图像上边缘最小距离*/
    private final int eyeMarginTopMin;

    /** 眼睛距图像上边缘最大距离*/
    private final int eyeMarginTopMax;
    
    /** 左右耳距图像左右边缘距离*/
    private final int earMarginLeftRight;
    
    /**头顶距离图像的上边缘最大距离*/
    private final int headMarginTopMax;
    

    /**头顶距离图像的上边缘最小距离*/
    private final int headMarginTopMin;
    
    /**
     * Copied from the cut standard's jaw margin limits.
     */
    private final int jawMarginTopMin;
    private final int jawMarginTopMax;
	
	public CredTempleteStandardFromServer(CutStandardInfo cutStandardInfo, CertMaskInfo certMaskInfo){
		templeteUrl = certMaskInfo.getPictureUrl();
		// The mask's bottom coordinates become the bottom-right crop corner and its top
		// coordinates the top-left corner. For example, top (10, 20) and bottom (110, 160) give a
		// crop of 100 by 140.
		cropBRX = certMaskInfo.getBottom_x();
		cropBRY = certMaskInfo.getBottom_y();
		cropTLX = certMaskInfo.getTop_x();
		cropTLY = certMaskInfo.getTop_y();
		// The name value, not a separate id, fills basicID.
		basicID = cutStandardInfo.getCertName();
		earMarginLeftRight = cutStandardInfo.getEarMarginLeftRight();
		eyeDistanceMax = cutStandardInfo.getEyeDistanceMax();
		eyeDistanceMin = cutStandardInfo.getEyeDistanceMin();
		eyeMarginTopMax = cutStandardInfo.getEyeMarginTopMax();
		eyeMarginTopMin = cutStandardInfo.getEyeMarginTopMin();
		headMarginTopMax = cutStandardInfo.getHeadMarginTopMax();
		headMarginTopMin = cutStandardInfo.getHeadMarginTopMin();
		// The cut standard's head max/min width getters feed headWidthMax and headWidthMin.
		headWidthMax = cutStandardInfo.getHeadMaxWidth();
		headWidthMin = cutStandardInfo.getHeadMinWidth();
		jawMarginTopMax = cutStandardInfo.getJawMarginTopMax();
		jawMarginTopMin = cutStandardInfo.getJawMarginTopMin();
		height = cutStandardInfo.getHeight();
		width = cutStandardInfo.getWidth();
	}

	public String getBasicID() {
		return basicID;
	}

	public String getTempleteUrl()
	{
		return templeteUrl;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getEyeDistanceMin()
	{
		return eyeDistanceMin;
	}

	public int getEyeDistanceMax()
	{
		return eyeDistanceMax;
	}

	public int getHeadWidthMin()
	{
		return headWidthMin;
	}

	public int getHeadWidthMax()
	{
		return headWidthMax;
	}

	public int getEyeMarginTopMin()
	{
		return eyeMarginTopMin;
	}

	public int getEyeMarginTopMax()
	{
		return eyeMarginTopMax;
	}

	public int getCropTLX()
	{
		return cropTLX;
	}

	public int getCropTLY()
	{
		return cropTLY;
	}

	public int getCropBRX()
	{
		return cropBRX;
	}
	public int getCropBRY()
	{
		return cropBRY;
	}

	public int getEarMarginLeftRight()
	{
		return earMarginLeftRight;
	}
	public int getHeadMarginTopMax()
	{
		return headMarginTopMax;
	}

	public int getJawMarginTopMin()
	{
		return jawMarginTopMin;
	}

	public int getJawMarginTopMax()
	{
		return jawMarginTopMax;
	}

	public int getHeadMarginTopMin()
	{
		return headMarginTopMin;
	}
}
