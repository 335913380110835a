/*
 * Read-only view of the string fields for an Alipay payment request; the total fee is a String
 * too.
 */
package com.quaroren.asclient.entities;

/**
 * @title IAliParam
 * @desc 支付宝参数
 */
public interface IAliParam {
    String getPartner();

    String getSeller();

    String getTradeNo();

    String getSubject();

    String getBody();

    String getTotalFee();

    String getNotifyUrl();

    String getSign();

    String getSignType();
}
