/*
 * Exposes the host Activity and accepts the delegate that screens its activity results.
 */
package com.quaroren.cameraskin;

import android.app.Activity;

public interface IActivityResultDelegateAware {
	Activity getActivity();

	void setActivityResultDelegate(IActivityResultDelegate delegate);
}
