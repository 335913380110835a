/*
 * Converts one standard's template size and crop box into display pixels shifted by a fixed
 * offset, for placing the template on the current screen. Each getter computes its value on first
 * call through pxToDisplayPx and then offsetX or offsetY, and caches it in a field that starts at
 * -1; a result below zero is not kept and is recomputed on the next call.
 */
package com.quaroren.opencvcamera.standard;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class CredTempleteStandardOffset {

	private final int offsetX;
	private final int offsetY;
	private final CredTempleteStandard standard;
	private final ITempleteFeature template;
	private DisplayMetrics dm;

	public CredTempleteStandardOffset(CredTempleteStandard standard,
			DisplayMetrics displayMetrics, ITempleteFeature templeteFeature,
			int offsetx, int offsety) {
		this.standard = standard;
		this.dm = displayMetrics;
		this.offsetX = offsetx;
		this.offsetY = offsety;
		this.template = templeteFeature;
	}

	/**
	 * -1 marks a value that has not been computed yet.
	 */
	private int cropBRX = -1;
	private int cropBRY = -1;
	private int cropTLX = -1;
	private int cropTLY = -1;
	private int height = -1;
	private int width = -1;
	private int jawMarginTop = -1;

	public int getCropBRX() {
		if (cropBRX < 0) {
			cropBRX = offsetX(pxToDisplayPx(standard.getCropBRX()));
		}
		return cropBRX;

	}

	public int getCropBRY() {
		if (cropBRY < 0) {
			cropBRY = offsetY(pxToDisplayPx(standard.getCropBRY()));
		}
		return cropBRY;

	}

	public int getCropTLX() {
		if (cropTLX < 0) {
			cropTLX = offsetX(pxToDisplayPx(standard.getCropTLX()));
		}
		return cropTLX;

	}

	public int getCropTLY() {
		if (cropTLY < 0) {
			cropTLY = offsetY(pxToDisplayPx(standard.getCropTLY()));
		}
		return cropTLY;
	}

	public int getHeight() {
		if (height < 0) {
			height = offsetY(pxToDisplayPx(standard.getHeight()));
		}
		return height;
	}

	public int getWidth() {
		if (width < 0) {
			width = offsetX(pxToDisplayPx(standard.getWidth()));
		}
		return width;
	}

	/**
	 * Leaves Integer.MAX_VALUE and MIN_VALUE unshifted; these are what the float-to-int cast in
	 * pxToDisplayPx yields when the converted size overflows int.
	 */
	private int offsetX(int x) {
		return isEffectiveValue(x) ? x - offsetX : x;
	}

	private int offsetY(int y) {
		return isEffectiveValue(y) ? y - offsetY : y;
	}

	public boolean isEffectiveValue(int value) {
		return value != Integer.MAX_VALUE && value != Integer.MIN_VALUE;
	}

	/**
	 * Float.MIN_VALUE is the smallest positive float, not the most negative, so negative extremes
	 * still count as effective here; the same holds for Double.MIN_VALUE.
	 */
	public boolean isEffectiveValue(float value) {
		return value != Float.MAX_VALUE && value != Float.MIN_VALUE;
	}

	public boolean isEffectiveValue(double value) {
		return value != Double.MAX_VALUE && value != Double.MIN_VALUE;
	}

	/**
	 * Unboxes the argument, so a null Long throws NullPointerException.
	 */
	public boolean isEffectiveValue(Long value) {
		return value != Long.MAX_VALUE && value != Long.MIN_VALUE;
	}

	// Template coordinates are at double density: halve them, then treat as dp.
	private int pxToDisplayPx(int px) {
		// Example at density 2.0: cropBRX 569 halves to 284.5, Math.round gives 285,
		// applyDimension multiplies by the density for 570, and getCropBRX with an offsetX of 20
		// returns 550.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Math.round(px / 2.0f), dm);
	}
}
