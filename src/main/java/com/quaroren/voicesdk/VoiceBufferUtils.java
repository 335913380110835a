/*
 * Singleton that maps keys to .pcm files inside the "xftts" app data directory and can empty that
 * directory. Text content becomes a file name by hashing it with MD5, passing the digest through
 * Base64Util, and URI-encoding the result so reserved characters turn into percent escapes. One
 * reentrant lock guards both building paths and deleting.
 */
package com.quaroren.voicesdk;

import android.net.Uri;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.app.communication.utils.Base64Util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public enum VoiceBufferUtils {
	
	Instance;
	
	private static final String TAG = "VoiceBufferUtils";
	private static final String DIR_TTS = "xftts";
	private static final String EXT_PCM = ".pcm";
	
	private Lock lock = new ReentrantLock();
	
	public File bufferFile(String filename){
		lock.lock();
		try {
			return new File(JoyeEnvironment.Instance.appDataDir(DIR_TTS), filename + EXT_PCM);
		} finally {
			lock.unlock();
		}
	}

	public File bufferFileInMd5(String filecontent) {
		return bufferFile(md5(filecontent));
	}
	
	/**
	 * If the md5 algorithm is unavailable, the exception is swallowed and the raw text itself
	 * becomes the file name. getBytes uses the platform default charset.
	 */
	private String md5(String messages) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("md5");
			byte[] bytes = messageDigest
					.digest(messages.getBytes());
			messages = Uri.encode(Base64Util
					.encodeFromByteArray(bytes));
		} catch (NoSuchAlgorithmException e) {
		}
		return messages;
	}

	public void deleteAll() {
		lock.lock();
		try {
			File dir = JoyeEnvironment.Instance.appDataDir(DIR_TTS);
			File[] files = dir.listFiles();
			if(files != null){
				for(File file : files){
					delete(file);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Directories are emptied first so their own delete can succeed. Entries the process cannot
	 * write are skipped silently, and failed deletes are only logged. The lock is reentrant, so
	 * recursion and deleteAll can take it again.
	 */
	public void delete(File file) {
		lock.lock();
		try {
			if(file.isDirectory()){
				File[] files = file.listFiles();
				if(files != null){
					for(File child : files){
						delete(child);
					}
				}
			} 
			if(file.canWrite()){
				if(!file.delete()){
					Log.w(TAG, "delete voice buffer file failure." + file.getAbsolutePath());
				}
			}
		} finally {
			lock.unlock();
		}
	}
}
