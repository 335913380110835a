/*
 * Prices one certificate photo order: a handling fee from a single PriceItem plus a printing fee
 * summed over one PriceItem per printed copy. Amount getters recompute from the price items on
 * each call and cache the result in their fields, so the items are the real source of every
 * amount.
 */
package com.quaroren.appas.restentities.order.bean;

import com.quaroren.appas.restentities.certphoto.CertPhoto;
import com.quaroren.appas.restentities.certphoto.bean.ProcessResult;
import com.quaroren.appas.restentities.order.imp.IOrderItem;
import com.quaroren.xfxg.bean.cert.CertParamKeyValue;
import com.quaroren.xfxg.bean.certype.Certificate;

public class OrderItem implements IOrderItem<CertParamKeyValue, Certificate, ProcessResult, PriceItem> {
	private CertPhoto certPhoto;// 证件照片
	private boolean isFirstHandle;// 是否是首次处理照片
	private double amount;
	private float photoHandleAmount;// 照片处理费
	private PriceItem photoHandlePriceItem;// 照片处理费明细
	private PriceItem[] photoPrintPriceItems;// 照片打印费明细
	private double photoPrintAmount;// 照片打印费
	private int printNum;// 打印张数

	public CertPhoto getCertPhoto() {
		return certPhoto;
	}

	public void setCertPhoto(CertPhoto certPhoto) {
		this.certPhoto = certPhoto;
	}

	public boolean isFirstHandle() {
		return isFirstHandle;
	}

	public void setFirstHandle(boolean isFirstHandle) {
		this.isFirstHandle = isFirstHandle;
	}

	public PriceItem getPhotoHandlePriceItem() {
		return photoHandlePriceItem;
	}

	/**
	 * Requires photoHandlePriceItem to be set, through either setter, before this is called.
	 */
	public float getPhotoHandleAmount() {
		photoHandleAmount = photoHandlePriceItem.getAmount();
		return photoHandleAmount;
	}

	public void setPhotoHandlePriceItem(PriceItem photoHandlePriceItem) {
		this.photoHandlePriceItem = photoHandlePriceItem;
	}

	/**
	 * Replaces the handling price item with a new undiscounted one whose list price is the given
	 * amount.
	 */
	public void setPhotoHandleAmount(float photoHandleAmount) {
		this.photoHandlePriceItem = new PriceItem(photoHandleAmount);
	}

	public PriceItem[] getPhotoPrintPriceItems() {
		return photoPrintPriceItems;
	}

	public void setPhotoPrintPriceItems(PriceItem[] photoPrintPriceItems) {
		this.photoPrintPriceItems = photoPrintPriceItems;
	}

	/**
	 * Example: three print items priced 2, 2 and 1.5 give 5.5; a null array gives printNum 0 and
	 * the loop is skipped.
	 */
	public double getPhotoPrintAmount() {
		photoPrintAmount = 0;
		if (getPrintNum() > 0)
			for (PriceItem pi : photoPrintPriceItems) {
				photoPrintAmount += pi.getAmount();
			}
		return photoPrintAmount;
	}

	/**
	 * The count is the length of the print price array, not an independently stored number.
	 */
	public int getPrintNum() {
		if (photoPrintPriceItems == null)
			this.printNum = 0;
		else
			this.printNum = photoPrintPriceItems.length;
		return printNum;
	}

	public double getAmount() {
		amount = getPhotoPrintAmount() + getPhotoHandleAmount();
		return amount;
	}


}
