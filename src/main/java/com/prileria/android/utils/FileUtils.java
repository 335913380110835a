package com.prileria.android.utils;

/**
 * File name helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * The extension after the last dot, without the dot ("a.jpg" gives "jpg"); "" when the name
	 * has none.
	 */
	public static String getFileExtension(String name) {
		if (name == null)
			return "";
		String base = baseName(name);
		int dot = base.lastIndexOf('.');
		return dot < 0 ? "" : base.substring(dot + 1);
	}

	/**
	 * The name without its directory part and without the extension ("dir/a.jpg" gives "a").
	 */
	public static String getFileNameWithoutExtension(String name) {
		if (name == null)
			return "";
		String base = baseName(name);
		int dot = base.lastIndexOf('.');
		return dot < 0 ? base : base.substring(0, dot);
	}

	private static String baseName(String name) {
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return slash < 0 ? name : name.substring(slash + 1);
	}
}
