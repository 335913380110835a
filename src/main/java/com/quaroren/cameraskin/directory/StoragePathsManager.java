package com.quaroren.cameraskin.directory;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the root directories of the device's storage: the built-in shared storage ("internal")
 * and a removable card ("external"), when there is one.
 */
public class StoragePathsManager {

	private final Context context;

	public StoragePathsManager(Context context) {
		this.context = context;
	}

	/**
	 * Root of the primary shared storage, or null when it is not mounted.
	 */
	public String getInternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File root = Environment.getExternalStorageDirectory();
		return root == null ? null : root.getAbsolutePath();
	}

	/**
	 * Root of the first mounted secondary (removable) storage, or null when there is none. It is
	 * found from the app's own directory on that storage, ".../Android/data/<package>/files".
	 */
	public String getExternalStoragePath() {
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs == null) {
			return null;
		}
		for (int i = 1; i < dirs.length; i++) {
			File dir = dirs[i];
			if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
				continue;
			}
			String path = dir.getAbsolutePath();
			int cut = path.indexOf("/Android/data/");
			return cut > 0 ? path.substring(0, cut) : path;
		}
		return null;
	}
}
