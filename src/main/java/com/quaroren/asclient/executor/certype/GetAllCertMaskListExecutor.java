/*
 * Fetches every cert mask from the access server's getAllCertMaskList endpoint. The constructor
 * fixes the URL and an argument-free request. getResultType gives the inherited client the list
 * type to parse the reply into.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CertMaskInfo;
import com.quaroren.appas.restentities.certphoto.bean.ICertMaskInfo;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetAllCertMaskListExecutor extends JsonServiceClientExecutor<CommRequest<Void>,ResponseList<ICertMaskInfo>> {
    private static final String endpoint="as/open/certType/getAllCertMaskList";
    /**
     * The anonymous subclass keeps the generic ResponseList<CertMaskInfo> available at runtime. It
     * names the concrete CertMaskInfo, while the class signature uses the interface ICertMaskInfo,
     * so the parse target is an instantiable class.
     */
    private static TypeToken<ResponseList<CertMaskInfo>> token = new TypeToken<ResponseList<CertMaskInfo>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetAllCertMaskListExecutor() {
        // AccessServer.append joins the relative path. The request has no argument because this
        // call takes no input.
        super(AccessServer.append(endpoint), new CommRequest<Void>());
    }
}
