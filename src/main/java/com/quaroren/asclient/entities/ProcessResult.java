/*
 * Outcome of processing one picture: picture number, result type, error code, message and
 * solution, with setters for each. An instance can only be built from a Parcel, whose field order
 * must match writeToParcel.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.certphoto.ResultType;
import com.quaroren.appas.restentities.certphoto.imp.IProcessResult;

public class ProcessResult implements IProcessResult, Parcelable {
	private String pictureNo;
	private ResultType state;
	private int errCode;
	private String message;
	private String solution;

	/**
	 * The only constructor, so a new object always starts from Parcel data.
	 */
	public ProcessResult(Parcel source) {
		pictureNo = source.readString();
		// ResultType is read back as a Serializable and cast, since writeToParcel stores it with
		// writeSerializable.
		state = (ResultType) source.readSerializable();
		errCode = source.readInt();
		message = source.readString();
		solution = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order: picture number, state, error code, message, solution; any change must be mirrored in
	 * the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pictureNo);
		dest.writeSerializable(state);
		dest.writeInt(errCode);
		dest.writeString(message);
		dest.writeString(solution);
	}

	/**
	 * Used by Android to rebuild ProcessResult objects, including the type argument OrderItem
	 * uses.
	 */
	public static final Parcelable.Creator<ProcessResult> CREATOR = new Parcelable.Creator<ProcessResult>() {
		@Override
		public ProcessResult[] newArray(int size) {
			return new ProcessResult[size];
		}

		@Override
		public ProcessResult createFromParcel(Parcel source) {
			return new ProcessResult(source);
		}
	};

	@Override
	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	@Override
	public ResultType getState() {
		return state;
	}

	public void setState(ResultType state) {
		this.state = state;
	}

	@Override
	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

}
