/*
 * Saves a mobile device's registration data by wrapping an EndDevInfo in a CommRequest for the
 * as/open/dev/save path; getResultType gives CommResponse as the expected reply.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndDevInfo;

import java.lang.reflect.Type;

/**
 * 保存移动设备注册信息
 */
public class SaveEndDevinfoExecutor extends
        JsonServiceClientExecutor<CommRequest<EndDevInfo>, CommResponse> {

    private static final String ENDPOINT = "as/open/dev/save";
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
    };

    /**
     * 构造函数
     *
     * @param param
     */
    public SaveEndDevinfoExecutor(EndDevInfo param) {
        // Null is not rejected here; whatever EndDevInfo the caller passes becomes the request
        // payload, unchanged by this class.
        super(AccessServer.append(ENDPOINT), new CommRequest<EndDevInfo>(param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
