/*
 * A playable item: text identifies it for duplicate checks, and stream opens its audio bytes.
 */
package com.quaroren.voicetracker;

import java.io.InputStream;

public interface ITextVoiceLoader {

	String text();
	
	InputStream stream() throws Exception;
}
