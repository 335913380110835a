/*
 * Fetches a photo model together with its image positions by sending a
 * GetPhotoModelAndPositionsParam to getPhotoModelAndPositions. The reply is parsed as one
 * PhotoImagePositionInfo. The constructor fixes the URL and wraps the parameter, and getResultType
 * returns the parse type.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.bean.PhotoImagePositionInfo;
import com.quaroren.appas.restentities.base.param.GetPhotoModelAndPositionsParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetPhotoModelAndPositionsExecutor extends JsonServiceClientExecutor<CommRequest<GetPhotoModelAndPositionsParam>,ResponseObject<PhotoImagePositionInfo>>{
    private static final String endpoint="as/open/certType/getPhotoModelAndPositions";
    /**
     * The token type equals the declared response type, so no interface-to-class substitution is
     * needed.
     */
    private static TypeToken<ResponseObject<PhotoImagePositionInfo>> token = new TypeToken<ResponseObject<PhotoImagePositionInfo>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetPhotoModelAndPositionsExecutor(GetPhotoModelAndPositionsParam getPhotoModelAndPositionsParam) {
        // The parameter object is passed through as the complete request payload, without
        // validation here.
        super(AccessServer.append(endpoint), new CommRequest<GetPhotoModelAndPositionsParam>(getPhotoModelAndPositionsParam));
    }
}
