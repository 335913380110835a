/*
 * Holds one certificate photo record: picture number, title, certificate, gather and valid times,
 * receipt flag, password, processing result, description, districts, picture URLs and origin ids.
 * It implements ICertPhoto for the REST layer and Parcelable so a record can be passed between
 * Android components. The Parcel constructor and writeToParcel handle the fields in one fixed
 * order. The two arrays are carried as lists inside the parcel and turned back into arrays when
 * read.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.certphoto.imp.ICertPhoto;
import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 证件照实现类.
 */
public class CertPhoto implements ICertPhoto<CertParamKeyValue, Certificate, ProcessResult>,
        Parcelable {
    private String pictureNo;// 照片编号
    private String title;// 标题
    private Certificate certificate; // 证件
    private Date gatherTime;// 采集时间
    /**
     * This is a boxed Boolean, so besides true and false it may be null when never set.
     */
    private Boolean isReceipt;
    private Date validTime;// 有效日期
    private String password;// 密码
    private ProcessResult processResult;// 处理结果
    private String desc; // 描述
    private List<String> districts;

    /**
     * picsUrl and originId are arrays in memory but lists in the parcel, converted in the Parcel
     * constructor and in writeToParcel.
     */
    private String[] picsUrl;
    private Long[] originId;

    public CertPhoto() {

    }

    /**
     * Reads in the same order writeToParcel writes. Because Parcel data has no field names, any
     * mismatch in order or type assigns every later value to the wrong field.
     */
    public CertPhoto(Parcel in) {
        this.pictureNo = in.readString();
        this.title = in.readString();
        this.certificate = in.readParcelable(Certificate.class.getClassLoader());
        this.gatherTime = ParcelUtils.readDate(in);
        this.isReceipt = ParcelUtils.readBoolean(in);
        this.validTime = ParcelUtils.readDate(in);
        this.password = in.readString();
        this.processResult = in.readParcelable(ProcessResult.class.getClassLoader());
        this.desc = in.readString();
        this.districts = ParcelUtils.readList(in, String.class.getClassLoader());
        // picsUrl was written as a list, so it comes back as one and is copied into a new String
        // array; if the list read back is null, the field stays null.
        List<String> picsUrlList = ParcelUtils.readList(in, String.class.getClassLoader());
        if (picsUrlList != null) {
            this.picsUrl = picsUrlList.toArray(new String[0]);
        }
        // originId goes through the same list-to-array step, and a null list leaves the field
        // null.
        List<Long> originIdList = ParcelUtils.readList(in, Long.class.getClassLoader());
        if (originIdList != null) {
            this.originId = originIdList.toArray(new Long[0]);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pictureNo);
        dest.writeString(this.title);
        dest.writeParcelable(this.certificate, flags);
        ParcelUtils.writeDate(dest, this.gatherTime);
        ParcelUtils.writeBoolean(dest, this.isReceipt);
        ParcelUtils.writeDate(dest, this.validTime);
        dest.writeString(this.password);
        dest.writeParcelable(this.processResult, flags);
        dest.writeString(this.desc);
        ParcelUtils.writeList(dest, this.districts);
        // Arrays.asList gives a fixed-size list view over the array without copying it, and it is
        // used only when the array is non-null; a null array is passed on as null instead of being
        // wrapped.
        ParcelUtils.writeList(dest, this.picsUrl == null ? null : Arrays.asList(this.picsUrl));
        ParcelUtils.writeList(dest, this.originId == null ? null : Arrays.asList(this.originId));
    }

    /**
     * Android rebuilds CertPhoto objects through this static field, and createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<CertPhoto> CREATOR = new Creator<CertPhoto>() {
        @Override
        public CertPhoto[] newArray(int size) {
            return new CertPhoto[size];
        }

        @Override
        public CertPhoto createFromParcel(Parcel source) {
            return new CertPhoto(source);
        }
    };

    @Override
    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public Date getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(Date gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Override
    public Boolean getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(Boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public ProcessResult getProcessResult() {
        return processResult;
    }

    public void setProcessResult(ProcessResult processResult) {
        this.processResult = processResult;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    @Override
    public List<String> getDistricts() {
        return districts;
    }

    public void setDistricts(List<String> districts) {
        this.districts = districts;
    }

    @Override
    public String[] getPicsUrl() {
        return picsUrl;
    }

    public void setPicsUrl(String[] picsUrl) {
        this.picsUrl = picsUrl;
    }

    public Long[] getOriginId() {
        return originId;
    }

    public void setOriginId(Long[] originId) {
        this.originId = originId;
    }
}
