/*
 * Lists cert types from the getCertTypeOfNamespace endpoint using a request with no argument. The
 * constructor sets the URL. getResultType gives the ResponseList<CertType> parse type.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class GetCertTypesOfNamespaceExecutor  extends JsonServiceClientExecutor<CommRequest<Void>,ResponseList<CertType>>{
    private static final String endpoint="as/open/certType/getCertTypeOfNamespace";
    /**
     * The token keeps the generic list type at runtime; it matches the declared response type.
     */
    private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertTypesOfNamespaceExecutor() {
        // No argument is passed to the request, so the reply depends only on the endpoint.
        super(AccessServer.append(endpoint), new CommRequest<Void>());
    }

}
