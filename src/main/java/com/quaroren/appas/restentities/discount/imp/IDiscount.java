package com.quaroren.appas.restentities.discount.imp;

/**
 * setOffset takes a boxed Float while getOffset returns a primitive float, so a null offset cannot
 * be read back.
 */
public interface IDiscount {

    /** get discountId */
    long getDiscountId();

    /** set discountId */
    void setDiscountId(long discountId);

    /** get discountTitle */
    String getDiscountTitle();

    /** set discountTitle */
    void setDiscountTitle(String discountTitle);

    /** get offset */
    float getOffset();

    /** get discountTypeId */
    int getDiscountTypeId();

    /** set discountTypeId */
    void setDiscountTypeId(int discountTypeId);

    /** set offset */
    void setOffset(Float offset);

    /** get isFree */
    boolean isFree();

    /** set isFree */
    void setFree(boolean isFree);

}
