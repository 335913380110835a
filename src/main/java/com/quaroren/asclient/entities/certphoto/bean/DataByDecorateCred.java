/*
 * Plain mutable bean holding a capture date and seven long ids, set one by one through setters. It
 * has only the default constructor, so every id starts at 0 and gatherTime at null. Unlike
 * CertPhotoInfo it is not Parcelable, and nothing here copies values to or from that class even
 * where field names match.
 */
package com.quaroren.asclient.entities.certphoto.bean;

import java.util.Date;

public class DataByDecorateCred
{
	/**
	 * The getter returns this same Date object, so changing it through the getter changes this
	 * bean as well.
	 */
	private Date     gatherTime;
	private long     prePhotoId;
	private long     certPhotoId;
	private long     receiptId;
	private long     tidPhotoId;
	private long     maskReceiptId;
	private long     maskTidPhotoId;
	private long     albumId;
	public Date getGatherTime()
	{
		return gatherTime;
	}
	public void setGatherTime( Date gatherTime )
	{
		this.gatherTime = gatherTime;
	}
	public long getPrePhotoId()
	{
		return prePhotoId;
	}
	public void setPrePhotoId( long prePhotoId )
	{
		this.prePhotoId = prePhotoId;
	}
	public long getCertPhotoId()
	{
		return certPhotoId;
	}
	public void setCertPhotoId( long certPhotoId )
	{
		this.certPhotoId = certPhotoId;
	}
	public long getReceiptId()
	{
		return receiptId;
	}
	public void setReceiptId( long receiptId )
	{
		this.receiptId = receiptId;
	}
	public long getTidPhotoId()
	{
		return tidPhotoId;
	}
	public void setTidPhotoId( long tidPhotoId )
	{
		this.tidPhotoId = tidPhotoId;
	}
	public long getMaskReceiptId()
	{
		return maskReceiptId;
	}
	public void setMaskReceiptId( long maskReceiptId )
	{
		this.maskReceiptId = maskReceiptId;
	}
	public long getMaskTidPhotoId()
	{
		return maskTidPhotoId;
	}
	public void setMaskTidPhotoId( long maskTidPhotoId )
	{
		this.maskTidPhotoId = maskTidPhotoId;
	}
	public long getAlbumId()
	{
		return albumId;
	}
	public void setAlbumId( long albumId )
	{
		this.albumId = albumId;
	}
	
}
