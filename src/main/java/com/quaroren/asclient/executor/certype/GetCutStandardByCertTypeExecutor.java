/*
 * Fetches the cut standard for one string key from getCutStandardByCertType, returning a single
 * object rather than a list. The constructor fixes the URL and payload, and getResultType names
 * the parse target.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CutStandardInfo;
import com.quaroren.appas.restentities.certphoto.bean.IStandardCropInfo;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetCutStandardByCertTypeExecutor extends JsonServiceClientExecutor<CommRequest<String>,ResponseObject<IStandardCropInfo>> {
    private static final String endpoint="as/open/certType/getCutStandardByCertType";
    /**
     * The token names the concrete CutStandardInfo, while the class signature exposes
     * IStandardCropInfo, so parsing targets a real class.
     */
    private static TypeToken<ResponseObject<CutStandardInfo>> token = new TypeToken<ResponseObject<CutStandardInfo>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCutStandardByCertTypeExecutor(String param) {
        // The string is wrapped unchanged as the request's only payload.
        super(AccessServer.append(endpoint), new CommRequest<String>(param));
    }
}
