/*
 * Sends a text ID, wrapped in a CommRequest and serialized to JSON, to as/open/voice/voiceById and
 * returns the HTTP response body as a raw stream. Only the endpoint and the meaning of the string
 * differ from the free-text variant.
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
 * 说明：通过简单的文本信息ID，返回给客户端语音流信息。
 */
public class VoiceOfTextID implements IExecutor<InputStream> {

	private CommRequest<String> param;
	private static final String endpoint = "as/open/voice/voiceById";

	public VoiceOfTextID(final String textid) {
		param = new CommRequest<String>(textid);
	}
	// 接口执行
	@Override
	public InputStream execute() throws ExecuteException {
		// A new agent is created on every call. The caller receives the live body stream and is
		// responsible for reading and closing it.
		try {
			HttpServiceAgent agent = HttpClientFactory.get().create();

			return agent.post(
					AccessServer.append(endpoint),
					GsonFactory.SingleTon.create().toJson(param)).getEntity()
					.getContent();
		} catch (IOException e) {
			// Every failure type is wrapped in ExecuteException, so callers see a single exception
			// type whatever went wrong.
			throw new ExecuteException(e);
		} catch (ParseException e) {
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		}
	}
}
