/*
 * Fetches the WeChat app id from the sys endpoint using an empty request, and types the reply as
 * ResponseObject<String>.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**订单服务
 * 
 * 查询微信的app_id
 */
public class WxAppIdExecutor extends JsonServiceClientExecutor<CommRequest<Void>,ResponseObject<String>>{
	private static final String endpoint="as/sec/sys/wxappid";
	private static TypeToken<ResponseObject<String>> token=new TypeToken<ResponseObject<String>>(){};
	public WxAppIdExecutor(){
		// No parameters are needed, so the request wrapper is created empty.
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}
	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
