/*
 * Asks whether a receipt record exists for a picture id. The id string is sent wrapped in a
 * CommRequest to the cert isReceiptByPicNo endpoint, and the reply is typed as
 * ResponseObject<Boolean>.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**订单服务
 * as/sec/cert/isReceiptByPicNo 根据图片Id检查是否有领取记录
 */
public class IsReceiptByPicNoExcutor extends JsonServiceClientExecutor<CommRequest<String>,ResponseObject<Boolean>>{
	private static final String endpoint="as/sec/cert/isReceiptByPicNo";
	private static TypeToken<ResponseObject<Boolean>> token=new TypeToken<ResponseObject<Boolean>>(){};
	public IsReceiptByPicNoExcutor(String params){
		// The picture id is sent as the request payload exactly as given.
		super(AccessServer.append(endpoint), new CommRequest<String>(params));
	}
	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
