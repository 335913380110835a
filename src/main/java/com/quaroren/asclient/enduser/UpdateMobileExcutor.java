/*
 * Updates a mobile number. The constructor wraps an UpdateMobileParam in a CommRequest for
 * updateMobile under as/sec, and getResultType gives CommResponse to the base executor as the
 * reply type.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.UpdateMobileParam;

import java.lang.reflect.Type;

/**
 * 更新手机号
 */
public class UpdateMobileExcutor extends
        JsonServiceClientExecutor<CommRequest<UpdateMobileParam>, CommResponse> {

    private static final String endpoint = "as/sec/user/updateMobile";

    /**
     * One static token is shared by all instances; the empty class body is what lets Gson see the
     * type argument.
     */
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
    };

    /**
     * 构造函数
     * 
     * @param param 修改的参数
     */
    public UpdateMobileExcutor(UpdateMobileParam param) {
        super(AccessServer.append(endpoint), new CommRequest<UpdateMobileParam>(
                param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
