/*
 * Fetches the PhotoInfo of the last photo in the current album and returns the executor's response
 * directly. If there is no album yet, one is created first through addAlbum.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.bean.exception.CloudAlbumExceptionData;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.photo.GetLastPhotoInfoExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

public class ServiceLastCredAlbum extends ServiceAddAlbum<CAResponseObject<PhotoInfo>> {
	protected static final String TAG="ServiceLastCredAlbum";

	@Override
	protected CAResponseObject<PhotoInfo> exec() throws ExecuteException {
		CAResponseObject<PhotoInfo> object = null;
		if(this.albumNotExist()){
			ResponseObject<String> responseString = this.addAlbum();
			// When album creation fails, the returned object carries only exception data built
			// from addAlbum's message. No photo request is made.
			if(!responseString.isSuccess()){
				CloudAlbumExceptionData data = new CloudAlbumExceptionData(responseString.getMessage());
				object = new CAResponseObject<PhotoInfo>();
				object.setException(data);
			}else{
				object = list();
			}
		}else{
			object = list();
		}
		
		return object;
	}

	/**
	 * The SSL constructor also takes the client id; both variants are keyed by the inherited
	 * albumId().
	 */
	private CAResponseObject<PhotoInfo> list() throws ExecuteException {

		GetLastPhotoInfoExecutor executor = null;
		if(this.enableSSL()){
			executor = new GetLastPhotoInfoExecutor(userId(),appId(),clientId(),this.albumId());
		}else{
			executor = new GetLastPhotoInfoExecutor(userId(),appId(),this.albumId());
		}
		
		
		return executor.execute();
	}

}
