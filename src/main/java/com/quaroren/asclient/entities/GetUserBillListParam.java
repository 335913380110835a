/*
 * Paging parameters for the bill list request, stored as a page index and a page length with no
 * range checks.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IPageListParams;

/**
 * @title GetUserBillListParam
 * @desc 获取订单列表参数
 */
public class GetUserBillListParam implements IPageListParams {

    private int pageIndex;
    private int pageLength;

    /**
     * Leaves both values at 0; set them before use.
     */
    public GetUserBillListParam() {

    }

    public GetUserBillListParam(int pageIndex, int pageLength) {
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
