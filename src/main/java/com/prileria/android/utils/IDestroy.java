package com.prileria.android.utils;

/**
 * Implemented by objects that release their resources in one onDestroy call.
 */
public interface IDestroy {

	void onDestroy();
}
