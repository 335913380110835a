/*
 * Holds one order's data within a bill: certificate type and dates, photo ids and state, place
 * names, print code, thumbnail and the goods lines bought. Nothing sets the fee amounts or print
 * count from outside. Each getter recomputes its value from goodsDetails on every call by matching
 * a goods number against a GoodsTypeEnum value, then stores it in the field it returns. UserBill
 * sums these per order, so goodsDetails must be set before the amounts are read.
 */
package com.quaroren.xfxg.bean.bill;

import com.quaroren.xfxg.bean.cert.CertParamKeyValue;
import com.quaroren.xfxg.bean.cert.CertPhotoState;
import com.quaroren.xfxg.bean.enums.GoodsTypeEnum;
import com.quaroren.xfxg.bean.goods.GoodsDetail;

import java.util.Date;

public class OrderMap implements IOrderMap {
    private String orderNo;

    private String pictureNo;

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(final String pictureNo) {
        this.pictureNo = pictureNo;
    }

    private String districtCode;

    private CertPhotoState certPhoto;

    private int certTypeId;

    private String certTypeName;
    private Date validTime;

    private Date gaTime;

    private int photoState;

    /**
     * Goods lines of this order, and the only input to the three derived amounts below, which read
     * each line's goods, list price and count.
     */
    private GoodsDetail[] goodsDetails;

    private String districtName;

    private String provinceName;

    /**
     * Boxed, so it stays null until setReceipt is called, and callers unboxing it must handle
     * that.
     */
    private Boolean isReceipt;

    private long photoId;

    private String receiptUrl;

    private CertParamKeyValue[] params;

    public CertParamKeyValue[] getParams() {
        return params;
    }

    public void setParams(final CertParamKeyValue[] params) {
        this.params = params;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(final long photoId) {
        this.photoId = photoId;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(final String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    /**
     * This field and the next two are overwritten by their getters on each call and have no
     * setters, so they only ever hold the last computed value.
     */
    private double photoHandleAmount;

    private double photoPrintAmount;

    private int printNum;

    private String printCode;

    private String thumb;

    /**
     * Accessed as isiTailorable/setiTailorable, and separate from the tailorable flag inside
     * certPhoto.
     */
    private boolean iTailorable;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(final String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrintCode() {
        return printCode;
    }

    public CertPhotoState getCertPhoto() {
        return certPhoto;
    }

    public void setCertPhoto(final CertPhotoState photo) {
        certPhoto = photo;
    }

    public void setPrintCode(final String printCode) {
        this.printCode = printCode;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public void setCertTypeName(final String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(final Date validTime) {
        this.validTime = validTime;
    }

    public Date getGaTime() {
        return gaTime;
    }

    public void setGaTime(final Date gaTime) {
        this.gaTime = gaTime;
    }

    public GoodsDetail[] getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(final GoodsDetail[] goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(final String districtCode) {
        this.districtCode = districtCode;
    }

    public int getCertTypeId() {
        return certTypeId;
    }

    public void setCertTypeId(final int certTypeId) {
        this.certTypeId = certTypeId;
    }

    public int getPhotoState() {
        return photoState;
    }

    public void setPhotoState(final int photoState) {
        this.photoState = photoState;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(final String districtName) {
        this.districtName = districtName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(final String provinceName) {
        this.provinceName = provinceName;
    }

    public Boolean isReceipt() {
        return isReceipt;
    }

    public void setReceipt(final Boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    public double getPhotoHandleAmount() {
        // Resets first so repeated calls do not add up. Each line whose goods number matches the
        // handle-fee value adds its list price once, whatever the line count: lines priced 10 with
        // count 3 and 5 with count 1 give 15. Null or empty goodsDetails yields 0.
        photoHandleAmount = 0;
        if (goodsDetails != null && goodsDetails.length > 0) {
            for (GoodsDetail gd : goodsDetails) {
                if (GoodsTypeEnum.PhotoHandleFee.getValue().equals(gd.getGoods().getGoodsNo())) {
                    photoHandleAmount += gd.getGoods().getListPrice();
                }
            }
        }
        return photoHandleAmount;
    }

    public double getPhotoPrintAmount() {
        // Unlike the handle fee, each matching print-fee line adds list price times count, so a
        // line priced 2.5 with count 4 adds 10.
        photoPrintAmount = 0;
        if (goodsDetails != null && goodsDetails.length > 0) {
            for (GoodsDetail gd : goodsDetails) {
                if (GoodsTypeEnum.PhotoPrintFee.getValue().equals(gd.getGoods().getGoodsNo())) {
                    photoPrintAmount += gd.getGoods().getListPrice() * gd.getCount();
                }
            }
        }
        return photoPrintAmount;
    }

    public int getPrintNum() {
        // Counts copies rather than lines, using the same match as getPhotoPrintAmount: the counts
        // of all print-fee lines are summed, so counts 4 and 2 give 6.
        printNum = 0;
        if (goodsDetails != null && goodsDetails.length > 0) {
            for (GoodsDetail gd : goodsDetails) {
                if (GoodsTypeEnum.PhotoPrintFee.getValue().equals(gd.getGoods().getGoodsNo())) {
                    this.printNum += gd.getCount();
                }
            }
        }
        return printNum;
    }

    public boolean isiTailorable() {
        return iTailorable;
    }

    public void setiTailorable(final boolean iTailorable) {
        this.iTailorable = iTailorable;
    }

}
