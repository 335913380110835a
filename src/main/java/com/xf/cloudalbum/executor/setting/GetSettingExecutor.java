/*
 * Wraps the setting/getSetting call in a JSON executor whose request carries only the user id and
 * whose reply is read as a CAResponseObject holding a UserSetting. It is built the same way as
 * ExistsSettingExecutor, with an SSL constructor and a deprecated constructor without SSL.
 */
package com.xf.cloudalbum.executor.setting;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.UserSetting;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

public class GetSettingExecutor extends
		CAJsonServiceClientExecutor<CARequest<String>, CAResponseObject<UserSetting>> {
	private static final String endpoint = "setting/getSetting";
	/**
	 * Keeps the nested generic type CAResponseObject<UserSetting> at run time; a plain class
	 * literal would lose the UserSetting part.
	 */
	private static final TypeToken<CAResponseObject<UserSetting>> token = new TypeToken<CAResponseObject<UserSetting>>() {};
	
	public GetSettingExecutor(String userId, String appId, String sslClientId) {
		super(endpoint, appId, sslClientId, new CARequest<String>(userId));
	}

	/**
	 * @deprecated 使用 {@link #GetSettingExecutor(String, String, String)} 代替
	 * @param userId
	 * @param appId
	 */
	@Deprecated
	public GetSettingExecutor(String userId, String appId) {
		// The request body is the user id alone; appId goes to the base class, not into the
		// request.
		super(endpoint, appId, new CARequest<String>(userId));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
