/*
 * Mutable holder for one device's name, OS and build versions, IMEI, screen sizes, SIM and network
 * details, maker data, a device type and its owning EndUser, implementing the IEndDevInfo
 * interface of package com.quaroren.appas.restentities typed with EndUser. Each setter stores its
 * argument unchanged and each getter returns the stored value; nothing validates, converts or
 * derives data, so unset strings read as null and unset ints as 0.
 */
package com.quaroren.appas.restentities.dev;

import com.quaroren.appas.restentities.user.EndUser;

/**
 * 设备信息
 */
public class EndDevInfo implements com.quaroren.appas.restentities.IEndDevInfo<EndUser> {
	private String devName; // 设备名称
	private String deVersion; // 底层版本
	private String osVersion; // 系统版本
	private String buildIncremental;
	private String buildRelease;
	private String buildCodeName;
	private int buildSdk;
	private int networkType; // 网络类型
	private int phoneType; // 手机卡类型
	private String networkOperator; // 手机卡运营商
	private String line1Number; // 手机号码
	private String simCountryIso; // sim卡的国家码
	private String simOperatorName; // 手机运营商域名
	private String subscriberId; // 手机coniccId
	
	private String imei;
	/**
	 * screenWidth/screenHeight and screenResolveWidth/screenResolveHeight are two separate pairs;
	 * each setter writes one field, so nothing keeps the pairs consistent.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenResolveWidth;
	private int screenResolveHeight;
	private String subscription;
	/**
	 * Owner reference; setUser only reassigns this field and leaves the EndUser object untouched.
	 */
	private EndUser user;

	@Override
	public String getDevName() {
		return devName;
	}

	@Override
	public void setDevName(String devName) {
		this.devName = devName;
	}

	@Override
	public String getDeVersion() {
		return deVersion;
	}

	@Override
	public void setDeVersion(String deVersion) {
		this.deVersion = deVersion;
	}

	@Override
	public String getOsVersion() {
		return osVersion;
	}

	@Override
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	@Override
	public String getImei() {
		return imei;
	}

	@Override
	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	@Override
	public int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	@Override
	public int getScreenResolveWidth() {
		return screenResolveWidth;
	}

	@Override
	public void setScreenResolveWidth(int screenResolveWidth) {
		this.screenResolveWidth = screenResolveWidth;
	}

	@Override
	public int getScreenResolveHeight() {
		return screenResolveHeight;
	}

	@Override
	public void setScreenResolveHeight(int screenResolveHeight) {
		this.screenResolveHeight = screenResolveHeight;
	}

	@Override
	public String getSubscription() {
		return subscription;
	}

	@Override
	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	/**
	 * Returns the same EndUser object that was passed to setUser, since the field is returned
	 * directly.
	 */
	@Override
	public EndUser getUser() {
		return user;
	}

	@Override
	public void setUser(EndUser user) {
		this.user = user;
	}

	@Override
	public void setSimCountryIso(String simCountryIso) {
		this.simCountryIso = simCountryIso;
	}

	@Override
	public void setLine1Number(String line1Number) {
		this.line1Number = line1Number;
	}

	@Override
	public void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;

	}

	@Override
	public void setNetworkType(int networkType) {
		this.networkType = networkType;

	}

	@Override
	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	@Override
	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	@Override
	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	/**
	 * 手机卡类型
	 * 
	 * @return
	 */
	public int getPhoneType() {
		return phoneType;
	}

	/**
	 * 2G GSM=1 GPRS=2 EDGE=3 3G UMTS=4 HSDPA=5 HSUPA=6 HSPA=7 4G LTE=13
	 * Unknown=0
	 * 
	 * @return
	 */

	public int getNetworkType() {
		return networkType;
	}

	/**
	 * 运营商
	 * 
	 * @return
	 */
	public String getNetworkOperator() {
		return networkOperator;
	}

	public String getLine1Number() {
		return line1Number;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	/**
	 * @return the 手机运营商域名
	 */
	public String getSimOperatorName() {
		return simOperatorName;
	}

	/**
	 * @return the 手机coniccId
	 */
	public String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * @return 当前开发版本名称
	 */
	public String getBuildCodeName() {
		return buildCodeName;
	}

	@Override
	public void setBuildCodeName(String buildCodeName) {
		this.buildCodeName = buildCodeName;
	}

	/**
	 * @return the buildIncremental 版本号
	 */
	public String getBuildIncremental() {
		return buildIncremental;
	}

	@Override
	public void setBuildIncremental(String buildIncremental) {
		this.buildIncremental = buildIncremental;
	}

	/**
	 * @return 当前的用户界面版本名称
	 */
	public String getBuildRelease() {
		return buildRelease;
	}

	@Override
	public void setBuildRelease(String buildRelease) {
		this.buildRelease = buildRelease;
	}

	/**
	 * @return 当前版本使用的SDK
	 */
	public int getBuildSdk() {
		return buildSdk;
	}

	/**
	 * buildSdk is an int, so an unknown SDK level shows as 0 rather than null.
	 */
	@Override
	public void setBuildSdk(int buildSdk) {
		this.buildSdk = buildSdk;
	}

	/**
	 * Writes a field declared near the end of the class; Java allows methods to use fields
	 * declared after them, so this order has no effect.
	 */
	@Override
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;

	}

	@Override
	public void setBrand(String brand) {
		this.brand = brand;
	}

	@Override
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * 手机生产商
	 * 
	 * @return
	 */
	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * 品牌
	 * 
	 * @return
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * 模型
	 * 
	 * @return
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Declared after the methods that read and write them; like the other string fields they start
	 * null.
	 */
	private String manufacturer; // 生产手机厂家
	private String brand; // 品牌
	private String model; // 手机模型

	/**
	 * Device type is an int with no range check and reads 0 until setDeviceType runs.
	 */
	private int deviceType; // 设备类型

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}
