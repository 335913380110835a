/*
 * Names one photo by its picture number, with a count of prints to order for it, behind
 * ICreateOrderItemParam.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.ICreateOrderItemParam;

/**
 * @see {@link ICreateOrderItemParam}
 */
public class CreateOrderItemParam implements ICreateOrderItemParam {
    private String pictureNo;
    private int printNum;

    /**
     * Leaves pictureNo null and printNum 0. The two-argument constructor sets both directly with
     * no range check, so zero or negative counts pass through unchanged.
     */
    public CreateOrderItemParam() {

    }

    public CreateOrderItemParam(String pictureNo, int printNum) {
        this.pictureNo = pictureNo;
        this.printNum = printNum;
    }

    /**
     * 照片编号
     */
    @Override
    public String getPictureNo() {
        return this.pictureNo;
    }

    @Override
    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * 打印份数
     */
    @Override
    public int getPrintNum() {
        return this.printNum;
    }

    @Override
    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }
}
