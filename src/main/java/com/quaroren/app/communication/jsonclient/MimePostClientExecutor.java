/*
 * Uploads one multipart request and parses its JSON reply. createEntity builds a body with the
 * serialized params under "params" and each file as a binary part, wrapping it in ProgressEntity
 * when a progress handler is given. execute posts that body, applies the same empty-"data" rewrite
 * as the JSON executor and parses the text into getResultType. Each failure is first reported to
 * the progress handler through failure and then thrown as ExecuteException.
 */
package com.quaroren.app.communication.jsonclient;

import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.ProgressHandlerInterface;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

/**
 * multipart/form-data 上传(JSON参数 + 文件), 上传进度报告给 {@link ProgressHandlerInterface},
 * JSON响应解析为 {@link #getResultType()}.
 */
public abstract class MimePostClientExecutor<T> implements IExecutor<T> {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final String url;
	private final MimeJsonParams params;
	private final ProgressHandlerInterface progress;

	public MimePostClientExecutor(String url, MimeJsonParams params, ProgressHandlerInterface progress) {
		this.url = url;
		this.params = params;
		this.progress = progress;
	}

	@Override
	public T execute() throws ExecuteException {
		try {
			HttpEntity entity = HttpClientFactory.get().create().post(url, createEntity(), null).getEntity();
			// Only the first empty-string "data" is rewritten to null before parsing.
			String str = EntityUtils.toString(entity, UTF8).replaceFirst("\"data\":\"\"", "\"data\":null");
			T result = GsonFactory.SingleTon.create().fromJson(str, getResultType());
			if (result == null) {
				throw new ExecuteException("empty response from " + url);
			}
			return result;
		} catch (HttpResponseException e) {
			// An HTTP error reports its status and headers to the handler; other failures report
			// status 0 and null headers.
			failure(e.getErrorcode(), e.getHeaders(), e);
			throw new ExecuteException(e);
		} catch (ExecuteException e) {
			failure(0, null, e);
			throw e;
		} catch (Exception e) {
			failure(0, null, e);
			throw new ExecuteException(e);
		}
	}

	private void failure(int status, org.apache.http.Header[] headers, Throwable e) {
		if (progress != null) {
			progress.sendFailureMessage(status, headers, null, e);
		}
	}

	private HttpEntity createEntity() {
		// RFC6532 mode with UTF-8 lets non-ASCII field and file names go into the part headers as
		// UTF-8.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532)
				.setCharset(UTF8);
		if (params != null) {
			builder.addTextBody(MimeJsonParams.FIELD_PARAMS,
					GsonFactory.SingleTon.create().toJson(params.getParams()), ContentType.APPLICATION_JSON);
			for (MimeJsonParams.FilePart part : params.getFiles()) {
				// A file part without a MIME type is sent as application/octet-stream, and its
				// file name is taken from the file.
				ContentType type = part.getMimeType() == null ? ContentType.DEFAULT_BINARY
						: ContentType.create(part.getMimeType());
				builder.addBinaryBody(part.getField(), part.getFile(), type, part.getFile().getName());
			}
		}
		HttpEntity entity = builder.build();
		// Without a handler the body is sent unwrapped, so no progress callbacks are made.
		return progress == null ? entity : new ProgressEntity(entity, progress);
	}

	protected abstract Type getResultType();

	/**
	 * 写出请求体时报告已写字节数.
	 */
	private static class ProgressEntity extends HttpEntityWrapper {
		private final ProgressHandlerInterface progress;

		ProgressEntity(HttpEntity entity, ProgressHandlerInterface progress) {
			super(entity);
			this.progress = progress;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// total is the body length cast to int; HttpEntity reports a negative length when it
			// is unknown.
			final int total = (int) getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				private int written;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Writes each chunk straight to the wrapped stream instead of
					// FilterOutputStream's default byte-by-byte loop, then reports the running
					// count. Example: a 10000-byte body written as 4096, 4096 and 1808 bytes
					// reports 4096/10000, 8192/10000 and 10000/10000.
					out.write(b, off, len);
					written += len;
					progress.sendProgressMessage(written, total);
				}

				@Override
				public void write(int b) throws IOException {
					// Single-byte writes are counted and reported one by one.
					out.write(b);
					written++;
					progress.sendProgressMessage(written, total);
				}
			});
		}
	}
}
