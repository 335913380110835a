/*
 * Hosts one fragment whose class name arrives in the cls intent extra, creating it by reflection
 * and placing it in the stub container. Key presses go to that fragment when it implements
 * IFragmentOnKeyDownHandler, otherwise to default handling. A delegate set through
 * setActivityResultDelegate sees each activity result first.
 */
package com.quaroren.cameraskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

public class EmptyActivity extends FragmentActivity implements
		IActivityResultDelegateAware {
	public static final String FRAGMENT_PAGE_ID = "fragment_page_id";
	public static final String EXTRA_CLASSNAME = "cls";
	private static final String TAG = "EmptyActivity";
	private IActivityResultDelegate activityResultDelegate;

	public EmptyActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate so the container exists for the
		// transaction below.
		setContentView(R.layout.credcam_emptycontent);
		super.onCreate(savedInstanceState);
		String cls = getIntent().getStringExtra(EXTRA_CLASSNAME);
		FragmentTransaction tran = getSupportFragmentManager()
				.beginTransaction();
		try {
			// Class.forName plus newInstance needs a public no-argument constructor; a missing or
			// non-Fragment class lands in the catch.
			mainFragment = Fragment.class.cast(Class.forName(cls).newInstance());
			tran.replace(R.id.credcam_stubfragment, mainFragment);
		} catch (Exception e) {
			Log.e(TAG, "instant fragment failed " + cls);
			// toast cls not found
			Toast.makeText(getActivity(), "instant fragment failed " + cls,
					Toast.LENGTH_SHORT).show();
		}
		// The transaction commits even when creation failed, leaving the container empty and
		// mainFragment null.
		tran.commit();
	}

	private Fragment mainFragment;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null or non-handler fragment falls back to the default key handling.
		return mainFragment == null
				|| !(mainFragment instanceof IFragmentOnKeyDownHandler) ? super
				.onKeyDown(keyCode, event) : IFragmentOnKeyDownHandler.class
				.cast(mainFragment).onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result the delegate does not claim goes on to the fragments.
		if (activityResultDelegate != null) {
			if (!activityResultDelegate.onActivityResult(requestCode,
					resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static interface IFragmentOnKeyDownHandler {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void setActivityResultDelegate(IActivityResultDelegate delegate) {
		activityResultDelegate = delegate;
	}
}
