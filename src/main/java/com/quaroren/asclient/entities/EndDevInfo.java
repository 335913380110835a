/*
 * Holds a device and user profile as plain mutable fields behind IEndDevInfo, with EndUser as the
 * user type. Every value goes in and out through accessors that neither check nor convert, so
 * nulls, zeros and negative numbers are stored exactly as given. A field that is never set keeps
 * its Java default: null for strings and the user, 0 for ints. No accessor depends on another, so
 * calls may come in any order, and nothing is synchronized.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.IEndDevInfo;

public class EndDevInfo implements IEndDevInfo<EndUser> {

	/**
	 * Device identity strings; each getter returns exactly what its setter last stored, or null.
	 */
	private String devName;
	private String deVersion;
	private String osVersion;
	private String imei;
	/**
	 * Two width/height pairs kept side by side; nothing here ties the screen size to the resolved
	 * size or checks one against the other.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenResolveWidth;
	private int screenResolveHeight;
	/**
	 * setUser stores the caller's reference itself, so later changes to that EndUser are seen
	 * through getUser.
	 */
	private EndUser user;
	private String subscription;

	private int phoneType;
	private int networkType;
	private String networkOperator;
	private String line1Number;
	private String simCountryIso;
	private String simOperatorName;
	private String subscriberId;
	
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

	@Override
	public EndUser getUser() {
		return user;
	}

	@Override
	public void setUser(EndUser user) {
		this.user = user;
	}

	@Override
	public void setSimCountryIso(String countryIso) {
		this.simCountryIso = countryIso;
	}

	@Override
	public void setLine1Number(String number) {
		this.line1Number = number;
	}

	@Override
	public void setNetworkOperator(String operator) {
		this.networkOperator = operator;
	}

	@Override
	public void setNetworkType(int type) {
		this.networkType = type;
	}

	@Override
	public void setPhoneType(int type) {
		this.phoneType = type;
	}

	@Override
	public void setSimOperatorName(String operator) {
		this.simOperatorName = operator;
	}

	@Override
	public void setSubscriberId(String id) {
		this.subscriberId = id;
	}

	/**
	 * Plain getters for the telephony and SIM fields; each returns the raw value or the default (0
	 * or null) if its setter was never called.
	 */
	public int getPhoneType() {
		return phoneType;
	}

	public int getNetworkType() {
		return networkType;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}

	public String getLine1Number() {
		return line1Number;
	}

	public String getSimCountryIso() {
		return simCountryIso;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public String getSubscriberId() {
		return subscriberId;
	}
	
	/**
	 * Build values, declared here next to their accessors; buildSdk stays 0 until setBuildSdk is
	 * called.
	 */
	private String buildCodeName;
	private String buildIncremental;
	private String buildRelease;
	private int buildSdk;
	@Override
	public void setBuildCodeName(String buildCodeName) {
		this.buildCodeName = buildCodeName;
	}

	@Override
	public void setBuildIncremental(String buildIncremental) {
		this.buildIncremental = buildIncremental;
	}

	@Override
	public void setBuildRelease(String buildRelease) {
		this.buildRelease = buildRelease;
	}

	@Override
	public void setBuildSdk(int buildSdk) {
		this.buildSdk = buildSdk;
	}
	
	public String getBuildCodeName() {
		return buildCodeName;
	}

	public String getBuildIncremental() {
		return buildIncremental;
	}

	public String getBuildRelease() {
		return buildRelease;
	}

	public int getBuildSdk() {
		return buildSdk;
	}
	/**
	 * Hardware maker strings, filled only through the three setters below; each is null until set.
	 */
	private String manufacturer;
	private String brand;
	private String model;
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

	public String getManufacturer() {
		return manufacturer;
	}

	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}
	
}
