/*
 * Fixes, for each certificate photo standard, an id, a drawable template, the template size, the
 * photo's pixel size and the crop box of the photo inside the template, all in pixels. Constants
 * are declared out of standardId order, so code that needs an id scans values(): the cropper
 * matches on standardId and takes the photo aspect from pxWidth and pxHeight, while valueOf(int)
 * matches on templeteId. The display offset class reads the template size and crop box from here.
 */
package com.quaroren.opencvcamera.standard;

import com.quaroren.opencvcamera.R;

public enum CredTempleteStandard {

	/**
	 * Arguments run standardId, template drawable, template width and height, photo width and
	 * height, then the crop box's top-left x and y and bottom-right x and y; for crj that box
	 * spans 569 - 149 = 420 by 810 - 197 = 613 pixels of the 720 by 984 template.
	 */
	crj(0, R.drawable.crj, 720, 984, 390, 567, 149,197, 569,810),

	cz_ec_dec(7, R.drawable.cz_ec_dec, 720, 984, 413, 626, 130,144, 590, 841),

	cz_ec(6, R.drawable.cz_ec, 720, 984, 413, 578, 129,171, 588,815),

	cz_ec_xec(8, R.drawable.cz_ec_xec, 720, 984, 413, 531, 128,197, 592, 792),

	edz(2, R.drawable.edz, 720, 984, 358, 441, 110,187, 609,798),

	jsz(1, R.drawable.jsz, 720, 984, 260, 378, 150,194, 564,791),

	mg(9, R.drawable.mg, 720, 984, 600, 600, 76,210, 642,777),

	oz(10, R.drawable.oz, 720, 984, 413, 531, 127,198, 592, 790),

	rb(11,R.drawable.rb, 720, 984, 531, 531, 109,244, 610,745),

	cz_yc(3,R.drawable.cz_yc, 720, 984, 295, 413, 149,198, 571,787),
	cz_yc_dyc(4, R.drawable.cz_yc_dyc, 720, 984, 390, 567, 149, 187, 569, 798),
	cz_yc_xyc(5, R.drawable.cz_ycz_xyc, 730, 984, 260, 378, 155, 194, 565, 792);

	/**
	 * @return the standardId
	 */
	public int getStandardId() {
		return standardId;
	}

	/**
	 * @return the templeteId
	 */
	public int getTempleteId() {
		return templeteId;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the pxWidth
	 */
	public int getPxWidth() {
		return pxWidth;
	}

	/**
	 * @return the pxHeight
	 */
	public int getPxHeight() {
		return pxHeight;
	}

	/**
	 * @return the cropTLX
	 */
	public int getCropTLX() {
		return cropTLX;
	}

	/**
	 * @return the cropTLY
	 */
	public int getCropTLY() {
		return cropTLY;
	}

	/**
	 * @return the cropBRX
	 */
	public int getCropBRX() {
		return cropBRX;
	}

	/**
	 * @return the cropBRY
	 */
	public int getCropBRY() {
		return cropBRY;
	}

	private final static String TAG = "CredTempleteStandard";

	/**
	 * 检测算法的标准Id
	 */
	private final int standardId;

	/**
	 * 证件模板Id
	 */
	private final int templeteId;

	/**
	 * 证件长宽，像素
	 * */
	private final int width;
	private final int height;

	/**
	 * 证件标准相片的长宽，像素
	 * */
	private final int pxWidth;
	private final int pxHeight;

	/**
	 * 证件标准相片的裁切区域坐标，像素
	 * */
	private final int cropTLX;
	private final int cropTLY;
	private final int cropBRX;
	private final int cropBRY;

	private static int normalizeStanderDim(int defaultvalue, int value) {
		return value < 0 || value == Integer.MAX_VALUE ? defaultvalue : value;
	}

	private CredTempleteStandard(int standardId, int templeteId, int width,
			int height, int pxWidth, int pxHeight, int croptlx,int croptly,
			int cropbrx,int cropbry) {
		this.standardId = standardId;

		this.templeteId = templeteId;

		this.width = width;
		this.height = height;

		this.pxWidth = pxWidth;
		this.pxHeight = pxHeight;

		this.cropTLX = croptlx;
		this.cropTLY= croptly;
		this.cropBRX = cropbrx;
		this.cropBRY = cropbry;
	}

	/**
	 * Overloads the generated valueOf(String) but matches on templeteId, the drawable resource id,
	 * not on standardId; it returns null rather than throwing when no constant has that template.
	 */
	public static CredTempleteStandard valueOf(int templeteID) {
		for (CredTempleteStandard val : values()) {
			if (templeteID == val.templeteId)
				return val;
		}
		return null;
	}

}
