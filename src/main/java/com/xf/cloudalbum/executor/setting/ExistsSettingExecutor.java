/*
 * Wraps the setting/existsSetting call in a JSON executor whose request carries only the user id
 * and whose reply is read as a CAResponseObject holding a Boolean. Callers pick the constructor
 * that takes an SSL client id or the deprecated one without it.
 */
package com.xf.cloudalbum.executor.setting;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

public class ExistsSettingExecutor extends
		CAJsonServiceClientExecutor<CARequest<String>, CAResponseObject<Boolean>> {
	private static final String endpoint = "setting/existsSetting";
	/**
	 * The anonymous TypeToken subclass keeps the generic arguments at run time, so getResultType
	 * can give the base class the full CAResponseObject<Boolean> type.
	 */
	private static final TypeToken<CAResponseObject<Boolean>> token = new TypeToken<CAResponseObject<Boolean>>() {};
	
	public ExistsSettingExecutor(String userId, String appId, String sslClientId) {
		super(endpoint, appId, sslClientId, new CARequest<String>(userId));
	}

	/**
	 * @deprecated 使用 {@link #ExistsSettingExecutor(String, String, String)} 代替
	 * @param userId
	 * @param appId
	 */
	@Deprecated
	public ExistsSettingExecutor(String userId, String appId) {
		// No SSL client id is passed on this path, so the base class gets its shorter constructor.
		super(endpoint, appId, new CARequest<String>(userId));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}	
}
