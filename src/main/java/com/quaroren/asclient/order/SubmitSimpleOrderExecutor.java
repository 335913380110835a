/*
 * Submits a simple order described by a single string and expects the resulting bill back as a
 * ResponseObject<UserBill>.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.UserBill;

import java.lang.reflect.Type;

/**订单服务
 * 
 * 提交简单订单
 */
public class SubmitSimpleOrderExecutor<T> extends JsonServiceClientExecutor<CommRequest<String>,ResponseObject<UserBill>>{
	private static final String endpoint="as/sec/order/submitSimpleOrder";
	private static TypeToken<ResponseObject<UserBill>> token=new TypeToken<ResponseObject<UserBill>>(){};
	
	/**
	 * The string is the whole order payload. It is wrapped in a CommRequest here with no parsing
	 * or checks.
	 */
	public SubmitSimpleOrderExecutor(String params){
		super(AccessServer.append(endpoint), new CommRequest<String>(params));
	}
	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
