/*
 * Carries a certificate photo upload request across Android Parcels: a user id, an app id, a
 * Certificate and a photo id. writeToParcel writes them in the order userId, appId, certificate,
 * photoId. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two must change together.
 */
package com.quaroren.asclient.certphoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.entities.request.Certificate;

public class AppUploadCertPhotoParams implements Parcelable {
	private String userId;
	private Certificate certificate;
	private String appId;
	private long photoId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}



	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public AppUploadCertPhotoParams() {	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up CREATOR by name to rebuild instances and arrays from a parcel.
	 */
	public static Creator<AppUploadCertPhotoParams> CREATOR = new Creator<AppUploadCertPhotoParams>() {

		@Override
		public AppUploadCertPhotoParams[] newArray(int size) {
			return new AppUploadCertPhotoParams[size];
		}

		@Override
		public AppUploadCertPhotoParams createFromParcel(Parcel source) {
			return new AppUploadCertPhotoParams(source);
		}
	};


	public AppUploadCertPhotoParams(Parcel source) {
		this();

		userId = source.readString();
		appId = source.readString();
		// Certificate's class loader is passed so that the nested Parcelable type can be found
		// when it is unmarshalled.
		certificate = source.readParcelable(Certificate.class.getClassLoader());
		photoId = source.readLong();
	}


	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(appId);
		dest.writeParcelable(certificate, flags);
		dest.writeLong(photoId);
	}
}
