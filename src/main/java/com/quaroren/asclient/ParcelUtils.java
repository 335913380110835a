/*
 * Helpers for Android Parcel that mark nullable values: a leading TRUE or FALSE byte for lists and
 * sets, Long.MIN_VALUE for a null date, and a length of zero for an array. Each read method must
 * be called in the same position and with the same type as its matching write, because the parcel
 * holds no field names.
 */
package com.quaroren.asclient;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ParcelUtils {
	private static final byte FALSE = 0x00;
	private static final byte TRUE = 0x01;

	public static String[] readStringArray(Parcel in) {
		String[] val = in.createStringArray();
		return val;
	}

	public static void writeBoolean(Parcel dest, boolean bool) {
		if (bool) {
			dest.writeByte(TRUE);
		} else {
			dest.writeByte(FALSE);
		}
	}

	public static boolean readBoolean(Parcel in) {
		return in.readByte() == TRUE;
	}

	public static <T> List<T> readList(Parcel in, ClassLoader classLoader) {
		// A FALSE marker returns null, which matches writeList for a null list.
		boolean has = (TRUE == in.readByte());
		List<T> list = null;
		if (has) {
			list = new ArrayList<>();
			in.readList(list, classLoader);
		}

		return list;
	}

	public static <T> void writeList(Parcel dest, List<T> districts) {
		if (districts == null) {
			dest.writeByte(FALSE);
		} else {
			dest.writeByte(TRUE);
			dest.writeList(districts);
		}
	}

	public static int[] readIntArray(Parcel in) {
		int[] val = in.createIntArray();
		return val;
	}

	public static void writeDate(Parcel dest, Date date) {
		if (date == null) {
			// Long.MIN_VALUE marks null, so a Date at exactly that millisecond reads back as null.
			dest.writeLong(Long.MIN_VALUE);
		} else {
			dest.writeLong(date.getTime());
		}
	}

	/**
	 * 返回null代表没有值
	 */
	public static Date readDate(Parcel in) {
		long time = in.readLong();
		return (Long.MIN_VALUE == time) ? null : new Date(time);
	}

	public static <T extends Parcelable> void writeSet(Parcel dest, Set<T> set) {
		if (set != null) {
			writeBoolean(dest, true);

			// The set is copied into a list because writeTypedList takes a List, and the written
			// order is the set's iteration order.
			List<T> list = new ArrayList<T>();
			for (T p : set) {
				list.add(p);
			}

			dest.writeTypedList(list);
		} else {
			writeBoolean(dest, false);
		}
	}

	public static <T extends Parcelable> Set<T> readSet(Parcel in, Parcelable.Creator<T> create) {
		boolean has = readBoolean(in);
		if (has) {
			List<T> list = new ArrayList<T>();
			in.readTypedList(list, create);

			// LinkedHashSet keeps the order the items were written in, and items that are equal to
			// each other collapse into one.
			Set<T> set = new LinkedHashSet<T>(list.size());
			for (T item : list) {
				set.add(item);
			}
			return set;
		}

		return null;
	}

	////////////////////////////////////////// parcelable array////////////////////////////////////////// 

	public static <T extends Parcelable> void writeParcel(Parcel dest, T[] parcelarray) {
		// Both a null array and an empty one write 0, so readParcelArray returns null for either.
		int len = (parcelarray == null) ? 0 : parcelarray.length;
		dest.writeInt(len);
		if (len > 0) {
			dest.writeTypedArray(parcelarray, 0);
		}
	}

	public static <T extends Parcelable> T[] readParcelArray(Parcel in, Parcelable.Creator<T> creator) {
		int len = in.readInt();
		T[] parcelables = null;
		if (len > 0) {
			parcelables = creator.newArray(len);
			in.readTypedArray(parcelables, creator);
		}

		@SuppressWarnings("unchecked")
		T[] arry = (T[]) parcelables;
		return arry;
	}
}
