/*
 * Sends only the space-size part of the settings to setting/updateSpaceSize. It reuses
 * SettingParam through its two-argument constructor and, like UpdateSettingExecutor, expects a
 * plain CAResponse.
 */
package com.xf.cloudalbum.executor.setting;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.param.setting.SettingParam;

import java.lang.reflect.Type;

public class UpdateSpaceSizeExecutor extends
		CAJsonServiceClientExecutor<CARequest<SettingParam>, CAResponse> {
	private static final String endpoint = "setting/updateSpaceSize";
	private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {};
	
	public UpdateSpaceSizeExecutor(String userId, String appId, String sslClientId,
			boolean calcSpaceSize, int spaceSize) {
		// spaceSize is an int here, unlike the long in UpdateSettingExecutor, and only the space
		// flag and size go into the SettingParam.
		super(endpoint, appId, sslClientId, new CARequest<SettingParam>(userId, appId,
				new SettingParam(calcSpaceSize, spaceSize)));
	}

	/**
	 * @deprecated 使用 {@link #UpdateSpaceSizeExecutor(String, String, String, boolean, int)} 代替
	 * @param userId
	 * @param appId
	 */
	@Deprecated
	public UpdateSpaceSizeExecutor(String userId, String appId,
			boolean calcSpaceSize, int spaceSize) {
		// Same request as the SSL constructor, built without a client id.
		super(endpoint, appId, new CARequest<SettingParam>(userId, appId,
				new SettingParam(calcSpaceSize, spaceSize)));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
