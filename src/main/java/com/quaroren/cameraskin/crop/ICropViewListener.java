/*
 * Callbacks for failure, crop failure, appraisal, and the start and end of the cropped animation.
 */
package com.quaroren.cameraskin.crop;

public interface ICropViewListener {

	void onFail();

	void onCropFail();

	void onAppraised();

	void onAnimateCroppedStart();

	void onAnimateCroppedFinish();

}
