/*
 * Pays a bill from the wallet by posting a WalletPayParam inside a CommRequest. The reply is typed
 * as a bare CommResponse, so no data payload type is declared.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.WalletPayParam;

import java.lang.reflect.Type;

/**订单服务
 * 钱包支付
 */
public class PayBillByWalletExcutor extends JsonServiceClientExecutor<CommRequest<WalletPayParam>,CommResponse>{
	private static final String endpoint="as/sec/order/payBillByWallet";
	/**
	 * CommResponse takes no type parameter, but it still goes through the same getResultType path
	 * as the generic executors.
	 */
	private static TypeToken<CommResponse> token=new TypeToken<CommResponse>(){};
	public PayBillByWalletExcutor(WalletPayParam Param){
		super(AccessServer.append(endpoint), new CommRequest<WalletPayParam>(Param));
	}
	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
