/*
 * Sends a CertGuideParam in a CommRequest to as/sec/sys/getCertGuide and declares the reply as a
 * ResponseObject of CertGuide. This is the only sub-path in this package under sec rather than
 * open.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CertGuide;
import com.quaroren.asclient.entities.CertGuideParam;

import java.lang.reflect.Type;

/**
 * 获取证件上传说明
 */
public class GetCertGuideExcutor
        extends
        JsonServiceClientExecutor<CommRequest<CertGuideParam>, ResponseObject<CertGuide>> {

    private static final String endpoint = "as/sec/sys/getCertGuide";

    private static TypeToken<ResponseObject<CertGuide>> token = new TypeToken<ResponseObject<CertGuide>>() {
    };

    public GetCertGuideExcutor(CertGuideParam param) {
        super(AccessServer.append(endpoint), new CommRequest<CertGuideParam>(param));
    }

    /**
     * Returns the captured generic type. The static token is built once and shared by every
     * instance.
     */
    @Override
    protected Type getResultType() {
        return token.getType();
    }


}
