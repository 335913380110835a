/*
 * Fetches the wallet payment parameters for one product. The PayProductInfo given to the
 * constructor is wrapped in a CommRequest bound to the walletPayParam endpoint, and getResultType
 * tells the JSON executor to expect a ResponseObject<WalletParam>.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.WalletParam;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;

import java.lang.reflect.Type;

/**
 * 查询钱包支付参数
 */
public class GetWalletPayParamsExcutor
		extends
			JsonServiceClientExecutor<CommRequest<PayProductInfo>, ResponseObject<WalletParam>> {
	private static final String endpoint = "as/sec/order/walletPayParam";
	/**
	 * Created once when the class loads and reused by every instance, because the captured generic
	 * type never changes.
	 */
	private static TypeToken<ResponseObject<WalletParam>> token = new TypeToken<ResponseObject<WalletParam>>() {};

	public GetWalletPayParamsExcutor(PayProductInfo params) {
		super(AccessServer.append(endpoint), new CommRequest<PayProductInfo>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
