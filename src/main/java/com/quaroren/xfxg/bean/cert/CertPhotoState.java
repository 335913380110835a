/*
 * Holds the state of one certificate photo: owner ids, a numeric state, a picture number, stage
 * flags with their dates, a validity time and ids of the related photos. Each of the pre, cert,
 * tailorable and receipt flags has a matching date field. The setters are independent, so a flag
 * and its date only agree if callers set both. OrderMap exposes one of these per order through
 * getCertPhoto.
 */
package com.quaroren.xfxg.bean.cert;

import java.util.Date;

public class CertPhotoState {
    private String appId;
    private String userId;
    /**
     * No range is enforced; setState accepts any int.
     */
    private int state;

    private String pictureNo;
    /**
     * Unlike the four flags below, receiptable has no date field of its own.
     */
    private boolean receiptable;
    /**
     * Primitive flags default to false, so a fresh object reports every flag false.
     */
    private boolean cert;
    private boolean tailorable;
    private boolean receipt;
    private boolean pre;
    /**
     * Dates stay null until set, and addDate has no matching flag.
     */
    private Date addDate;
    private Date preDate;
    private Date certDate;
    private Date tailorableDate;
    private Date receiptDate;
    private Date validTime;

    /**
     * Same id set as CertPhotoInfo, with 0 meaning unset, since longs cannot be null.
     */
    private long certPhotoId;
    private long prePhotoId;
    private long receiptId;
    private long tidPhotoId;
    private long maskReceiptId;
    private long maskTidPhotoId;
    private long originPhotoId;
    /**
     * Kept as given; nothing in this class reads or derives it.
     */
    private String wxOpenId;

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(final String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public boolean isReceiptable() {
        return receiptable;
    }

    public void setReceiptable(final boolean receiptable) {
        this.receiptable = receiptable;
    }

    public boolean isCert() {
        return cert;
    }

    public void setCert(final boolean cert) {
        this.cert = cert;
    }

    public boolean isTailorable() {
        return tailorable;
    }

    public void setTailorable(final boolean tailorable) {
        this.tailorable = tailorable;
    }

    /**
     * Plain boolean accessor with the same name as OrderMap's isReceipt, which returns a nullable
     * Boolean instead.
     */
    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(final boolean receipt) {
        this.receipt = receipt;
    }

    public boolean isPre() {
        return pre;
    }

    public void setPre(final boolean pre) {
        this.pre = pre;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(final Date addDate) {
        this.addDate = addDate;
    }

    public Date getPreDate() {
        return preDate;
    }

    public void setPreDate(final Date preDate) {
        this.preDate = preDate;
    }

    public Date getCertDate() {
        return certDate;
    }

    public void setCertDate(final Date certDate) {
        this.certDate = certDate;
    }

    public Date getTailorableDate() {
        return tailorableDate;
    }

    public void setTailorableDate(final Date tailorableDate) {
        this.tailorableDate = tailorableDate;
    }

    public Date getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(final Date receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Setter and getter only store and return the same Date reference, so changing that Date
     * elsewhere changes this state too.
     */
    public void setValidTime(final Date validTime) {
        this.validTime = validTime;
    }

    public Date getValidTime() {
        return validTime;
    }

    public long getCertPhotoId() {
        return certPhotoId;
    }

    public void setCertPhotoId(final long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(final long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    public long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(final long receiptId) {
        this.receiptId = receiptId;
    }

    public long getTidPhotoId() {
        return tidPhotoId;
    }

    public void setTidPhotoId(final long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    public void setMaskReceiptId(final long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    public void setMaskTidPhotoId(final long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public long getOriginPhotoId() {
        return originPhotoId;
    }

    public void setOriginPhotoId(final long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(final String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
}
