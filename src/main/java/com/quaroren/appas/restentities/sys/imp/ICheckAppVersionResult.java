/*
 * Contract for a version-check answer: a forced-update flag held as a nullable Boolean, the update
 * log lines, the latest version number and the download link, each with a getter and a setter.
 */
package com.quaroren.appas.restentities.sys.imp;

import java.util.List;

public interface ICheckAppVersionResult {

	public abstract Boolean isForceUpdated();

	public abstract void setForceUpdated(Boolean isForceUpdated);

	public abstract List<String> getUpdateLogs();

	public abstract void setUpdateLogs(List<String> updateLogs);

	public abstract int getLatestVersion();

	public abstract void setLatestVersion(int latestVersion);

	public abstract String getDownloadLink();

	public abstract void setDownloadLink(String downloadLink);

}
