/*
 * Asks the order service for the user's paid bill list. The constructor wraps the caller's
 * GetUserBillListParam in a CommRequest and targets the endpoint resolved through
 * AccessServer.append. getResultType hands back the generic ResponseList<UserBill> type expected
 * for the reply.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.GetUserBillListParam;
import com.quaroren.asclient.entities.respone.UserBill;

import java.lang.reflect.Type;

/**订单服务
 * 
 * 查询用户的已缴费账单列表
 */
public class GetUserBillListByPaidExcutor extends JsonServiceClientExecutor<CommRequest<GetUserBillListParam>,ResponseList<UserBill>>{
	private static final String endpoint="as/sec/order/getUserBillListByPaid";
	/**
	 * The anonymous TypeToken subclass keeps the full generic type ResponseList<UserBill> at
	 * runtime, which erasure would strip from a class literal. It is built once and shared by all
	 * instances.
	 */
	private static TypeToken<ResponseList<UserBill>> token=new TypeToken<ResponseList<UserBill>>(){};
	public GetUserBillListByPaidExcutor(GetUserBillListParam params){
		super(AccessServer.append(endpoint), new CommRequest<GetUserBillListParam>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
