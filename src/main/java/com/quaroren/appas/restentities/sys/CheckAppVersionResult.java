/*
 * Carries the outcome of an app version check: the forced-update flag, the update log lines, the
 * newest version number and the download link. All are set and read through plain accessors with
 * no checks.
 */
package com.quaroren.appas.restentities.sys;

import com.quaroren.appas.restentities.sys.imp.ICheckAppVersionResult;

import java.util.List;

/**
 * 版本更新提示信息
 */
public class CheckAppVersionResult implements ICheckAppVersionResult {
	/**
	 * 是否强制更新
	 */
	private Boolean isForceUpdated;
	/**
	 * 更新记录
	 */
	private List<String> updateLogs;
	/**
	 * 新版本号
	 */
	private int latestVersion;
	/**
	 * 下载url
	 */
	private String downloadLink;

	/**
	 * Returns the boxed flag, which is null until setForceUpdated is called, so callers that unbox
	 * it must set it first.
	 */
	@Override
	public Boolean isForceUpdated() {
		return isForceUpdated;
	}

	@Override
	public void setForceUpdated(Boolean isForceUpdated) {
		this.isForceUpdated = isForceUpdated;
	}

	@Override
	public List<String> getUpdateLogs() {
		return updateLogs;
	}

	@Override
	public void setUpdateLogs(List<String> updateLogs) {
		this.updateLogs = updateLogs;
	}

	/**
	 * Reads 0 until set, since the int field has no other default.
	 */
	@Override
	public int getLatestVersion() {
		return latestVersion;
	}

	@Override
	public void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	@Override
	public String getDownloadLink() {
		return downloadLink;
	}

	@Override
	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
}
