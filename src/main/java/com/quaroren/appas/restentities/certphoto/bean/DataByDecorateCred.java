/*
 * Holds a gather time plus ids for the pre photo, cert photo, receipt, tid photo, the two mask
 * images and an album. Every id is a primitive long, so an unset id reads 0 rather than null, and
 * callers cannot tell a missing id from id 0.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import java.util.Date;

public class DataByDecorateCred {
    /**
     * The Date is stored and returned by reference, so later changes to the instance passed in or
     * handed out show up here.
     */
    private Date gatherTime;

    /**
     * Each id below is set independently; nothing here ties one id to another.
     */
    private long prePhotoId;

    private long certPhotoId;

    private long receiptId;

    private long tidPhotoId;

    private long maskReceiptId;

    private long maskTidPhotoId;

    private long albumId;


    public Date getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(Date gatherTime) {
        this.gatherTime = gatherTime;
    }

    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    public long getCertPhotoId() {
        return certPhotoId;
    }

    public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    public long getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
    }

    public long getTidPhotoId() {
        return tidPhotoId;
    }

    public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
