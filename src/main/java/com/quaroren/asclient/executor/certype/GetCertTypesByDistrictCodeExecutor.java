/*
 * Lists the cert types of one district by sending its code as a string to getCertTypeOfDistrict.
 * The reply is parsed into a ResponseList of CertType, the type named by getResultType.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class GetCertTypesByDistrictCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>,ResponseList<CertType>> {
    private static final String endpoint="as/open/certType/getCertTypeOfDistrict";
    /**
     * The token type matches the class's declared response type.
     */
    private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>(){};

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    public GetCertTypesByDistrictCodeExecutor(String districtCode) {
        // The district code is sent unchanged as the request payload; empty or null values are not
        // filtered here.
        super(AccessServer.append(endpoint), new CommRequest<String>(districtCode));
    }
}
