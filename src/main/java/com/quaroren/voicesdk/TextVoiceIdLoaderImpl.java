/*
 * Adapts a string to ITextVoiceLoader: the same string is reported as the text and passed to
 * ServiceVoiceOfText, so its stream comes from the MD5-keyed cache.
 */
package com.quaroren.voicesdk;

import com.quaroren.voicetracker.ITextVoiceLoader;

import java.io.InputStream;

public class TextVoiceIdLoaderImpl implements ITextVoiceLoader{
	
	private final String id;

	public TextVoiceIdLoaderImpl(String text) {
		this.id = text;
	}

	@Override
	public String text() {
		return id;
	}

	@Override
	public InputStream stream() throws Exception {
		return new ServiceVoiceOfText(id).execute();
	}

}
