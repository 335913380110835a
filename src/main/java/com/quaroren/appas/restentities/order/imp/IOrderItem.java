/*
 * Read-only contract for one order item in a bill: the certificate photo it is for, its print
 * count, whether its photo handling is the first, its amounts and the price items behind them.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.appas.restentities.certphoto.imp.ICertPhoto;
import com.quaroren.appas.restentities.certphoto.imp.IProcessResult;
import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;
import com.quaroren.xfxg.bean.discount.IDiscountItem;

public interface IOrderItem< T extends ICertParamItem, C extends ICertificate<T>, I extends IProcessResult,P extends IPriceItem<? extends IDiscountItem>>{


    public double getAmount();

    public P getPhotoHandlePriceItem();

    public float getPhotoHandleAmount();

    /**
     * Printing can carry several price items, while handling has a single one; P fixes the
     * discount type of both.
     */
    public P [] getPhotoPrintPriceItems();

    public double getPhotoPrintAmount();

    public boolean isFirstHandle();

    public int getPrintNum();

    public ICertPhoto<T, C, I> getCertPhoto();

}
