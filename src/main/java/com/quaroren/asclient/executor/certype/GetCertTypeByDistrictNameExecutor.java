/*
 * Lists cert types for a district given by name. It sends that name as a plain string to
 * as/open/cert/certtypesBydistrictname, a path outside the certType group. It expects a
 * ResponseList of CertType parsed via getResultType.
 */
package com.quaroren.asclient.executor.certype;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class GetCertTypeByDistrictNameExecutor extends JsonServiceClientExecutor<CommRequest<String> ,ResponseList<CertType>>{
    private static final String endpoint="as/open/cert/certtypesBydistrictname";
    private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>(){};

    public GetCertTypeByDistrictNameExecutor(String districtName) {
        // The district name string is the request's only payload and is not checked here.
        super(AccessServer.append(endpoint), new CommRequest<String>(districtName));
    }

    @Override
    protected Type getResultType() {
        // The token keeps the generic ResponseList<CertType> available at runtime for the
        // inherited client.
        return token.getType();
    }
}
