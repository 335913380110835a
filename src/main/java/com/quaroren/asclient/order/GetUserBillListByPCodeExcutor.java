/*
 * Fetches a list of user bills from the getUserBillListByPCode endpoint. It sends a PageListParams
 * as the payload and decodes the reply as a ResponseList of UserBill.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.PageListParams;
import com.quaroren.asclient.entities.respone.UserBill;

import java.lang.reflect.Type;

public class GetUserBillListByPCodeExcutor extends JsonServiceClientExecutor<CommRequest<PageListParams>, ResponseList<UserBill>> {

   private final static String endpoint = "as/sec/order/getUserBillListByPCode";

   private static TypeToken<ResponseList<UserBill>> token = new TypeToken<ResponseList<UserBill>>() {
   };

   /**
    * Any paging values come from the PageListParams object; this constructor adds none of its own.
    */
   public GetUserBillListByPCodeExcutor(PageListParams param) {
      super(AccessServer.append(endpoint), new CommRequest<PageListParams>(param));
   }

   @Override
   protected Type getResultType() {
      return token.getType();
   }

}
