/*
 * Read-only page window given by a start position and a length.
 */
package com.quaroren.appas.restentities;

public interface IPagination {
	public int getStartPos();
	public int getLength() ;
}
