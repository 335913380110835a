/*
 * Records the reason a user picked for cancelling a payment. The ISelectPayCancelParam is wrapped
 * in a CommRequest for the selectCancelPayReason endpoint, and only a plain CommResponse is
 * expected back.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.order.imp.ISelectPayCancelParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/***选择取消缴费原因
 *
 */
public class SelectCancelPayReasonExecutor extends JsonServiceClientExecutor<CommRequest<ISelectPayCancelParam>,CommResponse> {
    private static final String endpoint = "as/sec/order/selectCancelPayReason";
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {};
    /**
     * Accepts any ISelectPayCancelParam implementation and wraps it as given.
     */
    public SelectCancelPayReasonExecutor(ISelectPayCancelParam Param) {
        super(AccessServer.append(endpoint), new CommRequest<ISelectPayCancelParam>(Param));
    }
    @Override
    protected Type getResultType() {
        return token.getType();
    }
}
