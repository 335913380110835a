/*
 * Describes a JSON call that posts a CommRequest wrapping an AddSendMaillToQueueParam to the
 * as/sec/order/addSendMailToQueue endpoint, with a plain CommResponse as the reply type; sending
 * and parsing are left to JsonServiceClientExecutor.
 */
package com.quaroren.asclient.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.order.param.AddSendMaillToQueueParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class AddSendMailToQueueExecutor extends JsonServiceClientExecutor<CommRequest<AddSendMaillToQueueParam>,CommResponse> {
   private static final String endpoint = "as/sec/order/addSendMailToQueue";
   /**
    * The anonymous TypeToken subclass yields the CommResponse Type that getResultType hands back,
    * and one static instance is shared by every executor.
    */
   private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
   };

    public AddSendMailToQueueExecutor(AddSendMaillToQueueParam param) {
        super(AccessServer.append(endpoint),new CommRequest<AddSendMaillToQueueParam>(param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }
}
