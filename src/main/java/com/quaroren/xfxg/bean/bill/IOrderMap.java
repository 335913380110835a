/*
 * Declares the order view a bill works with: order number, place names, print code, certificate
 * photo state and thumbnail with setters, plus read-only fee amounts and print count.
 */
package com.quaroren.xfxg.bean.bill;

import com.quaroren.xfxg.bean.cert.CertPhotoState;

public interface IOrderMap {
    String getOrderNo();

    String getDistrictName();

    String getProvinceName();

    double getPhotoHandleAmount();

    double getPhotoPrintAmount();

    int getPrintNum();

    String getPrintCode();

    CertPhotoState getCertPhoto();

    String getThumb();

    void setProvinceName(String provinceName);

    void setDistrictName(String districtName);

    void setOrderNo(String id);

    void setPrintCode(String printCode);

    void setCertPhoto(CertPhotoState photo);

    void setThumb(String url);
}
