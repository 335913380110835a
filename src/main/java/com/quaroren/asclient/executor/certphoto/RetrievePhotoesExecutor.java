/*
 * Sends a photo number, wrapped in a CommRequest, to the as/sec/cert/retreivePhotoes path through
 * JsonServiceCloseableExecutor, and has the reply decoded as a ResponseList of strings.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceCloseableExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 获取用户证件全部照片
 */
public class RetrievePhotoesExecutor extends JsonServiceCloseableExecutor<CommRequest<String>, ResponseList<String>>
{
	/**
	 * 30 * 1000 * 10 evaluates to 300000; unlike the update executors here, this one passes an
	 * explicit timeout to its superclass.
	 */
	private static final int TIMEOUT = 30 * 1000 * 10;
	private static final String endpoint = "as/sec/cert/retreivePhotoes";
	/**
	 * The anonymous subclass keeps ResponseList<String> at runtime, so getResultType reports the
	 * full parameterized type rather than the erased ResponseList.
	 */
	private static TypeToken<ResponseList<String>> token = new TypeToken<ResponseList<String>>() {};

	public RetrievePhotoesExecutor(String photoNumber)
	{
		super(AccessServer.append(endpoint), TIMEOUT, new CommRequest<String>(photoNumber));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
