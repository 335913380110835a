/*
 * Requests WeChat payment parameters through the packet executor rather than the JSON one. The
 * product info is wrapped in a CommRequest when the executor is built and is streamed as JSON when
 * the POST body is created. Replies go to the IStateListener passed in; this class declares no
 * parsed result type.
 */
package com.quaroren.asclient.order;

import com.google.gson.Gson;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.JsonUploadStream;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**订单服务
 * 
 * 查询微信支付参数
 */
public class GetWxapipayParamsExcutor extends PacketServiceClientExecutor{
	private static final String endpoint="as/sec/order/payByWx";
	private CommRequest<PayProductInfo> params;
	public GetWxapipayParamsExcutor(PayProductInfo params,PacketReceiver.IStateListener listener){
		// Declares the body as generic binary rather than JSON, since it goes out as a packet
		// stream.
		super( AccessServer.append(endpoint) ,listener, ContentType.DEFAULT_BINARY.getMimeType());
		this.params=new CommRequest<PayProductInfo>(params);
	}

	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException {
		// A length of -1 marks the content length as unknown, so the JSON is streamed without
		// being measured first.
		return new InputStreamEntity( new JsonUploadStream(params), -1);
	}

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}
}
