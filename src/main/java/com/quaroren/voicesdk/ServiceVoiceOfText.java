/*
 * Buffers the voice for a piece of text under a file name that VoiceBufferUtils derives from the
 * text's MD5 digest. VoiceOfText is called only when that file is absent.
 */
package com.quaroren.voicesdk;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asclient.voice.VoiceOfText;

import java.io.InputStream;

public class ServiceVoiceOfText extends FileBufferVoiceOfText{
	private String text;

	public ServiceVoiceOfText(String text) {
		super(VoiceBufferUtils.Instance.bufferFileInMd5(text));
		this.text = text;
	}

	@Override
	protected InputStream openVoiceInputStream() throws ExecuteException{
		return new VoiceOfText(text).execute();
	}
	
}
