/*
 * Fetches a page of photos from the default album through GetAlbumPhotosExecutor, making sure the
 * album exists first. The flow matches ServiceCredAlbumList: albumNotExist, then addAlbum if
 * needed, then a failure message wrapped in an empty collection or a list call. The paging values
 * are passed to the executor without checks.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.bean.exception.CloudAlbumExceptionData;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.executor.album.GetAlbumPhotosExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * 查询凭证照片列表分页简单数据，只返回照片id
 *
 */
public class ServiceCredAlbumListSimple extends ServiceAddAlbum<CAResponseCollection<PhotoInfo>> {
	protected static final String TAG = "ServiceCredAlbumListSimple";

	private int pageIndex;
	private int pageLength;
	
	public ServiceCredAlbumListSimple() {
		// The no-argument form passes page -1 and length Integer.MAX_VALUE straight to the
		// executor.
		this(-1,Integer.MAX_VALUE);
	}
	
	public ServiceCredAlbumListSimple(int pageIndex,int len) {
		this.pageIndex=pageIndex;
		this.pageLength=len;
	}
	
	@Override
	protected CAResponseCollection<PhotoInfo> exec() throws ExecuteException {
		CAResponseCollection<PhotoInfo> collection;
		
		if(this.albumNotExist()){
			ResponseObject<String> albumResponse = addAlbum();
			// A failed album check or creation returns early with the message in a
			// CloudAlbumExceptionData instead of throwing.
			if(!albumResponse.isSuccess()){
				collection=new CAResponseCollection<PhotoInfo>();
				CloudAlbumExceptionData exception=new CloudAlbumExceptionData(albumResponse.getMessage());
				collection.setException(exception);
				return collection;
			}
		}
		
		collection=list();
		
		return collection;
	}
	
	private CAResponseCollection<PhotoInfo> list() throws ExecuteException {
		GetAlbumPhotosExecutor exec = null;
		if (enableSSL()) {
			// albumId() is read after any addAlbum call, so an id stored during this exec is the
			// one used.
			exec = new GetAlbumPhotosExecutor(userId(), appId(), clientId(), albumId(), pageIndex, pageLength);
		} else {
			exec = new GetAlbumPhotosExecutor(userId(), appId(), albumId(),pageIndex,pageLength);
		}
		CAResponseCollection<PhotoInfo> response = (CAResponseCollection<PhotoInfo>) exec.execute();
		return response;
	}

}
