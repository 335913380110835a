/*
 * Template for photo uploads. Subclasses supply a name, a file type and a stream. exec ensures an
 * album exists and then calls upload. upload compresses the stream into an encrypted temporary zip
 * and sends it as a FileTypeBinary through UploadPhotoExecutor. The server's JSON reply reaches
 * the listener, which writes the result into the shared uploadResonse field, and upload returns
 * that field.
 */
package com.xf.cloudalbum.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.android.net.os.JoyeEnvironment;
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
import com.quaroren.app.communication.packet.PacketUploadFileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.http.util.ByteArrayBuffer;

public abstract class ServiceUploadPhoto extends ServiceAddAlbum<ResponseObject<PhotoInfo>> {

	
	protected static final String TAG="ServiceUploadCredPhoto";
	
	@Override
	protected ResponseObject<PhotoInfo> exec() throws ExecuteException {
		ResponseObject<PhotoInfo> object = null;
		if(this.albumNotExist()){
			ResponseObject<String> responseString = this.addAlbum();
			if(!responseString.isSuccess()){
				object = new ResponseObject<PhotoInfo>();
				object.err(Module.cloudAlbum.getModuleId(), 1);
				object.setMessage(responseString.getMessage());
			}else{
				object = upload();
			}
		}else{
			object = upload();
		}
		
		return object;
	}

	/**
	 * Any exception from zipping or sending is recorded as error code 3. Errors reported by the
	 * server keep the code that the server sent.
	 */
	private ResponseObject<PhotoInfo> upload() throws ExecuteException {
		UploadPhotoExecutor executor = null;
		try {
			FileTypeBinary fileBinary = createFileBinaery(this.filetype());
			String fileName = this.filename();
			if(this.enableSSL()){
				executor = new UploadPhotoExecutor(userId(),appId(),clientId(),this.albumId(),fileName,fileName,fileName,listener,fileBinary);
			}else{
				executor = new UploadPhotoExecutor(userId(),appId(),this.albumId(),fileName,fileName,fileName,listener,fileBinary);
			}
			executor.execute();
		} catch (Exception e) {
			uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
			uploadResonse.setMessage(e.getMessage());
			Log.e(TAG, "upload pic failure.", e);
		}
		
		// When the error code is 134217323, addAlbum is called again. The response is still
		// returned as a failure, so the caller must retry the upload.
		if(!uploadResonse.isSuccess()){
			if(uploadResonse.errCode()==134217323){
				this.addAlbum();
			}
		}
		
		return uploadResonse;
	}
	
	private FileTypeBinary createFileBinaery(PacketUploadFileType filetype) throws Exception {
		// The single-element array acts as an out parameter. zipPhoto replaces the -1 with the
		// zip's byte length, which FileTypeBinary then receives.
		long [] len = new long[]{-1};
		InputStream zip = zipPhoto(len);
		FileTypeBinary fileBinary = new FileTypeBinary(filetype, zip, len[0]);
		return fileBinary;
	}
	
	
	private File zipFilePath(){
		// The time-based name gives each call its own file under the .credtemp data directory, and
		// mkdirs creates that directory on first use.
		File file = new File(JoyeEnvironment.Instance.appDataDir(".credtemp"), System.currentTimeMillis()+".zip");
		file.getParentFile().mkdirs();
		return file;
	}
	
	
	private InputStream zipPhoto(long [] len) throws ZipException, IOException{
		File existFile = zipFilePath();
		if(existFile.exists()){
			existFile.delete();
		}
			ZipFile zipFile = new ZipFile(existFile);
			
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			// addStream has no source file, so this flag is needed, and the entry name has to be
			// set explicitly.
			parameters.setSourceExternalStream(true);
			// The name is built from the subclass's base name and the lower-cased type. For
			// example, "cred" and JPG give "cred.jpg".
			parameters.setFileNameInZip(this.filename()+"."+this.filetype().name().toLowerCase());
			parameters.setPassword(getZipPasswd());
			InputStream photo = this.credPhotoStream();
			try {
				zipFile.addStream(photo, parameters);
			} finally {
				photo.close();
			}
			// The length is read after the archive has been written, so it counts the complete
			// encrypted zip.
			len[0] = existFile.length();
			
		
		InputStream in = new FileInputStream(existFile);
		// The file is deleted right after the stream is opened. On Android the open descriptor can
		// still read the contents, and no temporary file is left behind.
		existFile.delete();
		return in;
	}
	
	
	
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
					  ByteArrayBuffer readBuffer = new ByteArrayBuffer(1024);
					  while((len = src.read(buffer))!= -1){
						  readBuffer.append(buffer, 0, len);
					  }
							  String result = new String(readBuffer.toByteArray());
							  
							  Gson gson = GsonFactory.SingleTon.create();
							  CAResponseObject<PhotoInfo> response =  gson.fromJson(result, token.getType());

							  
							  if(response.isError()){//失败
								  // Unlike the login-with-zip variant, the server's own error code
								  // is kept, which is what lets upload test for 134217323.
								  uploadResonse.err(Module.cloudAlbum.getModuleId(), response.getException().getCode());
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
	 * Created once per instance and shared by upload and the listener, so reusing an instance
	 * carries over the previous result.
	 */
	private ResponseObject<PhotoInfo> uploadResonse = new ResponseObject<PhotoInfo>();

	protected abstract PacketUploadFileType filetype();

	protected abstract String filename();

	protected abstract InputStream credPhotoStream() throws IOException;
}
