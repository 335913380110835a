/*
 * Fetches user bills from the getUserBillListByNotPaid endpoint. It sends a GetUserBillListParam
 * as the CommRequest payload and decodes the reply as a ResponseList of UserBill.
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

public class GetUserBillListByNotPaidExcutor extends JsonServiceClientExecutor<CommRequest<GetUserBillListParam>, ResponseList<UserBill>> {

	private final static String endpoint = "as/sec/order/getUserBillListByNotPaid";

	/**
	 * Same result type as GetUserBillListByPCodeExcutor; only the endpoint and the parameter class
	 * differ, so both tokens must change if the reply shape changes.
	 */
	private static TypeToken<ResponseList<UserBill>> token = new TypeToken<ResponseList<UserBill>>() {
	};

	public GetUserBillListByNotPaidExcutor(GetUserBillListParam param) {
		super(AccessServer.append(endpoint), new CommRequest<GetUserBillListParam>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
