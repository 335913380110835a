/*
 * Base class for services that must make sure a named album exists on the server before they use
 * it. It reads ids from the CloudAlbum taken from CloudAlbumConfig. addAlbum confirms the album,
 * looking it up by name when no id is known and by id otherwise, or creates it, and stores the
 * resulting id through generatedAlbum. The SSL client id is sent only when enableSSL() is true.
 * Subclasses call albumNotExist and, if it returns true, addAlbum before they use albumId.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.AlbumInfo;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.album.AddAlbumExecutor;
import com.xf.cloudalbum.executor.album.GetAlbumInfoByIdExecutor;
import com.xf.cloudalbum.executor.album.GetAlbumInfoExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * @title 增加相册的服务
 */
public abstract class ServiceAddAlbum<T> extends ServiceSSLAuthenticate<T>{
	protected static final String TAG = "ServiceAddAlbum";
	private String simpleName;
	
	/**
	 * Fetched from CloudAlbumConfig when the service object is created, not when it runs.
	 */
	protected final CloudAlbum cloudAlbum=CloudAlbumConfig.instance.getCloudAlbum();

	public ServiceAddAlbum() {
		// With no name given, the service targets the default album short name.
		this(CloudAlbum.DEFAULT_ALBUM_SIMPLENAME);
	}
	
	public ServiceAddAlbum(String albumSimpleName){
		simpleName=albumSimpleName;		
	}
	
	protected final boolean albumNotExist(){
		return !cloudAlbum.hasAlbum(simpleName);
	} 
	
	protected final String appId(){
		return cloudAlbum.getAppId();
	}
	
	protected final String userId(){
		return cloudAlbum.getUserId();
	}
	
	protected final Long albumId(){
		return cloudAlbum.albumIdOfSimpleName(simpleName);
	}
	
	protected final String clientId(){
		return cloudAlbum.getSslClientId();
	}

	/**
	 * Returns an empty ResponseObject when the album is found or created, and an error response
	 * only when creating it fails. A failed lookup is not returned; it just leads to creating the
	 * album.
	 */
	protected final ResponseObject<String> addAlbum() throws ExecuteException {
		String albumName = cloudAlbum.generateAlbumName(simpleName);

		String userId = cloudAlbum.getUserId();
		String appId = cloudAlbum.getAppId();
		String clientId = cloudAlbum.getSslClientId();
		// A name missing from the map yields -1, which selects the lookup-by-name branch.
		long curAlbumId = cloudAlbum.albumIdOfSimpleName(simpleName);
		ResponseObject<String> object;
		if (curAlbumId < 0) {
			// 相册ID未知时按名称查询，查询失败则创建相册
			GetAlbumInfoExecutor infoExec = null;
			if (enableSSL()) {
				infoExec = new GetAlbumInfoExecutor(userId, appId,
						clientId, albumName);
			} else {
				infoExec = new GetAlbumInfoExecutor(userId, appId, albumName);
			}
			// The cast relies on the executor returning a CAResponseObject holding an AlbumInfo.
			CAResponseObject<AlbumInfo> album =
					(CAResponseObject<AlbumInfo>) infoExec.execute();
			if (album.isError()) {
				object = createAlbum(appId, userId, albumName,
						clientId);
			} else {
				// Stores the id the server reports for this name, so later calls look the album up
				// by id.
				cloudAlbum.generatedAlbum(simpleName, album.getData()
						.getAlbumId());
				object = new ResponseObject<String>();
			}
		} else {
			 GetAlbumInfoByIdExecutor exec = null;
			 if (enableSSL()) {
				 exec = new GetAlbumInfoByIdExecutor(userId, appId, clientId, curAlbumId);
				} else {
					exec = new GetAlbumInfoByIdExecutor(userId, appId, curAlbumId);
				}
			CAResponseObject<AlbumInfo> album =
					(CAResponseObject<AlbumInfo>) exec.execute();
			// If the stored id no longer resolves, a new album is created under the same full
			// name, and its id replaces the old one.
			if (album.isError()) {
				object = createAlbum(appId, userId, albumName,
						clientId);
			} else {
				cloudAlbum.generatedAlbum(simpleName, album.getData()
						.getAlbumId());
				object = new ResponseObject<String>();
			}
		}
		return object;
	}
	
	protected String getZipPasswd(){
		return cloudAlbum.getZippasswd();
	}
	
	private ResponseObject<String> createAlbum(String appId, String userId,
			String albumName, String clientId) throws ExecuteException {
		AddAlbumExecutor addExec = null;
		ResponseObject<String> resonse;
		resonse = new ResponseObject<String>();
		if (enableSSL()) {
			addExec = new AddAlbumExecutor(userId, appId, clientId,
					albumName, albumName, albumName, 1);
		} else {
			addExec = new AddAlbumExecutor(userId, appId, albumName,
					albumName, albumName, 1);
		}
		CAResponseObject<Long> result =
		 (CAResponseObject<Long>) addExec.execute();
		if (result.isError()) {
			// Error code 3 under the cloud album module is set on a failed creation, and the
			// server's message is copied for the caller.
			resonse.err(Module.cloudAlbum.getModuleId(), 3);
			resonse.setMessage(result.getException().getMessage());
		} else {
			// A successful creation stores the new id, so the subclass's later albumId() call
			// returns it.
			cloudAlbum.generatedAlbum(simpleName, result.getData());
		}
		return resonse;
	}
	
	

}
