/*
 * Contract for a device record linked to a user: identifiers, software and build versions, SIM and
 * network data, and screen sizes. The type parameter U fixes the user type, so getUser returns it
 * without a cast.
 */
package com.quaroren.appas.restentities;

import com.quaroren.appas.restentities.user.IEndUser;

public interface IEndDevInfo<U extends IEndUser> {
	
	public String getImei();
	public void setImei(String imei);
	public String getDeVersion();
	public void setDeVersion(String deVersion);
	public String getOsVersion() ;
	public void setOsVersion(String osVersion);
	public String getSubscription();
	public void setSubscription(String subscription);
	//手机开发商
	public void setManufacturer(String manufacturer);
	public void setBrand(String brand);
	//开发版本识别号
	public void setBuildCodeName(String buildCodeName) ;
	//build时的增量标识，主要用于调试
	public void setBuildIncremental(String buildIncremental);
	public U getUser();
	public void setUser(U user);
	
	/**
	 * Many values, from manufacturer through build sdk, have only setters here, so callers can
	 * fill them but not read them through this interface.
	 */
	public void setBuildRelease(String buildRelease);
	public void setDevName(String devName);
	public String getDevName();
	
	// SIM卡及网络相关信息
	public void setSimCountryIso(String simCountryIso);
	
	/**
	 * Network type and phone type are int codes, unlike the string fields around them.
	 */
	public void setNetworkType(int networkType);
	public void setPhoneType(int phoneType);
	public void setSimOperatorName(String simOperatorName);
	// 本机号码
	public void setLine1Number(String line1Number);
	public void setNetworkOperator(String networkOperator);
	public void setSubscriberId(String subscriberId);
	/**
	 * Screen width and height and the resolve width and height are separate int pairs, each with
	 * its own getter and setter.
	 */
	public int getScreenWidth();
	public int getScreenHeight();
	public int getScreenResolveWidth();
	public int getScreenResolveHeight();
	public void setScreenWidth(int screenWidth);
	public void setScreenHeight(int screenHeight);
	public void setScreenResolveWidth(int screenResolveWidth);
	public void setScreenResolveHeight(int screenResolveHeight);
	public void setModel(String model);
	public void setBuildSdk(int buildSdk);

}
