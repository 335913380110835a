/*
 * Represents one cart entry: list price, thumbnail, certificate, photo number, creation time,
 * enabled and paid flags, certificate type and a prePhotoId. It implements ICart for the shared
 * REST layer and Parcelable so it can be passed between Android components. It also implements
 * Comparable so carts sort by photo number. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.ICart;
import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.entities.respone.CertParamType;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.asclient.entities.respone.CertType;

import java.util.Date;

/**
 * {@link ICart} 实现类，较为详细注释可参考 {@link ICart}
 *
 * @see ICart
 */
public class Cart implements
        ICart<CertParamKeyValue, Certificate, CertParamValue, CertParamType, CertType>,
        Parcelable, Comparable<Cart> {
    /**
     * The price is a float, written and read with writeFloat and readFloat, so it keeps only float
     * precision.
     */
    private float listPrice;
    private String photoNumber;
    private Certificate certificate;
    private String thumb;
    private Date createTime;
    private boolean isEnabled;
    private boolean isPaid;

    private CertType certType;

    /**
     * This long travels last in the parcel, after certType, and is 0 when it is never set.
     */
    private long prePhotoId;

    public Cart() {

    }

    /**
     * Mirrors writeToParcel field by field: a float, a string, the certificate, a string, a date,
     * two booleans, the cert type, then a long. Dates and booleans go through ParcelUtils helpers
     * on both sides, so the reading and writing helpers must stay paired.
     */
    public Cart(Parcel source) {
        this();
        this.listPrice = source.readFloat();
        this.thumb = source.readString();
        this.certificate = source.readParcelable(Certificate.class.getClassLoader());
        this.photoNumber = source.readString();
        this.createTime = ParcelUtils.readDate(source);
        this.isEnabled = ParcelUtils.readBoolean(source);
        this.isPaid = ParcelUtils.readBoolean(source);
        this.certType = source.readParcelable(CertType.class.getClassLoader());
        this.prePhotoId = source.readLong();
    }

    /**
     * Android finds this static field by name to rebuild Cart objects from a Parcel; newArray only
     * allocates the array and leaves every slot null.
     */
    public static Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }

        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.listPrice);
        dest.writeString(this.thumb);
        dest.writeParcelable(this.certificate, flags);
        dest.writeString(this.photoNumber);
        ParcelUtils.writeDate(dest, this.createTime);
        ParcelUtils.writeBoolean(dest, this.isEnabled);
        ParcelUtils.writeBoolean(dest, this.isPaid);
        dest.writeParcelable(this.certType, flags);
        dest.writeLong(this.prePhotoId);
    }

    @Override
    public Date getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setCreateTime(Date time) {
        this.createTime = time;

    }

    @Override
    public float getListPrice() {
        return this.listPrice;
    }

    @Override
    public void setListPrice(float price) {
        this.listPrice = price;

    }

    @Override
    public String getThumb() {
        return this.thumb;
    }

    @Override
    public void setThumb(String thumb) {
        this.thumb = thumb;

    }

    @Override
    public Certificate getCertificate() {
        return this.certificate;
    }

    @Override
    public void setCertificate(Certificate parameter) {
        this.certificate = parameter;

    }

    @Override
    public String getPhotoNumber() {
        return this.photoNumber;
    }

    @Override
    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    /**
     * Orders carts by photoNumber. A null other cart returns -1, two null numbers are equal, a
     * null number sorts before any non-null one, and otherwise String.compareTo decides, so "A1"
     * against "A2" gives a negative result.
     */
    @Override
    public int compareTo(Cart another) {
        return another == null ? -1
                : this.photoNumber == null ? (another.photoNumber == null ? 0 : -1)
                : another.photoNumber == null ? 1
                : this.photoNumber.compareTo(another.photoNumber);
    }

    @Override
    public boolean getIsEnabled() {
        return this.isEnabled;
    }

    @Override
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean isPaid() {
        return this.isPaid;
    }

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    /**
     * @return 证件类型
     */
    @Override
    public CertType getCertType() {
        return this.certType;
    }

    /**
     * @param certType 证件类型
     */
    public void setCertType(CertType certType) {
        this.certType = certType;
    }

    public long getPrePhotoId() {
        return prePhotoId;
    }

    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

}
