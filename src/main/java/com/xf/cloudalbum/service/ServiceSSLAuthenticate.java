/*
 * Base for services that run through IExecutor. The final execute optionally refreshes a TEA key
 * and then delegates to the subclass's exec. When SSL is enabled and ClientAuthUtil reports the
 * TEA key as timed out, authorize signs a request, sends it through AuthExecutor and stores the
 * returned key and timeout in ClientAuthUtil before exec runs. Runtime and crypto/encoding
 * exceptions are rewrapped so that callers only ever see ExecuteException.
 */
package com.xf.cloudalbum.service;

import android.util.Log;

import com.xf.cloudalbum.bean.AuthInfo;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.communication.ClientAuthUtil;
import com.xf.cloudalbum.executor.AuthExecutor;
import com.xf.cloudalbum.util.Base64;
import com.xf.cloudalbum.util.EncodeUtil;
import com.xf.cloudalbum.util.TEAUtil;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public abstract class ServiceSSLAuthenticate<T> implements IExecutor<T> {
	private static final String TAG="ServiceSSLAuthenticate";
	/**
	 * Final and initialised inline, so the flag cannot change per instance or per call.
	 */
	private final boolean ssl = false;
	

	/**
	 * ExecuteException raised by authorize or exec is not caught here and passes through
	 * unchanged. RuntimeException and the two checked exceptions are wrapped.
	 */
	@Override
	public final T execute() throws ExecuteException {
		try {
			if(enableSSL()){
				if(ClientAuthUtil.isTeaTimeout()){
					authorize();
				}
			}
			return exec();
		}catch(RuntimeException e){
			throw new ExecuteException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new ExecuteException(e);
		} catch (UnsupportedEncodingException e) {
			throw new ExecuteException(e);
		} 
	}
	
	protected final boolean enableSSL(){
		return ssl;
	}
	
	
	
	/**
	 * Never returns false: an error response throws ExecuteException, and success stores the key
	 * and returns true.
	 */
	private boolean authorize() throws NoSuchAlgorithmException, UnsupportedEncodingException, ExecuteException {

			CloudAlbum cloudAlbum = CloudAlbumConfig.instance.getCloudAlbum();
			String appId = cloudAlbum.getAppId();
			String clientId = cloudAlbum.getSslClientId();
			String serverKey = "SERVER_KEY_PLACEHOLDER";
			// The signature input is appId, clientId and the server key concatenated in that
			// order, encoded with EncodeUtil.encodeMD5X16 using UTF-8.
			String x16 = new String(appId+clientId+serverKey);
			String sign = EncodeUtil.encodeMD5X16(x16,"UTF-8");
			AuthExecutor executor = new AuthExecutor(appId,clientId,sign);
			CAResponseObject<AuthInfo> response = executor.execute();
			if(response.isError()){
				throw new ExecuteException(">>授权失败"+response.getException().getMessage());
			}else{
				AuthInfo authInfo = response.getData();
				String teaKey = authInfo.getTEACodecKey();
				// The key arrives as Base64 text. It is decoded to bytes and converted to an int
				// array starting at offset 0, the form ClientAuthUtil.setTeaKey takes.
				byte[] teaData = Base64.decode(teaKey);
				int[] key = TEAUtil.bytesToInts(teaData, 0);
				Log.w(TAG, "obtain tea key");
				ClientAuthUtil.setTeaKey(key);
				// Storing the timeout is what lets later isTeaTimeout checks skip authorization
				// until it expires.
				ClientAuthUtil.setTeaTimeout(authInfo.getTimeout());
				return true;
			}
		
	}
	
	protected abstract T exec() throws ExecuteException ;

}
