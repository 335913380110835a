/*
 * Buffers voice fetched by id through VoiceOfTextID, in a file named after the id plus ".pcm", so
 * repeated ids reuse one file.
 */
package com.quaroren.voicesdk;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asclient.voice.VoiceOfTextID;

import java.io.InputStream;

public class ServiceVoiceOfTextID extends FileBufferVoiceOfText {
	
	private String id;

	public ServiceVoiceOfTextID(String id) {
		super(VoiceBufferUtils.Instance.bufferFile(id));
		this.id = id;
	}

	@Override
	protected InputStream openVoiceInputStream() throws ExecuteException {
		return new VoiceOfTextID(id).execute();
	}

}
