/*
 * Uploads a photo to a cloud album after packing it into a password-protected zip. exec() first
 * creates the album when it is missing, then upload() asks the subclass hooks for the file type,
 * name and photo stream. It zips the photo into a temporary file and hands that to
 * UploadPhotoByWaterExecutor together with the listener. The listener parses the server's JSON
 * reply during execute() and writes into the shared uploadResonse field, which upload() then
 * returns.
 */
package com.xf.cloudalbum.service;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.net.os.JoyeEnvironment;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.executor.photo.UploadPhotoByWaterExecutor;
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

public abstract class ServiceUploadWaterCredPhoto extends ServiceAddAlbum<ResponseObject<PhotoInfo>>{
	
	protected static final String TAG = "ServiceUploadCredPhoto";
	
	/**
	 * Gson type for parsing the reply JSON into CAResponseObject<PhotoInfo>.
	 */
	private TypeToken<CAResponseObject<PhotoInfo>> token = new TypeToken<CAResponseObject<PhotoInfo>>(){};
	
	/**
	 * Created once per service object. It is written by the listener on a reply and by upload() on
	 * an exception, then returned as the upload result.
	 */
	private ResponseObject<PhotoInfo> uploadResonse = new ResponseObject<PhotoInfo>();

	public ServiceUploadWaterCredPhoto(){
		super();
	}
	

	@Override
	protected ResponseObject<PhotoInfo> exec() throws ExecuteException {
		// When the album is missing it is created first. If that fails, the upload is skipped and
		// error code 1 is returned with the addAlbum message.
		if(albumNotExist()){
			ResponseObject<String> response = addAlbum();
			if(!response.isSuccess()){
				ResponseObject<PhotoInfo> resonse = new ResponseObject<PhotoInfo>();
				resonse.err(Module.cloudAlbum.getModuleId(), 1);
				resonse.setMessage(response.getMessage());
				return resonse;
			}
		}
		return upload();
	}
	

	protected abstract InputStream credPhotoStream()throws IOException;
	
	protected abstract String filename();
	
	protected abstract PacketUploadFileType filetype();

	
	/**
	 * Any exception from zipping or from executing is recorded as error code 3 with its message.
	 * Otherwise the result is whatever the listener wrote during execute().
	 */
	private ResponseObject<PhotoInfo> upload()throws ExecuteException {
		try{
			// filetype() is called here before filename(), and it is called again inside zipPhoto.
			FileTypeBinary fileBinary = createFileBinaery(filetype());
			String filename = filename();
			UploadPhotoByWaterExecutor exec = null;
			// With SSL enabled the executor also receives clientId(). The same filename fills all
			// three name arguments in both branches.
			if(enableSSL()){
				exec = new UploadPhotoByWaterExecutor(userId(),appId(),clientId(),albumId().longValue(),
						filename,filename,
						filename,listener,fileBinary);
			}else{
				exec = new UploadPhotoByWaterExecutor(userId(),appId(),albumId().longValue(),
						filename,filename,
						filename,listener,fileBinary);
			}
			exec.execute();
		}catch(Exception e){
			uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
			uploadResonse.setMessage(e.getMessage());
			Log.e(TAG, "upload pic failure.",e);
		}
		return uploadResonse;
	}

	private FileTypeBinary createFileBinaery(PacketUploadFileType filetype)
			throws Exception {
		// A one-element array lets zipPhoto return the stream and also report the zip's size in
		// bytes.
		long len[] = {-1};
		InputStream zip = zipPhoto(len);
		FileTypeBinary fileBinary = new FileTypeBinary(filetype,zip,len[0]);
		return fileBinary;
	}
	
	/**
	 * Makes sure the .credtemp directory exists under the app data dir, then creates an empty
	 * uniquely named .zip file inside it.
	 */
	private File zipFilePath()throws IOException{
		File path = JoyeEnvironment.Instance.appDataDir(".credtemp");
		if(!path.exists() &&  !(path.mkdirs())){
			throw new IOException("failure create tempfile for zip");
		}
		// The timestamp prefix plus the random part from createTempFile keep the names unique. The
		// file is removed once its stream is opened, or at the latest when the VM exits.
		File tmpFile = File.createTempFile(Long.toString(System.currentTimeMillis()), ".zip",path);
		tmpFile.deleteOnExit();
		return tmpFile;
	}

	private InputStream zipPhoto(long len[]) throws ZipException, IOException{
		File zipFile = zipFilePath();
		// createTempFile has already made an empty file at this path, so it is removed before
		// zip4j writes the archive there.
		if (zipFile.exists()){
			zipFile.delete();
		}
		ZipFile zip = new ZipFile(zipFile);
		ZipParameters parms = new ZipParameters();
		parms.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parms.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		parms.setEncryptFiles(true);
		parms.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		// The entry data is taken from an InputStream rather than a file on disk. The entry is
		// named filename plus the lower-cased type, for example abc.jpg.
		parms.setSourceExternalStream(true);
		parms.setFileNameInZip(filename()+"."+filetype().name().toLowerCase());
		parms.setPassword(getZipPasswd());
		InputStream photo = credPhotoStream();
		try{
			// The photo stream is closed even when adding the entry fails.
			zip.addStream(photo,parms);
		}finally{
			photo.close();
		}
		// The length is read and the stream opened before the path is deleted. The open stream can
		// still read the data after the file is unlinked on Android's filesystem.
		len[0] = zipFile.length();
		InputStream in = new FileInputStream(zipFile);
		zipFile.delete();
		return in;
	}
	
	
	/**
	 * Only packets of type JSON are handled. The whole stream is read in 1024-byte chunks, then
	 * parsed; a server error or an IOException both set error code 3, and success stores the
	 * PhotoInfo.
	 */
	private PacketReceiver.IStateListener listener = new PacketReceiver.IStateListener(){

		@Override
		public void onStart(ICloseable source) {
			
		}

		@Override
		public void onSegmentInputstream(InputStream inputstream, PacketType type) {
			boolean isRespPacket = PacketType.JSON.equals(type);
			if (isRespPacket){
				try{
					byte[] buff = new byte[1024];
					ByteArrayBuffer bab = new ByteArrayBuffer(1024);
					while(true){
						int len = inputstream.read(buff);
						if (-1 == len){
							// Decodes the bytes with the platform default charset.
							String responseJson = new String(bab.toByteArray());
							CAResponseObject<PhotoInfo> response = GsonFactory.SingleTon.create().fromJson(responseJson, token.getType());
							if(response.isError()){
								uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
								uploadResonse.setMessage(response.getException().getMessage());
							}else{
								uploadResonse.setData(response.getData());
							}
							return;
						}
						bab.append(buff, 0, len);
					}
				}catch(IOException e){
					uploadResonse.err(Module.cloudAlbum.getModuleId(), 3);
					uploadResonse.setMessage(e.getMessage());
					Log.e(TAG, "upload pic failure.", e);
				}
			}
		}

		@Override
		public void onEnd() {
			
		}

		@Override
		public void close() throws IOException {
			
		}
		
	};


}
