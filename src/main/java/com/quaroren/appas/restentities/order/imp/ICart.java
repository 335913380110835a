/*
 * Contract for a cart entry: a certificate, the certificate type it uses, a thumbnail, a list
 * price, a creation time, an enabled flag, a paid flag and a photo number. Most values have
 * setters, but the certificate type and the paid flag are read-only here.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.appas.restentities.certphoto.imp.ICertType;
import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;
import com.quaroren.xfxg.bean.certype.imp.ICertParamType;
import com.quaroren.xfxg.bean.certype.imp.ICertParamValue;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;

import java.util.Date;

/**
 * C refers back to itself through ICertType<V,P,C>, so an implementation names its own
 * certificate-type class as C. V and P tie that type to one family of parameter values and
 * parameter types.
 */
public interface ICart<K extends ICertParamItem,T extends ICertificate<K>,V extends ICertParamValue, P extends ICertParamType<V>,C extends ICertType<V,P,C>> {

	public T getCertificate();

	public void setCertificate(T certificate);

	public ICertType<V, P, C> getCertType();

	public String getThumb();

	public void setThumb(String thumb);

	public float getListPrice();

	public void setListPrice(float listPrice);

	public Date getCreateTime();

	public void setCreateTime(Date createTime);

	public boolean getIsEnabled();

	public void setIsEnabled(boolean isEnabled);

	public boolean isPaid();

	String getPhotoNumber();

	void setPhotoNumber(String photoNumber);
}
