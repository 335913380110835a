/*
 * Holds the per-session identity used by the cloud album services: the user id, the app id, a
 * generated SSL client id, and a map from album short names to album ids. onCreate must run before
 * the other methods, because the constructor leaves the map null. Services read ids from here and
 * report album ids back through generatedAlbum, which also tells an optional listener.
 */
package com.xf.cloudalbum.service;

import com.xf.cloudalbum.communication.ClientAuthUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CloudAlbum {
	public final static String DEFAULT_ALBUM_SIMPLENAME="zzxj";
	private String appId;
	private String userId;
	private String sslClientId;
	private Map<String, Long> albums;

	public interface IConfigUpdateListener{
		public void onUpdatedAlbumId(String albumSimpleName,Long albumId);
	}
	
	private IConfigUpdateListener listener;
	private static final String zipPasswd="525247";
	
	CloudAlbum(){
	}
	public void onCreate(String usrId,String appId,Long credOrignalAlbumId){
		userId=usrId;
		this.appId=appId;
		albums=new HashMap<String, Long>();
		albums.put(DEFAULT_ALBUM_SIMPLENAME, credOrignalAlbumId);
		// The client id is the user id text followed by a random UUID; a null user id becomes
		// "null" plus the UUID.
		this.sslClientId=new StringBuilder(String.valueOf(userId)).append(UUID.randomUUID().toString()).toString();
	}
	public void onCreate(String usrId,String appId,Map<String, Long> albums){
		userId=usrId;
		this.appId=appId;
		// Copies the caller's map so that later changes on either side do not affect the other.
		this.albums=new HashMap<String, Long>(albums);
		this.sslClientId=new StringBuilder(String.valueOf(userId)).append(UUID.randomUUID().toString()).toString();
	}
	
	public String getAppId(){
		return appId;
	}
	public String getUserId(){
		return userId;
	}
	
	public boolean hasUsrId(){
		return StringUtils.isNotBlank(userId);
	}
	
	public boolean hasAppId(){
		return StringUtils.isNotBlank(appId);
	}
	public boolean hasAlbum(String albumName){
		// An album counts as present only when its id is above zero, so a stored -1 or 0 is
		// treated as missing.
		return albums.containsKey(albumName) && albums.get(albumName)>0;
	}
	
	/**
	 * 压缩包的密码
	 * 
	 * 算法：所有Tea 密钥中元素总和转为字符串
	 */
	protected String getZippasswd(){
		// The password is the sum of the key's elements as text, for example {1, 2, 3, 4} gives
		// "10"; the int sum can wrap for large elements.
		int[] teakey = ClientAuthUtil.getTeaKey();
		if(teakey != null){
			int sum = 0;
			for(int i : teakey)
				sum += i;
			return Integer.toString(sum);
		}
		
		// The fixed password is used only when no TEA key is available.
		return zipPasswd;
	}
	
	public Long cropAlbumId(){
		return albumIdOfSimpleName(DEFAULT_ALBUM_SIMPLENAME);
	}
	
	public void setListener(IConfigUpdateListener listener) {
		this.listener = listener;
	}
	
	public String getSslClientId(){
		return sslClientId;
	}
	
	protected String generateAlbumName(String simplename){
		// For appId "app" and simplename "zzxj" this gives "app.zzxj".
		return new StringBuffer(this.appId).append('.').append(simplename).toString();
	}
	
	protected void generatedAlbum(String simplename,Long albumId){
		// The map is updated before the listener runs, so a lookup made from the listener already
		// returns the new id.
		albums.put(simplename,albumId);
		if(listener!=null)
			listener.onUpdatedAlbumId(simplename,albumId);
	}
	
	protected Long albumIdOfSimpleName(String simplename){
		// Returns -1 for an unknown name; addAlbum tests for a negative id to choose its lookup
		// path.
		return albums.containsKey(simplename)?albums.get(simplename):-1L;
	}
}
