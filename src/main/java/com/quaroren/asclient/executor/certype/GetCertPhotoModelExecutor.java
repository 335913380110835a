/*
 * Fetches the cert photo model for a GetCertPhotoModelParam from the getCertPhotoModel endpoint.
 * The constructor wraps the parameter and fixes the URL. getResultType returns the
 * ResponseObject<CertTypeModelBean> type the inherited client uses to read the reply.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.bean.CertTypeModelBean;
import com.quaroren.appas.restentities.certphoto.param.GetCertPhotoModelParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetCertPhotoModelExecutor extends JsonServiceClientExecutor<CommRequest<GetCertPhotoModelParam>,ResponseObject<CertTypeModelBean>> {
    private static final String endpoint="as/open/certType/getCertPhotoModel";
    /**
     * The declared and tokenized types match here, because CertTypeModelBean is used directly
     * rather than through an interface.
     */
    private static TypeToken<ResponseObject<CertTypeModelBean>> token = new TypeToken<ResponseObject<CertTypeModelBean>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertPhotoModelExecutor(GetCertPhotoModelParam getCertPhotoModelParam) {
        // The parameter object is wrapped as-is into a CommRequest; nothing here validates it.
        super(AccessServer.append(endpoint), new CommRequest<GetCertPhotoModelParam>(getCertPhotoModelParam));
    }
}
