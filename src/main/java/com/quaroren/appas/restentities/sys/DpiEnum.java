/*
 * Names the two screen densities, hdpi and xhdpi, as enum constants.
 */
package com.quaroren.appas.restentities.sys;

public enum DpiEnum {
	HDPI,XHDPI
}
