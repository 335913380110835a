/*
 * Carries two preview pictures through an Android Parcel: for each, a drawable id, a list of
 * points and a width and height, plus a flag for whether a retrieved photo exists. A caller builds
 * it with the full constructor or the setters, writeToParcel flattens it, and CREATOR rebuilds it
 * on the other side through the Parcel constructor. The getters and setters return and store the
 * list references themselves, so editing a returned list edits this object's state.
 */
package com.quaroren.opencvcamera.standard;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.prileria.android.utils.ParcelUtils;

import java.util.List;

public class CredPreviewImg implements Parcelable {

	private int tailerableDrawId;
	private int retrieveDrawId;
	private boolean hasRetrievedPhoto;
	private List<Point> tailerablePoints;
	private List<Point> retrievePoints;

	private int tailerableW;
	private int tailerableH;

	private int retrieveW;
	private int retrieveH;

	/**
	 * Leaves both point lists null and every int zero until the setters fill them.
	 */
	public CredPreviewImg() {
	}

	public CredPreviewImg(int tailerableDrawId, int retrieveDrawId,
			boolean hasRetrievedPhoto, List<Point> tailerablePoints,
			List<Point> retrievePoints, int tailerableW, int tailerableH,
			int retrieveW, int retrieveH) {
		this();
		this.tailerableDrawId = tailerableDrawId;
		this.retrieveDrawId = retrieveDrawId;
		this.hasRetrievedPhoto = hasRetrievedPhoto;
		this.tailerablePoints = tailerablePoints;
		this.retrievePoints = retrievePoints;
		this.tailerableW = tailerableW;
		this.tailerableH = tailerableH;
		this.retrieveW = retrieveW;
		this.retrieveH = retrieveH;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, which is not declaration order:
	 * the flag sits between the two draw ids, then come the four sizes, then both lists. Changing
	 * one side without the other shifts every later read.
	 */
	public CredPreviewImg(Parcel in) {
		this.tailerableDrawId = in.readInt();
		this.hasRetrievedPhoto = ParcelUtils.readBoolean(in);
		this.retrieveDrawId = in.readInt();
		this.tailerableW = in.readInt();
		this.tailerableH = in.readInt();

		this.retrieveW = in.readInt();
		this.retrieveH = in.readInt();

		this.tailerablePoints = ParcelUtils.readList(in, Point.class
				.getClassLoader());
		this.retrievePoints = ParcelUtils.readList(in, Point.class
				.getClassLoader());

	}

	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
	 * only allocates an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<CredPreviewImg> CREATOR = new Parcelable.Creator<CredPreviewImg>() {
		public CredPreviewImg[] newArray(int size) {
			return new CredPreviewImg[size];
		}

		public CredPreviewImg createFromParcel(Parcel source) {
			return new CredPreviewImg(source);
		}
	};

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must mirror the Parcel constructor read for read; the two lists go last,
		// after the seven fixed-size values.
		dest.writeInt(this.tailerableDrawId);
		ParcelUtils.writeBoolean(dest, this.hasRetrievedPhoto);
		dest.writeInt(this.retrieveDrawId);
		dest.writeInt(this.tailerableW);
		dest.writeInt(this.tailerableH);

		dest.writeInt(this.retrieveW);
		dest.writeInt(this.retrieveH);

		ParcelUtils.writeList(dest, tailerablePoints);
		ParcelUtils.writeList(dest, retrievePoints);
	}

	public int getTailerableDrawId() {
		return tailerableDrawId;
	}

	public void setTailerableDrawId(int tailerableDrawId) {
		this.tailerableDrawId = tailerableDrawId;
	}

	public boolean isHasRetrievedPhoto() {
		return hasRetrievedPhoto;
	}

	public void setHasRetrievedPhoto(boolean hasRetrievedPhoto) {
		this.hasRetrievedPhoto = hasRetrievedPhoto;
	}

	public int getRetrieveDrawId() {
		return retrieveDrawId;
	}

	public void setRetrieveDrawId(int retrieveDrawId) {
		this.retrieveDrawId = retrieveDrawId;
	}

	public List<Point> getTailerablePoints() {
		return tailerablePoints;
	}

	public void setTailerablePoints(List<Point> tailerablePoints) {
		this.tailerablePoints = tailerablePoints;
	}

	public List<Point> getRetrievePoints() {
		return retrievePoints;
	}

	public void setRetrievePoints(List<Point> retrievePoints) {
		this.retrievePoints = retrievePoints;
	}

	public int getTailerableW() {
		return tailerableW;
	}

	public void setTailerableW(int tailerableW) {
		this.tailerableW = tailerableW;
	}

	public int getTailerableH() {
		return tailerableH;
	}

	public void setTailerableH(int tailerableH) {
		this.tailerableH = tailerableH;
	}

	public int getRetrieveW() {
		return retrieveW;
	}

	public void setRetrieveW(int retrieveW) {
		this.retrieveW = retrieveW;
	}

	public int getRetrieveH() {
		return retrieveH;
	}

	public void setRetrieveH(int retrieveH) {
		this.retrieveH = retrieveH;
	}

}
