/*
 * Carries one certificate photo's record (picture number, Certificate, capture and valid dates, a
 * receipt flag, password, description, province and city names, and four long ids) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk all thirteen fields in
 * one fixed order, so any field added or moved must change in both places together. Dates and the
 * boxed Boolean go through ParcelUtils helpers rather than direct Parcel calls. The no-arg and
 * picture-number constructors leave every other field null or zero.
 */
package com.quaroren.asclient.entities.certphoto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.request.Certificate;

import java.util.Date;

public class CertPhotoInfo implements Parcelable
{
	/**
	 * Android looks up this static CREATOR by name; createFromParcel hands the Parcel to the
	 * Parcel constructor below.
	 */
	public static final Parcelable.Creator<CertPhotoInfo> CREATOR = new Parcelable.Creator<CertPhotoInfo>()
	{
		@Override
		public CertPhotoInfo[] newArray( int size )
		{
			return new CertPhotoInfo[size];
		}
		
		@Override
		public CertPhotoInfo createFromParcel( Parcel source )
		{
			return new CertPhotoInfo(source);
		}
	};
	
	private String pictureNo;
	private Certificate certificate;
	private Date     gatherTime;
	/**
	 * Boxed, so it may be null as well as true or false; unboxing the result of getIsReceipt
	 * without a null check would throw.
	 */
	private Boolean  isReceipt;
	private Date     validTime;
	private String   password;
	private String   desc;
	private String provinceName;
	private String cityName;
	private long originPhotoId;
	private long certPhotoId;
	private long tidPhotoId;
	private long receiptId;
	

	
	
	public CertPhotoInfo()
	{}
	
	/**
	 * Sets only the picture number; every other field stays null or 0.
	 */
	public CertPhotoInfo(String pictureNo)
	{
		this.pictureNo=pictureNo;
	}
	
	
	
	public String getPictureNo()
	{
		return pictureNo;
	}

	public void setPictureNo( String pictureNo )
	{
		this.pictureNo = pictureNo;
	}

	public Certificate getCertificate()
	{
		return certificate;
	}

	public void setCertificate( Certificate credential )
	{
		this.certificate = credential;
	}

	public Date getGatherTime()
	{
		return gatherTime;
	}

	public void setGatherTime( Date gatherTime )
	{
		this.gatherTime = gatherTime;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}
	
	
	public Boolean getIsReceipt()
	{
		return isReceipt;
	}

	public void setIsReceipt( Boolean isReceipt )
	{
		this.isReceipt = isReceipt;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc( String desc )
	{
		this.desc = desc;
	}
	
	public Date getValidTime()
	{
		return validTime;
	}

	public void setValidTime( Date validTime )
	{
		this.validTime = validTime;
	}

	public String getProvinceName()
	{
		return provinceName;
	}

	public void setProvinceName( String provinceName )
	{
		this.provinceName = provinceName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName( String cityName )
	{
		this.cityName = cityName;
	}

	public long getOriginPhotoId()
	{
		return originPhotoId;
	}

	public void setOriginPhotoId( long originPhotoId )
	{
		this.originPhotoId = originPhotoId;
	}

	public long getCertPhotoId()
	{
		return certPhotoId;
	}

	public void setCertPhotoId( long certPhotoId )
	{
		this.certPhotoId = certPhotoId;
	}

	public long getTidPhotoId()
	{
		return tidPhotoId;
	}

	public void setTidPhotoId( long tidPhotoId )
	{
		this.tidPhotoId = tidPhotoId;
	}
	

	public long getReceiptId()
	{
		return receiptId;
	}

	public void setReceiptId( long receiptId )
	{
		this.receiptId = receiptId;
	}
	
	/**
	 * Order must match writeToParcel exactly: string, Certificate, date, boolean, date, four
	 * strings, then four longs.
	 */
	public CertPhotoInfo(Parcel in){
		this.pictureNo=in.readString();
		// Certificate's class loader is needed to rebuild the nested Parcelable.
		this.certificate=in.readParcelable(Certificate.class.getClassLoader());
		this.gatherTime=ParcelUtils.readDate(in);
		this.isReceipt=ParcelUtils.readBoolean(in);
		this.validTime=ParcelUtils.readDate(in);
		this.password=in.readString();
		this.desc=in.readString();
		this.provinceName=in.readString();
		this.cityName=in.readString();
		this.originPhotoId=in.readLong();
		this.certPhotoId=in.readLong();
		this.tidPhotoId=in.readLong();
		this.receiptId=in.readLong();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Write order is the read order of the Parcel constructor; keep both lists in step.
		dest.writeString( this.pictureNo );
		dest.writeParcelable(certificate, flags);
		ParcelUtils.writeDate(dest, this.gatherTime);
		ParcelUtils.writeBoolean(dest, this.isReceipt);
		ParcelUtils.writeDate(dest, this.validTime);
		dest.writeString(this.password);
		dest.writeString(this.desc);
		dest.writeString(this.provinceName);
		dest.writeString(this.cityName);
		// The four ids are all longs, so swapping two writes, such as certPhotoId and tidPhotoId,
		// raises no error and only swaps their values on the far side.
		dest.writeLong(this.originPhotoId);
		dest.writeLong(this.certPhotoId);
		dest.writeLong(this.tidPhotoId);
		dest.writeLong(this.receiptId);
	}
}
