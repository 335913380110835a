package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * POST数据包流(见 {@link PacketReceiver}), 把响应的各段依次交给监听器.
 * HTTP 401 抛出 {@link AuthenticateException}.
 */
public abstract class PacketServiceClientExecutor implements IExecutor<Void> {

	/** 读超时(毫秒): 服务端会在处理过程中陆续写出各段 */
	private static final int SOCKET_TIMEOUT = 5 * 60 * 1000;

	private final String url;
	private final PacketReceiver.IStateListener listener;
	private final String contentType;

	public PacketServiceClientExecutor(String url, PacketReceiver.IStateListener listener, String contentType) {
		this.url = url;
		this.listener = listener;
		this.contentType = contentType;
	}

	@Override
	public Void execute() throws ExecuteException {
		final HttpPost post = new HttpPost(url);
		HttpEntity entity = null;
		try {
			entity = createPostEntity();
			if (contentType != null && entity instanceof AbstractHttpEntity) {
				((AbstractHttpEntity) entity).setContentType(contentType);
			}
			post.setEntity(entity);
			HttpResponseResult result = HttpClientFactory.get().create().execute(post, SOCKET_TIMEOUT);
			listener.onStart(new ICloseable() {
				@Override
				public void close() throws IOException {
					post.abort();
				}
			});
			InputStream in = result.getEntity().getContent();
			new PacketReceiver(in, listener).receive();
			listener.onEnd();
			return null;
		} catch (HttpResponseException e) {
			if (e.getErrorcode() == 401) {
				throw new AuthenticateException(e);
			}
			throw new ExecuteException(e);
		} catch (IOException e) {
			throw new ExecuteException(e);
		} catch (RuntimeException e) {
			throw new ExecuteException(e);
		} finally {
			// Releases the connection without draining a stream the server may still hold open.
			post.abort();
			if (entity != null) {
				try {
					entity.getContent().close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * @return 请求体, 一般为包装 JsonUploadStream/JsonFileUploadStream 的 InputStreamEntity
	 */
	protected abstract HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException;

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}
}
