/*
 * Makes sure the configured album exists among the user's albums, fetching them all as one page
 * from offset 0. addAlbum() runs when that listing fails or the album id is absent; otherwise an
 * empty ResponseObject is returned.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.bean.AlbumInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.executor.album.GetAllUserAlbumsExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.util.Collection;

public class ServiceValidateCloudAlbumInfo extends ServiceAddAlbum<ResponseObject<String>>{
	

	@Override
	protected ResponseObject<String> exec() throws ExecuteException {
		GetAllUserAlbumsExecutor exec = new GetAllUserAlbumsExecutor(cloudAlbum.getUserId(),cloudAlbum.getAppId(),0,Integer.MAX_VALUE);
		CAResponseCollection<AlbumInfo> list = exec.execute();
		if(list.isError()){
			return addAlbum();
		}
		if(!hasAlbum(albumId(),list.getData())){
			return addAlbum();
		}else{
			return new ResponseObject<String>();
		}
	}

	/**
	 * Scans linearly and stops at the first album whose id matches. An empty collection gives
	 * false.
	 */
	private boolean hasAlbum(long albumId, Collection<AlbumInfo> list) {
		boolean hasAlbum = false;
		for(AlbumInfo item : list){
			if(item.getAlbumId() == albumId){
				hasAlbum = true;
				break;
			}
		}
		return hasAlbum;
	}

}
