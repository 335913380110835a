/*
 * Collects what a multipart upload sends: one object to be written as JSON under the "params"
 * field, and an ordered list of file parts, each with its field name, file and optional MIME type.
 * put appends a part and returns this for chaining.
 */
package com.quaroren.app.communication.jsonclient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * multipart请求的内容: 一个JSON参数部分和若干文件部分.
 */
public class MimeJsonParams {

	/** JSON参数部分的字段名 */
	public static final String FIELD_PARAMS = "params";

	private final Object params;
	private final List<FilePart> files = new ArrayList<FilePart>();

	public MimeJsonParams(Object params) {
		this.params = params;
	}

	/**
	 * 追加一个文件部分.
	 */
	public MimeJsonParams put(String field, File file, String mimeType) {
		// The same field name may be added more than once; the file must be non-null, since the
		// multipart builder reads its name.
		files.add(new FilePart(field, file, mimeType));
		return this;
	}

	public Object getParams() {
		return params;
	}

	public List<FilePart> getFiles() {
		// A read-only view: callers cannot add or remove parts, but it still reflects later put
		// calls.
		return Collections.unmodifiableList(files);
	}

	public static class FilePart {
		private final String field;
		private final File file;
		private final String mimeType;

		/**
		 * Package-private, so parts are only created through put.
		 */
		FilePart(String field, File file, String mimeType) {
			this.field = field;
			this.file = file;
			this.mimeType = mimeType;
		}

		public String getField() {
			return field;
		}

		public File getFile() {
			return file;
		}

		public String getMimeType() {
			return mimeType;
		}
	}
}
