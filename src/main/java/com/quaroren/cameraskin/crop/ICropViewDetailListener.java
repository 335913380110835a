/*
 * Adds four more failure callbacks, each taking an int error code.
 */
package com.quaroren.cameraskin.crop;

public interface ICropViewDetailListener extends ICropViewListener {

	void onFailForeBackground(int error);

	void onFailEdge(int error);

	void onFailManufactureCrop(int error);

	void onFailMatting(int error);
}
