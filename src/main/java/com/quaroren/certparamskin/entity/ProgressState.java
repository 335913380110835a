/*
 * Each constant bundles an image resource, a title string, a description string and a progress
 * number, so a screen can draw one stage from a single value. The progress numbers are upload 40,
 * handle 80, finish 100 and error 0.
 */
package com.quaroren.certparamskin.entity;

import com.example.com.quaroren.certparamskin.R;

public enum ProgressState {
	upload(R.drawable.progress_01, R.string.cert_uploading,
			R.string.cert_uploading_descript, 40), handle(
			R.drawable.progress_02, R.string.cert_handing,
			R.string.cert_handing_descript, 80), finish(
			R.drawable.progress_04, R.string.cert_finish,
			R.string.cert_finish_descript, 100), error(R.drawable.progress_05,
			R.string.cert_error, R.string.cert_error_descript, 0);

	private int drawableid;
	private int stringid1;
	private int stringid2;
	/**
	 * Percentage for the stage. The error constant carries 0 rather than the value of the stage it
	 * failed in.
	 */
	private int progressNum;

	ProgressState(int drawid, int strid1, int strid2, int proNum) {
		this.drawableid = drawid;
		this.stringid1 = strid1;
		this.stringid2 = strid2;
		this.progressNum = proNum;
	}

	public int getDrawableid() {
		return drawableid;
	}

	public int getStringid1() {
		return stringid1;
	}

	public int getStringid2() {
		return stringid2;
	}

	public int getProgressNum() {
		return progressNum;
	}

}
