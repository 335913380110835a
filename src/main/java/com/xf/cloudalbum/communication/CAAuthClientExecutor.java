package com.xf.cloudalbum.communication;

/**
 * Executor of the authorization call: like CAJsonServiceClientExecutor, but the query always
 * names appId and clientId and is never signed, since the call itself obtains the key.
 */
public abstract class CAAuthClientExecutor<P, T> extends CAJsonServiceClientExecutor<P, T> {

	public CAAuthClientExecutor(String endpoint, String appId, String clientId, P param) {
		super(endpoint, appId, clientId, param);
	}

	@Override
	protected String requestUrl(String body) {
		return ClientAuthUtil.signUrl(CAServer.append(endpoint()), appId(), clientId(), null);
	}
}
