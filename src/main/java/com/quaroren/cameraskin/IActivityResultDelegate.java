/*
 * Returning true claims a result so the activity does not pass it on.
 */
package com.quaroren.cameraskin;

import android.content.Intent;

/**
 * 由Activity调用
 */
public interface IActivityResultDelegate {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
