/*
 * Logs in against the server's form login endpoint j_spring_security_check by posting the user
 * name and password as a URL-encoded form, and turns the outcome into a CommResponse. A reply
 * without an HTTP error counts as success, and its body is discarded. Connection failures and HTTP
 * error statuses become error codes in the response, while other I/O errors are thrown as
 * ExecuteException. The form field names default to j_username and j_password and can be changed
 * through the chainable setters, which must be called before execute.
 */
package com.quaroren.asclient.security;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;
import com.quaroren.app.communication.http.RequestParams;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.error.ErrCode;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.AccessServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.ContentType;

/**
 * 客户端实现SpringSecurity登录的实现
 */
public class SpringAuthenticateProvider implements IExecutor<CommResponse> {
    /**
     * Name of the response header through which a 401 reply carries a URL-encoded JSON error
     * object.
     */
    private static final String HEADER_ERR="JSON_ERR";
    private static final String ENDPOINT ="j_spring_security_check";
    public static final String SPRING_SECURITY_FORM_PASSWORD_KEY = "j_password";
    public static final String SPRING_SECURITY_FORM_USERNAME_KEY = "j_username";

    private String key_username ="j_username";
    private String key_passwd ="j_password";
    private String checkurl;
    private String username;
    private String passwd;
    private static TypeToken<ResponseObject<String>> errToken = new TypeToken<ResponseObject<String>>() {
    };

    public SpringAuthenticateProvider(String username,String passwd)
    {
        checkurl= AccessServer.append(ENDPOINT);
        this.username = username;
        this.passwd = passwd;
    }
    public SpringAuthenticateProvider setKeyUsername(String usernamekey)
    {
        this.key_username=usernamekey;
        return this;
    }
    public SpringAuthenticateProvider setKeyPassword(String passkey)
    {
        this.key_passwd=passkey;
        return this;

    }
    @Override
    public CommResponse execute() throws ExecuteException {
        // Returned untouched on success, so callers see a response with no error set.
        CommResponse result = new CommResponse();
        try {
            HttpResponseResult response = HttpClientFactory.get().create().post(        checkurl, new RequestParams(key_username, username, key_passwd, passwd), null, ContentType.APPLICATION_FORM_URLENCODED.getMimeType()                );
            response.getEntity().consumeContent(); //不需要返回值
        } catch (ConnectException e) {
            result.err(SysModule.AS_USER.ordinal(), ErrCode.NetworkFailure.getErrCode());
            result.setMessage("network failure.");
        } catch (ClientProtocolException e){
            throw new ExecuteException(e);
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            switch (e.getErrorcode()) {
                case 401: {
                    // Only the first JSON_ERR header is used; if its value is null or cannot be
                    // decoded, errNoFound stays true and the generic user not found error is set.
                    boolean errNoFound = true;
                    for (Header h : e.getHeaders()) {
                        if (!HEADER_ERR.equals(h.getName())) {
                            continue;
                        }
                       String content = h.getValue();
                        if (content!=null){
                            try {
                                content = URLDecoder.decode(content, "UTF-8");
                                // The decoded ResponseObject replaces the default result entirely,
                                // carrying the server's own error code and message.
                                result = GsonFactory.SingleTon.create().fromJson(content, errToken.getType());
                                errNoFound = false;
                            } catch (UnsupportedEncodingException e1) {
                            }
                        }
                        break;
                    }
                    if (errNoFound) {
                        result.err(SysModule.AS_USER.ordinal(), ErrCode.PrincipalFailure.getErrCode(), "user not found.");
                    }
                    break;
                }
                case 404: {
                    // A 404 sets no error, so it is returned like a successful login.
                    break;
                }
                case 500: {
                    result.err(SysModule.AS_USER.ordinal(), ErrCode.ServerResponseFailure.getErrCode());
                    result.setMessage("core service failure.");
                    break;
                }
                default:
                    result.err(SysModule.AS_USER.ordinal(), ErrCode.ServerResponseFailure.getErrCode());
                    // For example, status 403 gives the message "core service unkonw failure.
                    // state is403", since no space is put before the code.
                    result.setMessage("core service unkonw failure. state is" + e.getErrorcode());
                    break;
            }
        }
        return result;
    }
}
