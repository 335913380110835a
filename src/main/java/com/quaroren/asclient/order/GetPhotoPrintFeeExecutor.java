/*
 * Fetches the photo print fee as a single number. An empty CommRequest goes out, and the reply is
 * decoded as a ResponseObject holding a Float.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetPhotoPrintFeeExecutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<Float>> {

   private static final String ENDPOINT = "as/sec/order/getPhotoPrintFee";
   /**
    * Float is boxed here because a generic type argument cannot be a primitive.
    */
   private static TypeToken<ResponseObject<Float>> token = new TypeToken<ResponseObject<Float>>() {
   };

   public GetPhotoPrintFeeExecutor() {
      super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
   }

   @Override
   protected Type getResultType() {
      return token.getType();
   }

}
