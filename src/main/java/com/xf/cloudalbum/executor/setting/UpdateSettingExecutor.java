/*
 * Sends a full setting update to setting/updateSetting. The four values (space flag, space size,
 * album flag, thumb flag) are packed into one SettingParam inside a CARequest that also carries
 * the user and app ids. The reply is a plain CAResponse with no data part.
 */
package com.xf.cloudalbum.executor.setting;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.param.setting.SettingParam;

import java.lang.reflect.Type;

public class UpdateSettingExecutor extends
		CAJsonServiceClientExecutor<CARequest<SettingParam>, CAResponse> {
	private static final String endpoint = "setting/updateSetting";
	/**
	 * CAResponse has no generic part, so this token only stands for the plain type.
	 */
	private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {};
	
	public UpdateSettingExecutor(String userId, String appId, String sslClientId,
			boolean calcSpaceSize, long spaceSize, boolean calcAppAlbum,
			boolean calcThumb) {
		// Unlike the read executors, appId is passed both to the base class and inside the
		// request, and spaceSize is a long here.
		super(endpoint, appId, sslClientId, new CARequest<SettingParam>(userId, appId,
				new SettingParam(calcSpaceSize, spaceSize, calcAppAlbum,
						calcThumb)));
	}

	/**
	 * @deprecated 使用 {@link #UpdateSettingExecutor(String, String, String, boolean, long, boolean, boolean)} 代替
	 * @param userId
	 * @param appId
	 */
	@Deprecated
	public UpdateSettingExecutor(String userId, String appId,
			boolean calcSpaceSize, long spaceSize, boolean calcAppAlbum,
			boolean calcThumb) {
		// Same request as the SSL constructor, built without a client id.
		super(endpoint, appId, new CARequest<SettingParam>(userId, appId,
				new SettingParam(calcSpaceSize, spaceSize, calcAppAlbum,
						calcThumb)));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
