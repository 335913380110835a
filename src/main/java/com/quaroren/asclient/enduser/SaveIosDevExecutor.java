/*
 * Stores an iOS device record by sending an EndDevInfo, wrapped in a CommRequest, to the iosSave
 * path; the reply type reported to the base executor is CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndDevInfo;

import java.lang.reflect.Type;

public class SaveIosDevExecutor extends JsonServiceClientExecutor<CommRequest<EndDevInfo>, CommResponse> {

    private static final String ENDPOINT = "as/open/dev/iosSave";
    /**
     * Static so that one TypeToken serves every instance; its empty body is what lets Gson capture
     * the declared type.
     */
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
    };

    /**
     * 构造函数
     *
     * @param param
     */
    public SaveIosDevExecutor(EndDevInfo param) {
        super(AccessServer.append(ENDPOINT), new CommRequest<EndDevInfo>(param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
