/*
 * Uploads a picture given by Uri. It always calls addAlbum first, then packs the picture into an
 * encrypted zip next to the source file and sends that zip through UploadPhotoExecutor. The
 * outcome is not taken from execute's return value. The listener fills the shared uploadResonse
 * field when the server's JSON packet arrives, and upload returns that same field. Zip, IO and
 * server failures are recorded with error code 3, and an addAlbum failure with code 1.
 */
package com.xf.cloudalbum.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.photo.UploadPhotoExecutor;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.app.communication.packet.FileTypeBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.http.util.ByteArrayBuffer;

public class ServiceUploadCredPhotoByLoginWithZip extends ServiceAddAlbum<ResponseObject<PhotoInfo>> {

	 
	 
	protected static final String TAG="ServiceUploadCredPhoto";
	
	private Uri picFile;
	private ContentResolver resolver;
	
	public ServiceUploadCredPhotoByLoginWithZip(Uri file,ContentResolver resolver){
		this.picFile = file;
		this.resolver = resolver;
	}
	/**
	 * addAlbum runs on every call, with no albumNotExist check first.
	 */
	@Override
	protected ResponseObject<PhotoInfo> exec() throws ExecuteException {
		ResponseObject<PhotoInfo> object = null;
		ResponseObject<String> responseString = this.addAlbum();
		if(!responseString.isSuccess()){
			object = new ResponseObject<PhotoInfo>();
			object.err(Module.cloudAlbum.getModuleId(), 1);
			object.setMessage(responseString.getMessage());
		}else{
			object = upload();
		}
		
		return object;
	}

	/**
	 * The executor's own return value is discarded, because the result is written into
	 * uploadResonse by listener.onSegmentInputstream while execute runs.
	 */
	private ResponseObject<PhotoInfo> upload() throws ExecuteException {
		Uri zipFile = zipPhoto();
		// A null Uri means the file path could not be resolved or zipping failed.
		if (zipFile == null) {
			uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
			uploadResonse.setMessage("zip photo failure.");
			return uploadResonse;
		}
		UploadPhotoExecutor executor = null;
		try {
			FileTypeBinary fileBinary = CloudFileUtils.createBinary(zipFile, resolver);
			if(this.enableSSL()){
				// The zip's last path segment (always takezip.zip) is passed for all three name
				// arguments.
				executor = new UploadPhotoExecutor(userId(),appId(),clientId(),this.albumId(),zipFile.getLastPathSegment(),zipFile.getLastPathSegment(),zipFile.getLastPathSegment(),listener,fileBinary);
			}else{
				executor = new UploadPhotoExecutor(userId(),appId(),this.albumId(),zipFile.getLastPathSegment(),zipFile.getLastPathSegment(),zipFile.getLastPathSegment(),listener,fileBinary);
			}
			executor.execute();
		} catch (IOException e) {
			uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
			uploadResonse.setMessage(e.getMessage());
			Log.e(TAG, "upload pic failure.", e);
		}
		
		return uploadResonse;
	}
	
	
	/**
	 * Returns null when the Uri has no readable file path or zip4j throws. Otherwise it returns a
	 * file Uri to the new archive.
	 */
	private Uri zipPhoto(){
		String sysFileString = getReadFilePath(this.picFile);
		if (sysFileString == null) {
			return null;
		}
		
		String picFileString = sysFileString;
		
		// Keeps only the directory part. For example, /sdcard/DCIM/a.jpg gives
		// /sdcard/DCIM/takezip.zip.
		int index = picFileString.lastIndexOf(File.separator);
		picFileString = picFileString.substring(0, index);
		
		String picFileWithZipString = picFileString+File.separator+"takezip.zip";
		Uri uri = null;
		try {
			File existFile = new File(picFileWithZipString);
			// Removing an earlier takezip.zip makes the archive start empty, so it holds only this
			// picture instead of appending to a previous upload.
			if (existFile.exists()) {
				existFile.delete();
			}
			
			ZipFile zipFile = new ZipFile(picFileWithZipString);
			
			ArrayList<File> filesToAdd = new ArrayList<File>();
			File pic = new File(sysFileString);
			filesToAdd.add(pic);
			
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			// The entry uses standard zip encryption with the password from getZipPasswd, and is
			// deflated at normal level.
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			parameters.setPassword(getZipPasswd());
			zipFile.addFiles(filesToAdd, parameters);
			
			 uri = Uri.fromFile(new File(picFileWithZipString));
		} catch (ZipException e) {
			e.printStackTrace();
		} 
		
		
		return uri;
	}
	
	 /**
	  * A null Uri, or a scheme other than none, file or content, gives null.
	  */
	 private  String getReadFilePath(Uri uri) {
			String path = null;
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme == null)
					path = uri.getPath();
				else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
					path = uri.getPath();
				} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
					// For content Uris, the path comes from the MediaStore DATA column of the
					// first cursor row. The cursor is closed whether or not a row was found.
					String[] columns = new String[] { MediaStore.MediaColumns.DATA };
					Cursor cursor = resolver.query(uri, columns, null,
							null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(MediaStore.MediaColumns.DATA);
							if (columnIndex > -1) {
								path = cursor.getString(columnIndex);
							}
						}
						cursor.close();
					}
				}
			}
			return path;
		}
	 /**
	  * Called during executor.execute(). It handles only JSON packets and ignores every other
	  * packet type.
	  */
	 private PacketReceiver.IStateListener listener = new PacketReceiver.IStateListener(){

			@Override
			public void onStart(ICloseable client) {
			}

			@Override
			public void onSegmentInputstream(InputStream src, PacketType type) {
				boolean needProcess = PacketType.JSON.equals(type);
				
				  try {
				 if(needProcess){
					  byte [] buffer = new byte[1024];
					  int len;
					  // Reads the whole segment in 1024-byte chunks into a growable buffer before
					  // parsing, since the JSON must be complete.
					  ByteArrayBuffer readBuffer = new ByteArrayBuffer(1024);
					  while((len = src.read(buffer))!= -1){
						  readBuffer.append(buffer, 0, len);
					  }
							  // Bytes are decoded with the platform default charset.
							  String result = new String(readBuffer.toByteArray());
							  
							  Gson gson = GsonFactory.SingleTon.create();
							  // token keeps the generic type CAResponseObject<PhotoInfo> so Gson
							  // can build the nested PhotoInfo.
							  CAResponseObject<PhotoInfo> response =  gson.fromJson(result, token.getType());

							  
							  if(response.isError()){//失败
								  uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
								  uploadResonse.setMessage(response.getException().getMessage());
							  }else{
								  uploadResonse.setData(response.getData());
							  }
					  }
				  } catch (IOException e) {
					  uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
					  uploadResonse.setMessage(e.getMessage());
						Log.e(TAG, "upload pic failure.", e);
				  }

			}

			@Override
			public void close() throws IOException {

			}

			@Override
			public void onEnd() {
				
			}
		};
	
	private TypeToken<CAResponseObject<PhotoInfo>> token = new TypeToken<CAResponseObject<PhotoInfo>>(){};
	/**
	 * Shared between upload and the listener. It is created once per instance, so a second exec on
	 * the same object starts from the previous call's state.
	 */
	private ResponseObject<PhotoInfo> uploadResonse = new ResponseObject<PhotoInfo>();
}
