/*
 * Holds one discount record as a plain mutable bean behind IDiscount: a type id, an id, a title,
 * an offset and a free flag, each read and written through its own getter and setter. No method
 * validates or derives a value except getOffset, which turns an unset offset into zero. So fields
 * may be filled in any order, and callers never see a null offset.
 */
package com.quaroren.appas.restentities.discount;

import com.quaroren.appas.restentities.discount.imp.IDiscount;

public class Discount implements IDiscount{
    private int discountTypeId;
    private long discountId;
    private String discountTitle;
    /**
     * Boxed so the offset can be unset; setOffset accepts null while getOffset always yields a
     * primitive float.
     */
    private Float offset;
    /**
     * Neither constructor sets it, so it stays false until setFree is called.
     */
    private boolean isFree;
    
    public Discount(){
        
    }
    
    /**
     * The float argument is boxed on assignment, so objects built here start with a non-null
     * offset; no argument is range checked.
     */
    public Discount(int discountTypeId, long discountId, String discountTitle, float offset){
        // The empty constructor sets nothing, so isFree keeps its default false and the type id
        // and id take only the values passed here.
        this();
        this.discountTypeId = discountTypeId;
        this.discountId = discountId;
        this.discountTitle = discountTitle;
        this.offset = offset;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#getDiscountId()
     */
    public long getDiscountId() {
        return discountId;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#setDiscountId(long)
     */
    public void setDiscountId(long discountId) {
        this.discountId = discountId;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#getDiscountTitle()
     */
    public String getDiscountTitle() {
        return discountTitle;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#setDiscountTitle(java.lang.String)
     */
    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#getOffset()
     */
    public float getOffset() {
        // Returns zero while offset is null, for example after the no-arg constructor or after
        // setOffset(null).
        return offset == null ? 0f : offset;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#getDiscountTypeId()
     */
    public int getDiscountTypeId() {
        return discountTypeId;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#setDiscountTypeId(int)
     */
    public void setDiscountTypeId(int discountTypeId) {
        this.discountTypeId = discountTypeId;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#setOffset(java.lang.Float)
     */
    public void setOffset(Float offset) {
        this.offset = offset;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#isFree()
     */
    public boolean isFree() {
        return isFree;
    }
    /* (non-Javadoc)
     * @see com.quaroren.appas.restentities.discount.imp.IDiscount#setFree(boolean)
     */
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }
    
}
