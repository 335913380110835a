/*
 * Describes a certificate layout with two parts: a tailerable part and a retrieve part. Each part
 * has a drawable id, a list of points and a width and height. A flag records whether the retrieve
 * part is used. The object is Parcelable: writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. PreviewCertype builds one per
 * certificate type.
 */
package com.quaroren.orderskin.entity;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.prileria.android.utils.ParcelUtils;

import java.util.List;

/**
 * Cert model
 */
public class CredModelImg implements Parcelable {
	private int tailerableDrawId;
	private int retrieveDrawId;
	private boolean hasRetrievedPhoto;
	private List<Point> tailerablePoints;
	private List<Point> retrievePoints;
	private int tailerableW;
	private int tailerableH;
	private int retrieveW;
	private int retrieveH;
	public CredModelImg() {

	}

	/**
	 * The lists are stored as passed, not copied. A null retrieve list is allowed, as
	 * PreviewCertype passes for a type with no retrieve part.
	 */
	public CredModelImg(int tailerable_model_drawId, int retrievable_model_drawId, boolean isHasRetrievedPhoto, List<Point> pointsTailerable, List<Point> pointsRetrievable, int tailerableW, int tailerableH, int retrieveW, int retrieveH) {
		this();
		this.tailerableDrawId = tailerable_model_drawId;
		this.retrieveDrawId = retrievable_model_drawId;
		this.hasRetrievedPhoto = isHasRetrievedPhoto;
		this.tailerablePoints = pointsTailerable;
		this.retrievePoints = pointsRetrievable;
		this.tailerableW = tailerableW;
		this.tailerableH = tailerableH;
		this.retrieveW = retrieveW;
		this.retrieveH = retrieveH;
	}

	/**
	 * Mirrors writeToParcel exactly: the tailerable id, the flag, the retrieve id, the four sizes
	 * and then the two lists. Moving any read shifts every field read after it.
	 */
	public CredModelImg(Parcel in) {
		tailerableDrawId = in.readInt();
		hasRetrievedPhoto = ParcelUtils.readBoolean(in);
		retrieveDrawId = in.readInt();
		tailerableW = in.readInt();
		tailerableH = in.readInt();
		retrieveW = in.readInt();
		retrieveH = in.readInt();
		// Point's class loader is passed so the list elements can be rebuilt as Point objects.
		tailerablePoints = ParcelUtils.readList(in, Point.class.getClassLoader());
		retrievePoints = ParcelUtils.readList(in, Point.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag sits between the two drawable ids and the lists come last. Any change here must
		// be repeated in the Parcel constructor.
		dest.writeInt(tailerableDrawId);
		ParcelUtils.writeBoolean(dest, hasRetrievedPhoto);
		dest.writeInt(retrieveDrawId);
		dest.writeInt(tailerableW);
		dest.writeInt(tailerableH);
		dest.writeInt(retrieveW);
		dest.writeInt(retrieveH);
		ParcelUtils.writeList(dest,tailerablePoints );
		ParcelUtils.writeList(dest, retrievePoints);
	}

	/**
	 * Android uses this to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<CredModelImg> CREATOR = new Creator<CredModelImg>() {
		@Override
		public CredModelImg[] newArray(int size) {
			return new CredModelImg[size];
		}

		@Override
		public CredModelImg createFromParcel(Parcel source) {
			return new CredModelImg(source);
		}
	};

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
