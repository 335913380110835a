/*
 * General paging input holding a page index and a page length, with no range checks.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IPageListParams;

/**
 * @title PageListParams
 * @desc 分页列表参数
 */
public class PageListParams implements IPageListParams {

    private int pageIndex;
    private int pageLength;

    /**
     * Both values start at 0 until set.
     */
    public PageListParams() {

    }

    public PageListParams(int pageIndex, int pageLength) {
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
    }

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
