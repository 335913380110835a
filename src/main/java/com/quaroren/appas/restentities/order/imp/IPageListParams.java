/*
 * Paging request: a page index and a page length, both settable.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IPageListParams {

	public int getPageIndex();

	public void setPageIndex(int pageIndex);

	public int getPageLength();

	public void setPageLength(int pageLength);
}
