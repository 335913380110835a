/*
 * Sends one picture number as a CommRequest<String> to as/sec/photo/del and reads a plain
 * CommResponse.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 描述:删除个人证照图片<br>
 */
public class DelPhotoExecutor extends JsonServiceClientExecutor<CommRequest<String> , CommResponse> {
	private static final String ENDPOINT="as/sec/photo/del";
	public DelPhotoExecutor( String picNo) {
		
		super(AccessServer.append(ENDPOINT),new CommRequest<String>(picNo));
	}

	/**
	 * CommResponse has no type parameter, so its class literal serves where the other executors
	 * use a TypeToken.
	 */
	@Override
	protected Type getResultType() {
		return CommResponse.class;
	}

}
