package com.prileria.android.utils;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel helpers. Each read must match its write in order and kind; arrays and lists may be null.
 */
public final class ParcelUtils {
	private static final byte FALSE = 0x00;
	private static final byte TRUE = 0x01;

	private ParcelUtils() {
	}

	public static void writeBoolean(Parcel dest, boolean bool) {
		dest.writeByte(bool ? TRUE : FALSE);
	}

	public static void writeBoolean(boolean bool, Parcel dest) {
		writeBoolean(dest, bool);
	}

	public static boolean readBoolean(Parcel in) {
		return in.readByte() == TRUE;
	}

	public static void write(Parcel dest, double[] values) {
		dest.writeDoubleArray(values);
	}

	public static void write(Parcel dest, int[] values) {
		dest.writeIntArray(values);
	}

	public static void write(Parcel dest, float[] values) {
		dest.writeFloatArray(values);
	}

	public static double[] readDoubleArray(Parcel in) {
		return in.createDoubleArray();
	}

	public static int[] readIntArray(Parcel in) {
		return in.createIntArray();
	}

	public static float[] readFloatArray(Parcel in) {
		return in.createFloatArray();
	}

	/**
	 * A null list is written as a FALSE byte alone and reads back as null.
	 */
	public static void writeList(Parcel dest, List<?> list) {
		if (list == null) {
			dest.writeByte(FALSE);
		} else {
			dest.writeByte(TRUE);
			dest.writeList(list);
		}
	}

	public static <T> List<T> readList(Parcel in, ClassLoader classLoader) {
		if (in.readByte() != TRUE)
			return null;
		List<T> list = new ArrayList<T>();
		in.readList(list, classLoader);
		return list;
	}
}
