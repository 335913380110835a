package com.quaroren.app.communication.packet;

import java.io.IOException;

/**
 * 只含一个JSON段(参数)的数据包请求体.
 */
public class JsonUploadStream extends JsonFileUploadStream {

	public JsonUploadStream(Object params) throws IOException {
		super(params);
	}
}
