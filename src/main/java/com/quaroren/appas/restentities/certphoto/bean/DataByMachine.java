/*
 * Pairs a has-receipt flag with a validity time.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import java.util.Date;

public class DataByMachine {
    //是否带回执单
    private boolean hasReceipt;

    /**
     * Stored and returned by reference, like the other Date fields in these beans.
     */
    private Date validTime;

    public DataByMachine() {
        super();
    }

    public DataByMachine(boolean hasReceipt, Date validTime) {
        this.hasReceipt = hasReceipt;
        this.validTime = validTime;
    }

    public boolean hasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    /**
     * Returns the same field as hasReceipt(). Together with setHasReceipt, this is-prefixed form
     * makes a bean property named hasReceipt, which hasReceipt() alone does not provide.
     */
    public boolean isHasReceipt() {

        return hasReceipt;
    }
}
