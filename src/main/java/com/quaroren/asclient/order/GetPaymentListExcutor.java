/*
 * Fetches the payment list with a payload-free CommRequest and decodes it as a ResponseList of
 * Payment, through the type in token.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.Payment;

import java.lang.reflect.Type;

public class GetPaymentListExcutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseList<Payment>> {

   private final static String endpoint = "as/sec/order/getPaymentList";

   private static TypeToken<ResponseList<Payment>> token = new TypeToken<ResponseList<Payment>>() {
   };

   /**
    * No argument is needed, so the no-arg CommRequest is used. The result type matches
    * GetDepositListExcutor, which targets a different endpoint.
    */
   public GetPaymentListExcutor() {
      super(AccessServer.append(endpoint), new CommRequest<Void>());
   }


   @Override
   protected Type getResultType() {
      return token.getType();
   }

}
