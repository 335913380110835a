package com.quaroren.appas.restentities.discount.imp;

import java.util.List;

/**
 * Generic over the picture type, so implementations return their own picture class from
 * getDiscountActivityPics.
 */
public interface IDiscountActivityData<T extends IDiscountActivityPic> {
    /** get count */
    int getCount();

    /** set count */
    void setCount(int count);

    /** get discountActivityPics */
    List<T> getDiscountActivityPics();

    /** set discountActivityPics */
    void setDiscountActivityPics(List<T> discountActivityPics);
}
