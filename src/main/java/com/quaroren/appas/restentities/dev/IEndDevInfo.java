/*
 * Contract for a device record tied to one owner of type U, an IEndUser subtype: paired getters
 * and setters cover name, versions, IMEI, screen sizes and subscription, while SIM, network, build
 * and maker details appear only as setters. Binding U makes getUser return the same subtype that
 * setUser accepts.
 */
package com.quaroren.appas.restentities.dev;

import com.quaroren.appas.restentities.user.IEndUser;

/**
 * 设备基本信息
 * 
 * @param <U>
 */
public interface IEndDevInfo<U extends IEndUser> {
	/**
	 * 获取设备名称
	 * 
	 * @return
	 */
	public String getDevName();

	/**
	 * No null or length rule is set for the device name.
	 */
	public void setDevName(String devName);

	public String getDeVersion();

	public void setDeVersion(String deVersion);

	public String getOsVersion();

	public void setOsVersion(String osVersion);

	public String getImei();

	public void setImei(String imei);

	public int getScreenWidth();

	public void setScreenWidth(int screenWidth);

	public int getScreenHeight();

	public void setScreenHeight(int screenHeight);

	/**
	 * A second width pair beside getScreenWidth; the contract sets no relation between the two
	 * pairs.
	 */
	public int getScreenResolveWidth();

	public void setScreenResolveWidth(int screenResolveWidth);

	public int getScreenResolveHeight();

	public void setScreenResolveHeight(int screenResolveHeight);

	public String getSubscription();

	public void setSubscription(String subscription);

	/**
	 * 获取该设备信息所属对象.
	 * 
	 * @return user
	 */
	public U getUser();

	/**
	 * 设置该设备信息所属对象.
	 * 
	 * @param user
	 */
	public void setUser(U user);

	/**
	 * 设置sim卡国家
	 * 
	 * @param simCountryIso
	 */
	public void setSimCountryIso(String simCountryIso);

	/**
	 * 设置手机号
	 * 
	 * @param line1Number
	 */
	public void setLine1Number(String line1Number);

	/**
	 * 设置手机运营商
	 * 
	 * @param networkOperator
	 */
	public void setNetworkOperator(String networkOperator);

	/**
	 * Takes an int network-type code; this contract lists no allowed values for it.
	 */
	public void setNetworkType(int networkType);

	/**
	 * 0 PHONE_TYPE_NONE 无信号 1 PHONE_TYPE_GSM 移动运营商 2 PHONE_TYPE_CDMA 电信运营商
	 * 
	 * @param phoneType
	 */
	public void setPhoneType(int phoneType);

	/**
	 * 设置运营商域名
	 * 
	 * @param simOperatorName
	 */
	public void setSimOperatorName(String simOperatorName);

	public void setSubscriberId(String subscriberId);

	/**
	 * Build details are write-only in this contract, so reading them back needs the implementing
	 * class's own getters.
	 */
	public void setBuildCodeName(String buildCodeName);

	public void setBuildIncremental(String buildIncremental);

	public void setBuildRelease(String buildRelease);

	public void setBuildSdk(int buildSdk);

	/**
	 * @param manufacturer
	 *            生产商
	 */
	public void setManufacturer(String manufacturer);

	/**
	 * @param brand
	 *            品牌
	 */
	public void setBrand(String brand);

	/**
	 * @param model
	 *            型号
	 */
	public void setModel(String model);
}
