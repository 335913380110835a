/*
 * Read-only view of a mask: base id, picture URL and two corner coordinates.
 */
package com.quaroren.appas.restentities.certphoto.bean;

public interface ICertMaskInfo {
	String getBaseId();
	String getPictureUrl();
	int getTop_x();
	int getTop_y();
	int getBottom_x();
	int getBottom_y();
}
