/*
 * Contract for a summary row of an order: order and picture numbers, province and district names,
 * a thumbnail, a print code, a print count, and handling and printing amounts.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IOrderMap {

	public String getOrderNo();

	public void setOrderNo(String orderNo);

	public String getPictureNo();

	public void setPictureNo(String pictureNo);

    public String getProvinceName();

    public void setProvinceName(String provinceName);

    public String getDistrictName();

    public void setDistrictName(String districtName);

    /**
     * The two amounts and the print count are read-only in this contract; only the string fields
     * have setters.
     */
    public double getPhotoHandleAmount() ;


    public double getPhotoPrintAmount();


    public String getThumb() ;

    public void setThumb(String thumb);

    public int getPrintNum();


    public String getPrintCode();

    public void setPrintCode(String printCode);

}
