/*
 * Requests a photo key string from as/open/user/getCertPhotoKey, a user path rather than a
 * certType one. It sends a GetPhotoKeyParam and expects a ResponseObject wrapping a String. The
 * class carries @Deprecated.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.test.GetPhotoKeyParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

@Deprecated
public class GetCertPhotoKeyExecutor extends JsonServiceClientExecutor<CommRequest<GetPhotoKeyParam>,ResponseObject<String>>{
    private static final String endpoint="as/open/user/getCertPhotoKey";
    /**
     * String is already concrete, so the token can repeat the declared response type exactly.
     */
    private static TypeToken<ResponseObject<String>> token = new TypeToken<ResponseObject<String>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertPhotoKeyExecutor(GetPhotoKeyParam getPhotoKeyParam) {
        // The parameter object becomes the whole request payload.
        super(AccessServer.append(endpoint), new CommRequest<GetPhotoKeyParam>(getPhotoKeyParam));
    }
}
