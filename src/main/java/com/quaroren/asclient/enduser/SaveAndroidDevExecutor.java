/*
 * Stores an Android device record: an EndDevInfo is wrapped in a CommRequest for the androidSave
 * path, and the reply is typed as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndDevInfo;

import java.lang.reflect.Type;

public class SaveAndroidDevExecutor extends
        JsonServiceClientExecutor<CommRequest<EndDevInfo>, CommResponse> {

    private static final String ENDPOINT = "as/open/dev/androidSave";
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
    };

    /**
     * 构造函数
     *
     * @param param
     */
    public SaveAndroidDevExecutor(EndDevInfo param) {
        // The same EndDevInfo type serves the androidSave, iosSave and save paths; among those
        // three executors only the path string differs.
        super(AccessServer.append(ENDPOINT), new CommRequest<EndDevInfo>(param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
