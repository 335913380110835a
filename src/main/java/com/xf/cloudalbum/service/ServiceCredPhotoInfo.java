/*
 * Fetches the details of one photo by its id and converts the cloud album response into a generic
 * ResponseObject. Unlike the album services, it neither checks nor creates any album. An error
 * becomes module error code 1 with the server's message, and a success copies the data across.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.photo.GetPhotoInfoExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * 获取凭证照片信息
 */
public class ServiceCredPhotoInfo extends ServiceSSLAuthenticate<ResponseObject<PhotoInfo>> {
	protected static final String TAG = "ServiceCredPhotoInfo";
	
	private long photoid;
	
	public ServiceCredPhotoInfo(long photoId) {
		photoid=photoId;
	}

	@Override
	protected ResponseObject<PhotoInfo> exec() throws ExecuteException {
		// Read when exec runs, not when the service is built, so it uses the ids current at that
		// moment.
		final CloudAlbum cloudAlbum=CloudAlbumConfig.instance.getCloudAlbum();
		ResponseObject<PhotoInfo> response;
		GetPhotoInfoExecutor exec = null;
		CAResponseObject<PhotoInfo> photoresponse;
		if (enableSSL()) {
			exec = new GetPhotoInfoExecutor(cloudAlbum.getUserId(),
					cloudAlbum.getAppId(), cloudAlbum.getSslClientId(), photoid);
		} else {
			exec = new GetPhotoInfoExecutor(cloudAlbum.getUserId(),
					cloudAlbum.getAppId(), photoid);
		}
		photoresponse = (CAResponseObject<PhotoInfo>) exec.execute();
		if (photoresponse.isError()) {
			response = new ResponseObject<PhotoInfo>();
			// Code 1 under the cloud album module marks a failed photo lookup here; the server's
			// message is copied for the caller.
			response.err(Module.cloudAlbum.getModuleId(), 1);
			response.setMessage(photoresponse.getException().getMessage());
		} else {
			response = new ResponseObject<PhotoInfo>();
			// Only the data is copied; the result carries no error code on this path.
			response.setData(photoresponse.getData());
		}
		return response;
	}

}
