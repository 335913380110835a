package com.quaroren.appas.restentities.discount.imp;

/**
 * Pairs an int id with a url string. The interface places no limits on either value.
 */
public interface IDiscountActivityPic {
    /** get id */
    int getId();

    /** set id */
    void setId(int id);

    /** get url */
    String getUrl();

    /** set url */
    void setUrl(String url);
}
