/*
 * Paging by a raw start position and a length, with no range checks.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.IPagination;

public class PageParam implements IPagination {
	private int startPos;
	private int length;
	@Override
	public int getStartPos() {
		return startPos;
	}
	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}
	@Override
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
}
