/*
 * Requests a token from the server's "auth/authorize" method. The constructor wraps the sign
 * string in a CARequest and hands it, with the app and client ids, to the CAAuthClientExecutor
 * base, which is told to read the reply as CAResponseObject<AuthInfo>.
 */
package com.xf.cloudalbum.executor;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.AuthInfo;
import com.xf.cloudalbum.communication.CAAuthClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * Token授权执行器。
 */
public class AuthExecutor extends CAAuthClientExecutor<CARequest<String>, CAResponseObject<AuthInfo>> {

    //服务端方法
    private static final String endpoint = "auth/authorize";

    //泛型信息。
    private static final TypeToken<CAResponseObject<AuthInfo>> token = new TypeToken<CAResponseObject<AuthInfo>>() {
    };


    public AuthExecutor(String appId,String clientId,String sign) {
        super(endpoint, appId, clientId, new CARequest<>(sign));
    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the generic arguments that erasure would drop, so
        // this returns the full parameterized type.
        return token.getType();
    }
}
