/*
 * Packs account check flags into one byte. Bit 4 marks a finished mobile check, and bits 0 and 1
 * of the low four bits mark email in validation and email finished. The setters only turn bits on;
 * init resets them all.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.MailStateEnum;
import com.quaroren.appas.restentities.MobileStateEnum;

/**
 * @title OmnibusState
 * @desc 账户审核状态
 */
public final class OmnibusState {
    private byte state;

    /**
     * Values 0x10, 0x0F, 0x02 and 0x01. The low four bits hold email flags and bit 4 holds the
     * mobile flag.
     */
    private static final byte MASK_MOBILE_OK = (byte) (1 << 4);
    private static final byte MASK_EMAIL = 0x0000000F;
    private static final byte MASK_EMAIL_OK = (byte) (1 << 1);
    private static final byte MASK_EMAIL_VALIDATING = (byte) (1 << 0);

    OmnibusState() {
        this.state = 0x0;
    }

    public void init() {
        this.state = 0x0;
    }

    /**
     * Package-private; any state other than Finish_Validation leaves the byte as it was.
     */
    void setMobileState(int stMobile) {
        if (MobileStateEnum.Finish_Validation.getState() == stMobile) {
            this.state |= MASK_MOBILE_OK;
        }
    }

    public boolean isMobileOk() {
        return (this.state & MASK_MOBILE_OK) == MASK_MOBILE_OK;
    }

    public boolean isEmailOk() {
        return (this.state & MASK_EMAIL_OK) == MASK_EMAIL_OK;
    }

    public boolean isEmailValidating() {
        return (this.state & MASK_EMAIL_VALIDATING) == MASK_EMAIL_VALIDATING;
    }

    public boolean isEmailLack() {
        return (this.state & MASK_EMAIL) == 0;
    }

    public boolean isMobileLack() {
        // Shifts the mobile bits into the low four bits; once setMobileState has stored 0x10,
        // (0x10 >> 4) & 0x0F is 1, so this returns false.
        return ((this.state >> 4) & MASK_EMAIL) == 0;
    }

    /**
     * A state matching neither value sets no bit, so isEmailLack stays true.
     */
    void setEmailState(int stEmail) {
        if (MailStateEnum.Finish_Validation.getState() == stEmail) {
            this.state |= MASK_EMAIL_OK;
        } else if (MailStateEnum.Being_Validation.getState() == stEmail) {
            this.state |= MASK_EMAIL_VALIDATING;
        }
    }

}
