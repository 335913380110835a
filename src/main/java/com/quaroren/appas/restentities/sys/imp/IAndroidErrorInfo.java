package com.quaroren.appas.restentities.sys.imp;

import com.quaroren.appas.error.SysModule;

/**
 * (Android端)错误信息实体接口
 */
public interface IAndroidErrorInfo {
	/**
	 * @return the text
	 */
	String getText();
	
	/**
	 * @return the tag
	 */
	String getTag();
    
	/**
	 * @return the versionCode
	 */
	int getVersionCode();
	
	/**
	 * @return the versionName
	 */
	String getVersionName();
	
	/**
	 * @return the sysModule
	 */
	SysModule getSysModule();
	
	/**
	 * @return the imei
	 */
	String getImei();
}
