/*
 * Turns text into a voice stream. The text is wrapped in a CommRequest, serialized to JSON by the
 * GsonFactory instance and posted to as/open/voice/voiceFree. The raw body stream of the HTTP
 * response is returned without being parsed.
 */
package com.quaroren.asclient.voice;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpServiceAgent;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.AccessServer;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.ParseException;

/**
 * 说明：通过简单的文本信息，返回语音流信息。
 */
public class VoiceOfText implements IExecutor<InputStream> {
	private CommRequest<String> param;
	private static final String endpoint = "as/open/voice/voiceFree";
	
	public VoiceOfText(final String text) {
		param = new CommRequest<String>(text);
	}
	
	// 接口执行
	@Override
	public InputStream execute() throws ExecuteException {
		// Each call gets a new HttpServiceAgent from the factory. The returned stream is the
		// response body itself, so reading and closing it is left to the caller.
		try {
			HttpServiceAgent agent = HttpClientFactory.get().create();

			return agent.post(
					AccessServer.append(endpoint),
					GsonFactory.SingleTon.create().toJson(param)).getEntity()
					.getContent();
		} catch (IOException e) {
			// I/O, parse and HTTP status failures are each rethrown as ExecuteException, the one
			// checked exception execute declares.
			throw new ExecuteException(e);
		} catch (ParseException e) {
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		}
	}
}
