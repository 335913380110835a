/*
 * CMS program kinds whose getValue is their declared position, so reordering constants shifts
 * every value.
 */
package com.quaroren.appas.restentities.sys;

public enum CmsProgramEnum {
	/*0*/NONE,
	/*1*/BANNER,
	/*2*/FAQ,
	/*3*/KNOWLEDGE,
	/*4*/PROTOCOL,
	/*5*/ANDROID_DOWNLOADLINK,
	/*6*/IOS_DOWNLOADLINK,
	/*7*/EXPRESSALERT,
	/*8*/ABOUTUS,
	/*9*/STANDARDPRICE,
	/*10*/LUCKYROULETTE_RULE;
    public int getValue() {
		return ordinal();
	}
}
