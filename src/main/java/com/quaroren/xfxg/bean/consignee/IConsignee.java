/*
 * Mutable consignee contract for delivery details: mobile and telephone numbers, address, province
 * and district, a preferred receiving time, a default flag and a long id.
 */
package com.quaroren.xfxg.bean.consignee;

public interface IConsignee {
    /**
     * 收件人姓名
     *
     * @return
     */
    public String getName();

    public void setName(String name);

    /**
     * 手机号码
     *
     * @return
     */
    public String getMobile();

    public void setMobile(String mobile);

    /**
     * 电话号码
     *
     * @return
     */
    public String getTelephone();

    public void setTelephone(String telephone);

    /**
     * 地址
     *
     * @return
     */
    public String getAddress();

    public void setAddress(String address);

    /**
     * 省份
     *
     * @return
     */
    public String getProvinceCode();

    /**
     * Province and district are each split into a code and a separate name, and nothing here keeps
     * each pair in step, so a caller setting one should also set the other.
     */
    public void setProvinceCode(String provinceCode);

    /**
     * 省份名称
     *
     * @return
     */
    public String getProvinceName();

    public void setProvinceName(String provinceName);

    /**
     * 区域
     *
     * @return
     */
    public String getDistrictCode();

    public void setDistrictCode(String districtCode);

    /**
     * 区域名称
     *
     * @return
     */
    public String getDistrictName();

    public void setDistrictName(String districtName);

    /**
     * 最佳收货时间
     *
     * @return
     */
    public String getBestTime();

    public void setBestTime(String bestTime);

    /**
     * 是否默认收件人
     *
     * @return
     */
    public boolean getDefValue();

    public void setDefValue(boolean defValue);

    public long getId();

    public void setId(long id);
}
