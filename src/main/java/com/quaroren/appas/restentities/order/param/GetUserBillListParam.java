/*
 * Mutable paging request used as IPageListParams. It is filled by its two-argument constructor or
 * by the setters.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.IPageListParams;

public class GetUserBillListParam implements IPageListParams {

	/**
	 * With this constructor, pageIndex and pageLength both stay 0 until they are set.
	 */
	public GetUserBillListParam() {

	}

	public GetUserBillListParam(int pageIndex, int pageLength) {
		this.pageIndex = pageIndex;
		this.pageLength = pageLength;
	}

	private int pageIndex;

	private int pageLength;

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageLength() {
		return pageLength;
	}

	@Override
	public void setPageLength(int pageLength) {
		this.pageLength = pageLength;
	}

}
