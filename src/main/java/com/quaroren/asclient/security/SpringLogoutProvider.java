/*
 * Logs the current session out by posting an empty request to the server's
 * j_spring_security_logout endpoint, and maps the outcome onto a CommResponse. Success and 404
 * leave the response without an error, while a refused connection or an HTTP error status sets an
 * AS_USER error code. Other I/O errors are thrown as ExecuteException.
 */
package com.quaroren.asclient.security;

import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.error.ErrCode;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.AccessServer;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.client.ClientProtocolException;

public class SpringLogoutProvider implements IExecutor<CommResponse> {
    private static final String ENDPOINT ="j_spring_security_logout";
    private String checkurl;

    public SpringLogoutProvider()
    {
        checkurl= AccessServer.append(ENDPOINT);
    }

    @Override
    public CommResponse execute() throws ExecuteException {
        CommResponse result = new CommResponse();
        try {
            HttpResponseResult response = HttpClientFactory.get().create().post(checkurl);
            // The body is consumed only so the entity's content is released; nothing in it is
            // read.
            response.getEntity().consumeContent(); //不需要返回值
        } catch (ConnectException e) {
            result.err(SysModule.AS_USER.ordinal(), ErrCode.NetworkFailure.getErrCode());
            result.setMessage("network failure.");
        } catch (ClientProtocolException e) {
            throw new ExecuteException(e);
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            switch (e.getErrorcode()) {
                case 401: {
                    result.err(SysModule.AS_USER.ordinal(), ErrCode.PrincipalFailure.getErrCode());
                    result.setMessage("pwd error.");
                    break;
                }
                case 404: {
                    break;
                }
                // Every status other than 401 and 404, including 500, becomes
                // ServerResponseFailure with the message "network failure.", the same text used
                // for a refused connection.
                default:
                    result.err(SysModule.AS_USER.ordinal(), ErrCode.ServerResponseFailure.getErrCode());
                    result.setMessage("network failure.");
                    break;
            }
        }
        return result;
    }
}
