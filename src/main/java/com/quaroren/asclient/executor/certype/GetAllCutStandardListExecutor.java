/*
 * Fetches the list of cut standards from the getCutStandardList endpoint with an empty request.
 * The constructor sets the URL and request, and getResultType supplies the type the inherited
 * client parses the reply into.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CutStandardInfo;
import com.quaroren.appas.restentities.certphoto.bean.IStandardCropInfo;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetAllCutStandardListExecutor extends JsonServiceClientExecutor<CommRequest<Void>,ResponseList<IStandardCropInfo>>{
    private static final String endpoint="as/open/certType/getCutStandardList";
    /**
     * The token names the concrete CutStandardInfo rather than the IStandardCropInfo in the
     * signature, so deserialization targets a class. Each element is still usable through the
     * interface.
     */
    private static TypeToken<ResponseList<CutStandardInfo>> token = new TypeToken<ResponseList<CutStandardInfo>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetAllCutStandardListExecutor() {
        // The request carries no argument, since the endpoint returns every cut standard.
        super(AccessServer.append(endpoint), new CommRequest<Void>());
    }
}
