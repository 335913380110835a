package com.quaroren.asclient.entities;

import com.quaroren.appas.error.SysModule;
import com.quaroren.appas.restentities.sys.imp.IAndroidErrorInfo;

/**
 * An error report of the app, kept locally until it is sent.
 */
public class AndroidErrorInfo implements IAndroidErrorInfo {
	private Long id;
	private SysModule sysModule;
	private String tag;
	private String text;
	private int versionCode;
	private String versionName;
	private String imei;

	public AndroidErrorInfo() {
	}

	/**
	 * The id is the creation time in milliseconds, which keeps local rows apart.
	 */
	public AndroidErrorInfo(SysModule sysModule, String tag, String text) {
		this.id = System.currentTimeMillis();
		this.sysModule = sysModule;
		this.tag = tag;
		this.text = text;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public SysModule getSysModule() {
		return sysModule;
	}

	public void setSysModule(SysModule sysModule) {
		this.sysModule = sysModule;
	}

	@Override
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
