/*
 * Fetches info for several photos by id in one request and returns the executor's collection as
 * is. The user, app and client ids are captured from CloudAlbum when the object is built, and no
 * album is checked or created.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.executor.photo.GetPhotoInfosByIdExecutor;
import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.util.Collection;

/**
 * 获取凭证照片列表
 */
public class ServiceCredPhotoList extends ServiceSSLAuthenticate<CAResponseCollection<PhotoInfo>> {
	protected static final String TAG = "ServiceCredPhotoList";
	
	protected final CloudAlbum cloudAlbum = CloudAlbumConfig.instance.getCloudAlbum();
	private Collection<Long> phtotIds;
	private String userId;
	private String appId;
	private String clientId;
	
	public ServiceCredPhotoList(Collection<Long> phototIds) {
		// Captured in the constructor, so ids set later through onCreate are not seen by this
		// instance.
		userId = cloudAlbum.getUserId();
		appId = cloudAlbum.getAppId();
		clientId = cloudAlbum.getSslClientId();
		
		// The collection is kept by reference and read only when exec builds the executor, so
		// changes made before exec runs reach the request.
		phtotIds = phototIds;
	}

	@Override
	protected CAResponseCollection<PhotoInfo> exec() throws ExecuteException {
		GetPhotoInfosByIdExecutor exec = null;
		CAResponseCollection<PhotoInfo> response = null;
		
		if (enableSSL()) {
			exec = new GetPhotoInfosByIdExecutor(userId, appId, clientId, phtotIds);
		} else {
			exec = new GetPhotoInfosByIdExecutor(userId, appId, phtotIds);
		}
		// Errors come back inside the returned collection, with no wrapping or error code added
		// here.
		response = (CAResponseCollection<PhotoInfo>) exec.execute();
		return response;
	}

}
