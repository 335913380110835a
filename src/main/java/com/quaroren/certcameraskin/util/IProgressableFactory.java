/*
 * Factory contract whose create() supplies an IProgressable typed by PROGRESS.
 */
package com.quaroren.certcameraskin.util;

import com.prileria.android.runtime.IProgressable;

public interface IProgressableFactory<PROGRESS> {
	IProgressable<PROGRESS> create();
}
