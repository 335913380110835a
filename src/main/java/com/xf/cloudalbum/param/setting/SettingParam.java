/*
 * Two constructors fill different subsets of the same four fields, and the getters hand them back
 * unchanged.
 */
package com.xf.cloudalbum.param.setting;

/**
 * Data of setting/updateSetting and setting/updateSpaceSize. The space-size form leaves out the
 * album and thumbnail flags.
 */
public class SettingParam {
	private boolean calcSpaceSize;
	private long spaceSize;
	/**
	 * Boxed so that null can mark an unset flag, while calcSpaceSize and spaceSize always carry a
	 * value.
	 */
	private Boolean calcAppAlbum;
	private Boolean calcThumb;

	public SettingParam(boolean calcSpaceSize, long spaceSize, boolean calcAppAlbum, boolean calcThumb) {
		this.calcSpaceSize = calcSpaceSize;
		this.spaceSize = spaceSize;
		this.calcAppAlbum = calcAppAlbum;
		this.calcThumb = calcThumb;
	}

	/**
	 * spaceSize arrives as an int and is widened to the long field, so this form cannot carry
	 * sizes above Integer.MAX_VALUE, such as 3000000000.
	 */
	public SettingParam(boolean calcSpaceSize, int spaceSize) {
		this.calcSpaceSize = calcSpaceSize;
		this.spaceSize = spaceSize;
	}

	public boolean isCalcSpaceSize() {
		return calcSpaceSize;
	}

	public long getSpaceSize() {
		return spaceSize;
	}

	public Boolean getCalcAppAlbum() {
		return calcAppAlbum;
	}

	public Boolean getCalcThumb() {
		return calcThumb;
	}
}
