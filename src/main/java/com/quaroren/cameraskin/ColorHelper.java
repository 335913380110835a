/*
 * Builds a ColorStateList with a single entry whose empty state set matches every view state, so
 * the one given color applies in all states.
 */
package com.quaroren.cameraskin;

import android.content.res.ColorStateList;

public class ColorHelper {
	private final static int[][] EMPTY_STATE = new int[][] { new int[0] };

	public static ColorStateList createColor(int defaultColor) {
		return new ColorStateList(EMPTY_STATE, new int[] { defaultColor });
	}
}
