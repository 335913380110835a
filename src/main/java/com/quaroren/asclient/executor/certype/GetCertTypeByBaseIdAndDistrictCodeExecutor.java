/*
 * Resolves one CertType from a parameter object sent to the getCertTypeByBaseIdAndDistrictCode
 * endpoint. The constructor packs that parameter and the full URL. getResultType supplies
 * ResponseObject<CertType>, so the reply is parsed as a single cert type rather than a list.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.param.GetCertTypeByBaseIdAndDistrictCodeParam;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class GetCertTypeByBaseIdAndDistrictCodeExecutor extends JsonServiceClientExecutor<CommRequest<GetCertTypeByBaseIdAndDistrictCodeParam>,ResponseObject<CertType>>{
    private static final String endpoint="as/open/certType/getCertTypeByBaseIdAndDistrictCode";
    /**
     * The token type matches the generic response type declared on the class.
     */
    private static TypeToken<ResponseObject<CertType>> token = new TypeToken<ResponseObject<CertType>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertTypeByBaseIdAndDistrictCodeExecutor(GetCertTypeByBaseIdAndDistrictCodeParam param) {
        // The whole parameter object becomes the request payload, with no checks made before it is
        // sent.
        super(AccessServer.append(endpoint), new CommRequest<GetCertTypeByBaseIdAndDistrictCodeParam>(param));
    }
}
