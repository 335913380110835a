/*
 * Holds a gather time, the pre photo id, the receipt and tid mask ids, an album id, and URLs for
 * the tid photo and receipt photo. Unlike DataByDecorateCred, it has no cert photo, receipt or tid
 * photo ids, and it carries the two URLs instead.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import java.util.Date;

public class DataByHumen {

    /**
     * Declaring the id constructor removes Java's implicit default constructor. This explicit
     * no-argument version keeps new DataByHumen() compiling.
     */
    public DataByHumen() {
        super();
    }

    /**
     * Sets only prePhotoId. The other ids stay 0, and the time and URLs stay null.
     */
    public DataByHumen(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    private Date gatherTime;

    private long prePhotoId;

    private long maskReceiptId;

    private long maskTidPhotoId;

    private long albumId;

    private String tidPhotoUrl;

    private String receiptPhotoUrl;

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

    public String getTidPhotoUrl() {
        return tidPhotoUrl;
    }

    public void setTidPhotoUrl(String tidPhotoUrl) {
        this.tidPhotoUrl = tidPhotoUrl;
    }

    public String getReceiptPhotoUrl() {
        return receiptPhotoUrl;
    }

    public void setReceiptPhotoUrl(String receiptPhotoUrl) {
        this.receiptPhotoUrl = receiptPhotoUrl;
    }
}
