/*
 * Mutable bean with a capture date, four long ids and two URL strings. The second constructor sets
 * only prePhotoId; everything else comes through setters, and this class neither checks nor parses
 * the URL strings.
 */
package com.quaroren.asclient.entities.certphoto.bean;

import java.util.Date;

public class DataByHumen
{
	private Date     gatherTime;
	private long     prePhotoId;
	private long     maskReceiptId;
	private long     maskTidPhotoId;
	private long     albumId;
	private String tidPhotoUrl;
	private String receiptPhotoUrl;
	
	public DataByHumen()
	{}
	
	/**
	 * For example, new DataByHumen(42) has prePhotoId 42, the other three ids at 0, and the date
	 * and both URLs null.
	 */
	public DataByHumen(long prePhotoId)
	{
		this.prePhotoId=prePhotoId;
	}
	
	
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

	public String getTidPhotoUrl()
	{
		return tidPhotoUrl;
	}

	public void setTidPhotoUrl( String tidPhotoUrl )
	{
		this.tidPhotoUrl = tidPhotoUrl;
	}

	public String getReceiptPhotoUrl()
	{
		return receiptPhotoUrl;
	}

	public void setReceiptPhotoUrl( String receiptPhotoUrl )
	{
		this.receiptPhotoUrl = receiptPhotoUrl;
	}
	
	
}
