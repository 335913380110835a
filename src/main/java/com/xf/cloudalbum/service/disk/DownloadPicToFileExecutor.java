/*
 * Fetches one photo's picture by its key through the shared HTTP client and streams it to disk.
 * execute makes the parent directory if needed, copies into the .part file, then moves it into
 * place, wrapping every failure in ExecuteException.
 */
package com.xf.cloudalbum.service.disk;

import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseResult;
import com.quaroren.app.communication.http.RequestParams;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Downloads the original picture of a cloud photo into a file. The picture is written to a
 * temporary file beside the target first, so a failed download leaves no partial target.
 */
public class DownloadPicToFileExecutor implements IExecutor<Void> {
	private final File target;
	private final PhotoInfo photo;

	public DownloadPicToFileExecutor(File target, PhotoInfo photo) {
		this.target = target;
		this.photo = photo;
	}

	@Override
	public Void execute() throws ExecuteException {
		// The temporary name is the target path plus .part, so photo.jpg becomes photo.jpg.part; a
		// leftover file of that name is overwritten by FileOutputStream.
		File tmp = new File(target.getPath() + ".part");
		try {
			File dir = target.getAbsoluteFile().getParentFile();
			// getAbsoluteFile keeps a bare relative name from giving a null parent; mkdirs
			// returning false while the directory is still missing counts as failure.
			if (dir != null && !dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			HttpResponseResult result = HttpClientFactory.get().create()
					.get(CAServer.picUrl(photo.getPhotoKey()), new Header[0], new RequestParams());
			HttpEntity entity = result.getEntity();
			if (entity == null) {
				throw new IOException("empty picture " + photo.getPhotoKey());
			}
			InputStream in = entity.getContent();
			OutputStream out;
			// If the temporary file cannot be opened, the response stream is closed before
			// rethrowing, so it is not left open.
			try {
				out = new FileOutputStream(tmp);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// The streams are closed whether the copy ends normally or with an exception.
				out.close();
				in.close();
			}
			// The old target is deleted before the rename, since renameTo may not replace an
			// existing file; between these two steps no target exists.
			if (target.exists() && !target.delete()) {
				throw new IOException("cannot replace " + target);
			}
			if (!tmp.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
			return null;
		} catch (Exception e) {
			tmp.delete();
			throw new ExecuteException(e);
		}
	}
}
