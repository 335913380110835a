/*
 * Resolves a photo id to the Uri of its first thumbnail. exec first makes sure an album exists
 * through the inherited albumNotExist and addAlbum. It then fetches the photo's info and uses the
 * photo id that comes back to request the thumbnail list. Every failure along this chain ends as a
 * ResponseObject carrying the module id, error code 1 and a message; it is not thrown.
 */
package com.xf.cloudalbum.service;

import android.net.Uri;

import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.bean.ThumbnailInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.photo.GetPhotoInfoExecutor;
import com.xf.cloudalbum.executor.photo.GetPhotoThumbnailsExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;

import java.util.Collection;
import java.util.Iterator;

public class ServiceCredPhotoThumbnails extends ServiceAddAlbum<ResponseObject<Uri>> {
	
	
	private final long photoId;
	
	/**
	 * Parses eagerly, so a null or non-numeric id throws NumberFormatException when the object is
	 * built, not later when exec runs.
	 */
	public ServiceCredPhotoThumbnails(String photoId){
		this.photoId = Long.parseLong(photoId);
	}
	
	protected static final String TAG="ServiceCredPhotoThumbnails";

	/**
	 * If addAlbum fails, the result is an error with code 1 and addAlbum's message, and no photo
	 * lookup is made; in every other case control goes to info.
	 */
	@Override
	protected ResponseObject<Uri> exec() throws ExecuteException {
		ResponseObject<Uri> object = null;
		if(this.albumNotExist()){
			ResponseObject<String> responseString = this.addAlbum();
			if(!responseString.isSuccess()){
				object = new ResponseObject<Uri>();
				object.err(Module.cloudAlbum.getModuleId(), 1);
				object.setMessage(responseString.getMessage());
			}else{
				object = info();
			}
		}else{
			object = info();
		}
		
		return object;
	}

	/**
	 * Both steps pick the executor constructor that takes the client id when enableSSL is set. The
	 * thumbnail request uses the id from the returned PhotoInfo, not the constructor's value.
	 */
	private ResponseObject<Uri> info() throws ExecuteException {

		GetPhotoInfoExecutor executor = null;
		if(this.enableSSL()){
			executor = new GetPhotoInfoExecutor(userId(),appId(),clientId(),this.photoId);
		}else{
			executor = new GetPhotoInfoExecutor(userId(),appId(),this.photoId);
		}
		
		
		CAResponseObject<PhotoInfo> photoresponse = executor.execute();
		if(photoresponse.isError()){
			ResponseObject<Uri> result = new ResponseObject<Uri>();
			result.err(Module.cloudAlbum.getModuleId(), 1);
			result.setMessage(photoresponse.getException().getMessage());
			return result;
		}else{
			return thumbnails(photoresponse.getData().getPhotoId(),userId(), appId(), clientId());
		}
	}

	private ResponseObject<Uri> thumbnails(long photoId, String userId,
			 String appId, String clientId) throws ExecuteException {
		GetPhotoThumbnailsExecutor executor = null;
		if(this.enableSSL()){
			executor = new GetPhotoThumbnailsExecutor(userId,appId,clientId,photoId);
		}else{
			executor = new GetPhotoThumbnailsExecutor(userId,appId,photoId);
		}
		
		CAResponseCollection<ThumbnailInfo> photoresponse = executor.execute();
		
		if(photoresponse.isError()){
			ResponseObject<Uri> result = new ResponseObject<Uri>();
			result.err(Module.cloudAlbum.getModuleId(), 1);
			result.setMessage(photoresponse.getException().getMessage());
			return result;
		}else{
			ResponseObject<Uri> result = new ResponseObject<Uri>();
			Collection<ThumbnailInfo> photos = photoresponse.getData();
			// An empty collection is reported as an error with the message "empty thumbnails", so
			// a successful result always holds a Uri.
			if(photos.isEmpty()){
				result = new ResponseObject<Uri>();
				result.err(Module.cloudAlbum.getModuleId(), 1);
				result.setMessage("empty thumbnails");
			}else{
				// Only the first element in the collection's iteration order is used; any further
				// thumbnails are ignored.
				Iterator<ThumbnailInfo> ite = photos.iterator();
				result.setData(Uri.parse(ite.next().getThumbUrl()));
			}
			
			return result;
		}
	}
}
