/*
 * Reads PhotoWarehouse entries from as/sec/cert/getPhotoWarehouse as a
 * ResponseList<PhotoWarehouse>. The constructor takes no input, so every instance sends the same
 * request.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.PhotoWarehouse;

import java.lang.reflect.Type;

/**
 * 描述:获取个人证件照仓库<br>
 */
public class GetPhotoWareHouseExecutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseList<PhotoWarehouse>>{

	private static final String ENDPOINT="as/sec/cert/getPhotoWarehouse";
	public GetPhotoWareHouseExecutor() {
		// No payload here: the CommRequest<Void> comes from its no-argument constructor, so the
		// body carries no caller data.
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
		
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	private static TypeToken<ResponseList<PhotoWarehouse>> token = new TypeToken<ResponseList<PhotoWarehouse>>() {
	};
}
