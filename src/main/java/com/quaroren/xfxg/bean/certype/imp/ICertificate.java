/*
 * Mutable certificate contract, generic over its parameter item type so an implementation can fix
 * a concrete ICertParamItem class for getParams and setParams; the type is named by both a string
 * code and an int id.
 */
package com.quaroren.xfxg.bean.certype.imp;

import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;

public interface ICertificate<T extends ICertParamItem> {

    String getCertTypeCode();

    void setCertTypeCode(String certTypeCode);

    int getCertTypeId();

    void setCertTypeId(int certTypeId);

    T[] getParams();

    void setParams(T[] params);

    //证件描述
    String getName();

    void setName(String name);

    //证件地区代码
    String getDistrictCode();

    void setDistrictCode(String districtCode);

    //是否包含所有参数
    boolean isCompleteInfo();

    void setCompleteInfo(boolean isCompleteInfo);

}
