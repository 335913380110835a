/*
 * Fetches one page of photos from the default album through GetAlbumPhotosAtTimeDescExecutor,
 * first making sure the album exists. exec checks albumNotExist and runs addAlbum if needed. If
 * addAlbum fails, exec puts its message into a CloudAlbumExceptionData on an otherwise empty
 * collection instead of throwing. Otherwise list runs the paged executor and returns its result
 * unchanged.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.bean.exception.CloudAlbumExceptionData;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.executor.album.GetAlbumPhotosAtTimeDescExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

/**
 * 查询凭证照片列表分页数据
 *
 */
public class ServiceCredAlbumList extends ServiceAddAlbum<CAResponseCollection<PhotoInfo>> {
	protected static final String TAG = "ServiceCredAlbumList";
	/**
	 * The no-argument constructor asks for page 0 with one photo per page.
	 */
	private int count=1;
	private int pageIndex;
	
	public ServiceCredAlbumList(int pageIndex,int count) {
		this.count=count;
		this.pageIndex=pageIndex;
	}
	
	public ServiceCredAlbumList() {
		this(0,1);
	}
	
	@Override
	protected CAResponseCollection<PhotoInfo> exec() throws ExecuteException {
		CAResponseCollection<PhotoInfo> collection;
		
		if(this.albumNotExist()){
			ResponseObject<String> albumResponse = addAlbum();
			// On failure the executor is never called, and the caller sees the error only through
			// the collection's exception field.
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
		GetAlbumPhotosAtTimeDescExecutor exec = null;
		CAResponseCollection<PhotoInfo> response;
		if (enableSSL()) {
			// albumId() is read here, after any addAlbum call, so a newly stored id is used.
			exec = new GetAlbumPhotosAtTimeDescExecutor(userId(), appId(), clientId(), albumId(), pageIndex, count);
		} else {
			exec = new GetAlbumPhotosAtTimeDescExecutor(userId(), appId(), albumId(),pageIndex,count);
		}
		response = (CAResponseCollection<PhotoInfo>) exec.execute();
		return response;
	}

}
