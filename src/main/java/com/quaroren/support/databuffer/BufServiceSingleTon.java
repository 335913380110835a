/*
 * Holds the single BufService, created when this enum initializes.
 */
package com.quaroren.support.databuffer;

enum BufServiceSingleTon {
	INSTANCE;
	BufService bufService;
	BufServiceSingleTon() {
		bufService = new BufService();
	}
}
