/*
 * Maps a numeric photo score to one of four quality bands, each carrying a label string resource
 * and a hint string resource.
 */
package com.quaroren.certcameraskin.util;

import com.quaroren.certcameraskin.R;

public enum CredPhotoLevel {
	BEST(90, Integer.MAX_VALUE, R.string.credcam_score_level1,R.string.credcam_score_levelhints1), BETTER(80, 89, R.string.credcam_score_level2,R.string.credcam_score_levelhints2), GOOD(60, 79,
			R.string.credcam_score_level3,R.string.credcam_score_levelhints3), BAD(0, 59, R.string.credcam_score_level4,R.string.credcam_score_levelhints4);

	private int minscore;
	private int maxscore;
	private int honorId;
	private int hintId;

	private CredPhotoLevel(int min, int max, int honor,int hintid) {
		this.minscore = min;
		this.maxscore = max;
		this.honorId = honor;
		this.hintId = hintid;
	}

	/**
	 * Bands are checked in declaration order and the first inclusive range that holds the score
	 * wins. For example, 85 falls in BETTER (80..89). Negative scores match no band and fall
	 * through to BAD.
	 */
	public static CredPhotoLevel level(int score) {
		for (CredPhotoLevel val : CredPhotoLevel.values()) {
			if (score >= val.minscore && score <= val.maxscore)
				return val;
		}

		return BAD;
	}

	public int getHintId() {
		return hintId;
	}
	public int getHonorId() {
		return honorId;
	}
}
