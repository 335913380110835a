/*
 * Writes values to an Android Parcel and reads them back, adding markers so null survives the
 * round trip. A Parcel is read in sequence with no field names, so each read must match its write
 * in order and kind. Lists and sets start with a presence byte, dates use a sentinel long, and
 * typed arrays carry a length prefix.
 */
package com.quaroren.appas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ParcelUtils {
	private static final byte TRUE = (byte)0x01;
	private static final byte FALSE = (byte)0x00;

	public static String[] readStringArray(Parcel in) {
		return in.createStringArray();
	}

	public static void writeBoolean(Parcel dest, boolean bool) {
		if (bool)
			dest.writeByte(TRUE);
		else
			dest.writeByte(FALSE);
	}

	public static boolean readBoolean(Parcel in) {
		// Only the byte 0x01 reads as true; any other byte reads as false.
		return in.readByte()==TRUE;
	}

	
	public static <T> List<T> readList(Parcel in,
			ClassLoader classLoader) {
		// Reads the presence byte from writeList: 1 means a list follows, and 0 makes the result
		// null.
		boolean has_nt_null = 1==in.readByte();
		List<T> list=  null;
		if (has_nt_null){
			list = new ArrayList<T>();
			in.readList(list, classLoader);
		}
		
		return list;
	}
	public static <T> void writeList(Parcel dest, List<T> districts) {
		if (districts==null)
			dest.writeByte((byte)0x00);
		else
		{
			dest.writeByte((byte)0x01);
			dest.writeList(districts);
		}
		
	}
	
	public static int[] readIntArray(Parcel in) {
		return in.createIntArray();
	}

	public static void writeDate(Parcel dest, Date date) {
		
		if (date==null){
			
			// Long.MIN_VALUE marks null, so a Date holding exactly that time also reads back as
			// null.
			dest.writeLong(Long.MIN_VALUE);
		}else
		dest.writeLong(date.getTime());
	}

	public static Date readDate(Parcel in) {
		long time = in.readLong();
		if (Long.MIN_VALUE == time)
			return null;
		return new Date(time);
	}

	public static <T extends Parcelable> void writeSet(Parcel dest,
			Set<T> set) {
		if (set != null) {
			ParcelUtils.writeBoolean(dest, true);
			List<T> list = new ArrayList<T>();
			for (T currObject : set) {
				list.add(currObject);
			}
			dest.writeTypedList(list);
		} else {
			ParcelUtils.writeBoolean(dest, false);
		}
	}

	public static <T extends Parcelable> Set<T> readSet(Parcel in,
			Parcelable.Creator<T> create) {
		boolean has_nt_null = readBoolean(in);
		if (has_nt_null) {
			List<T> list = new java.util.ArrayList<T>();
			in.readTypedList(list, create);
			// A LinkedHashSet keeps the written order and drops any element equal to an earlier
			// one.
			Set<T> set = new LinkedHashSet<T>(list.size());
			for (T curr : list) {
				set.add(curr);
			}
			return set;
		}else 
			return null;
	}

	public static <T extends Parcelable> void writeParcel(Parcel dest,
			T[] parcels) {
		// Null and empty arrays both write a length of 0, and readParcelArray returns null for
		// either.
		int len = parcels == null ? 0 : parcels.length;
		dest.writeInt(len);
		if (len > 0)
			dest.writeTypedArray(parcels, 0);
	}

	public static <T extends Parcelable> T[] readParcelArray(Parcel in,
			Parcelable.Creator<T> creator) {
		int len = in.readInt();
		T[] res = null;
		if (len > 0) {
			res = (T[]) creator.newArray(len);
			in.readTypedArray(res, creator);
		}
		return res;
	}
}
