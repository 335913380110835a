package com.xf.cloudalbum.communication;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Response of the cloud album server carrying a list. A missing list reads as an empty one.
 */
public class CAResponseCollection<T> extends CAResponse {
	private Collection<T> data;

	public CAResponseCollection() {
	}

	public Collection<T> getData() {
		if (data == null) {
			data = new ArrayList<T>();
		}
		return data;
	}

	public void setData(Collection<T> data) {
		this.data = data;
	}
}
