package com.quaroren.asclient.certphoto;

import com.google.gson.JsonElement;
import com.quaroren.asclient.entities.CertPhoto;

/**
 * One progress packet of an uploaded photo: the state code (see CertPhotoStateType), the photo,
 * and the state-specific data that the listener parses into its own bean.
 */
public class ResCredProcessData {
	private int state;
	private CertPhoto photo;
	private JsonElement data;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public CertPhoto getPhoto() {
		return photo;
	}

	public void setPhoto(CertPhoto photo) {
		this.photo = photo;
	}

	/**
	 * The data as JSON text. Accepts both an embedded object and a JSON string on the wire.
	 */
	public String getData() {
		if (data == null || data.isJsonNull())
			return null;
		if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString())
			return data.getAsString();
		return data.toString();
	}

	public void setData(JsonElement data) {
		this.data = data;
	}
}
