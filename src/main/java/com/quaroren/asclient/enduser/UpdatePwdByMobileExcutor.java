/*
 * Changes a password by mobile number. An UpdatePwdParam is wrapped in a CommRequest for
 * updatePwdByMobile, which sits under as/open, whereas updatePassword sits under as/sec;
 * getResultType names CommResponse as the reply.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.UpdatePwdParam;

import java.lang.reflect.Type;

/**
 * 通过手机号修改密码
 */
public class UpdatePwdByMobileExcutor extends
        JsonServiceClientExecutor<CommRequest<UpdatePwdParam>, CommResponse> {

    private static final String endpoint = "as/open/user/updatePwdByMobile";
    private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
    };

    /**
     * 构造函数
     * 
     * @param param
     *            修改密码的参数
     */
    public UpdatePwdByMobileExcutor(UpdatePwdParam param) {
        // The parameter object is wrapped as given; its fields hold whatever the caller set before
        // building this executor.
        super(AccessServer.append(endpoint), new CommRequest<UpdatePwdParam>(
                param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
