/*
 * Deletes one photo by id, first creating the album through the inherited addAlbum if
 * albumNotExist says there is none. Both outcomes come back as a CAResponse.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.exception.CloudAlbumExceptionData;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.executor.photo.DeletePhotoExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

public class ServiceDeleteAlbumPicture extends ServiceAddAlbum<CAResponse> {
	protected static final String TAG="ServiceDeleteAlbumPicture";
	private long deleteId;
	
	public ServiceDeleteAlbumPicture(long id){
		deleteId=id;
	}
	@Override
	protected CAResponse exec() throws ExecuteException {
		CAResponse response = null;
		if(this.albumNotExist()){
			ResponseObject<String> responseString = this.addAlbum();
			// A failed addAlbum becomes a CAResponse whose exception data holds addAlbum's
			// message, so callers check one response type for both kinds of failure.
			if(!responseString.isSuccess()){
				CloudAlbumExceptionData data = new CloudAlbumExceptionData(responseString.getMessage());
				response = new CAResponse();
				response.setException(data);
			}else{
				response = delete();
			}
		}else{
			response = delete();
		}
		
		return response;
	}

	/**
	 * The executor's response is returned unchanged.
	 */
	private CAResponse delete() throws ExecuteException {
		DeletePhotoExecutor executor = null;
		if(this.enableSSL()){
			executor = new DeletePhotoExecutor(userId(),appId(), clientId(),deleteId);
		}else{
			executor = new DeletePhotoExecutor(userId(),appId(),deleteId);
		}
		return executor.execute();
	}

}
