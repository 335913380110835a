/*
 * Mutable holder of a delivery address behind IConsignee. It holds the contact name, mobile and
 * landline numbers, the street address, the province and the district (each as a code plus a
 * display name), a preferred delivery time and a default-address flag. Every accessor reads or
 * writes its field directly, with no checks, so any field may be null.
 */
package com.quaroren.xfxg.bean.consignee;

/**
 * 收货人: name, phones, address and district of a delivery address.
 */
public class Consignee implements IConsignee {
    /**
     * Stays 0 after the no-argument constructor until setId is called.
     */
    private long id;
    private String name;
    private String mobile;
    private String telephone;
    private String address;
    /**
     * The province code and name are stored separately, and setting one never updates the other;
     * the district pair below works the same way.
     */
    private String provinceCode;
    private String provinceName;
    private String districtCode;
    private String districtName;
    /**
     * Free-form text whose format is never checked here.
     */
    private String bestTime;
    /**
     * false until set; nothing in this class relates the flag to other consignees.
     */
    private boolean defValue;

    public Consignee() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    @Override
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getProvinceCode() {
        return provinceCode;
    }

    @Override
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    @Override
    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String getDistrictCode() {
        return districtCode;
    }

    @Override
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public String getDistrictName() {
        return districtName;
    }

    @Override
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String getBestTime() {
        return bestTime;
    }

    @Override
    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    /**
     * Returns defValue under the get-prefixed name that IConsignee declares, not the usual
     * is-prefix.
     */
    @Override
    public boolean getDefValue() {
        return defValue;
    }

    @Override
    public void setDefValue(boolean defValue) {
        this.defValue = defValue;
    }
}
