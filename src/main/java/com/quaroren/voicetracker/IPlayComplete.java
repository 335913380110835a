/*
 * Callbacks from the player's worker thread, reporting start, progress and how each stream ended.
 */
package com.quaroren.voicetracker;

public interface IPlayComplete {

	void onStart(String text);
	
	void onProgress(int read);

	void onPlayComplete();
	
	void onCanceled();

	void onError(String message, Exception e);
	
}
