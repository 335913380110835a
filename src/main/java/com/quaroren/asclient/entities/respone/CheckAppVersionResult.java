/*
 * Carries the result of an app-version check as a Parcelable: whether an update is forced, its log
 * lines, the latest version number and a download link. The Parcel constructor reads the fields in
 * the exact order writeToParcel writes them, and ParcelUtils handles the boolean and the string
 * list on both sides.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.sys.imp.ICheckAppVersionResult;
import com.quaroren.asclient.ParcelUtils;

import java.util.List;

public class CheckAppVersionResult implements ICheckAppVersionResult, Parcelable {

	private boolean isForceUpdated;
	private List<String> updateLogs;
	private int latestVersion;
	private String downloadLink;
	
	public CheckAppVersionResult() {
	}

	/**
	 * Boxes a primitive field, so the result is never null and is false until set.
	 */
	@Override
	public Boolean isForceUpdated() {
		return isForceUpdated;
	}

	/**
	 * Unboxing the argument means that passing null throws a NullPointerException.
	 */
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

	@Override
	public int describeContents() {
		return 0;
	}

	public CheckAppVersionResult(Parcel source) {
		// Each ParcelUtils read here must pair with the ParcelUtils write at the same position in
		// writeToParcel.
		this.isForceUpdated = ParcelUtils.readBoolean(source);
		this.updateLogs = ParcelUtils.readList(source, String.class.getClassLoader());
		this.latestVersion = source.readInt();
		this.downloadLink = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeBoolean(dest, isForceUpdated);
		ParcelUtils.writeList(dest, updateLogs);
		dest.writeInt(latestVersion);
		dest.writeString(downloadLink);
	}
	
	public static final Parcelable.Creator<CheckAppVersionResult> CREATOR = new Creator<CheckAppVersionResult>() {

		@Override
		public CheckAppVersionResult[] newArray(int size) {
			return new CheckAppVersionResult[size];
		}

		@Override
		public CheckAppVersionResult createFromParcel(Parcel source) {
			return new CheckAppVersionResult(source);
		}
	};
}
