/*
 * Looks up a single cert mask by sending one string to the getCertMaskByCertType endpoint. The
 * reply is a ResponseObject, not a list. The constructor fixes the URL and payload, and
 * getResultType gives the parse target.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CertMaskInfo;
import com.quaroren.appas.restentities.certphoto.bean.ICertMaskInfo;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetCertMaskByCertTypeExecutor extends JsonServiceClientExecutor<CommRequest<String>,ResponseObject<ICertMaskInfo>> {
    private static final String endpoint="as/open/certType/getCertMaskByCertType";
    /**
     * The token uses the concrete CertMaskInfo, while callers see it as the interface
     * ICertMaskInfo declared on the class.
     */
    private static TypeToken<ResponseObject<CertMaskInfo>> token = new TypeToken<ResponseObject<CertMaskInfo>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertMaskByCertTypeExecutor(String param) {
        // The string is passed through unchecked as the only payload of the CommRequest.
        super(AccessServer.append(endpoint), new CommRequest<String>(param));
    }
}
