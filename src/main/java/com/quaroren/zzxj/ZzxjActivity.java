/*
 * Hosts the app's entry screen: it inflates a layout holding an empty container and, on a fresh
 * start, places a MainFragment in it through a fragment transaction. Activity results are handed
 * to the base class so fragments can receive them. On destroy, the RememberMe singleton's
 * update-operator handler is switched off before the framework teardown runs.
 */
package com.quaroren.zzxj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.index.MainFragment;

public class ZzxjActivity extends FragmentActivity {
	protected static final String TAG = "ZzxjActivity";
	private long TIMEOUT_LAUNCH = 1500; // ms
	private Thread timerThread;
	/**
	 * Only a fresh creation, without savedInstanceState, runs switchFragment; on recreation the
	 * framework restores the existing fragment and its state.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_emptycontent);
		if (savedInstanceState == null) {
			switchFragment();
		}
	}
	
    /**
     * Shows the MainFragment in the empty content container.
     */
    private void switchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MainFragment();
        // replace() removes any fragment already in R.id.emptyContent before adding the new one.
        // commit() only schedules the change, so the fragment is attached later on the main
        // thread, not before this method returns.
        transaction.replace(R.id.emptyContent, fragment).commit();
    }
 
	/**
	 * Keeping the super call matters: the support FragmentActivity uses it to route a result to
	 * the fragment that called startActivityForResult, such as the certificate flow's
	 * onActivityResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void delayStartMain() {
	   if(timerThread != null && timerThread.isAlive() && !timerThread.isInterrupted()) {
		   timerThread.interrupt();
	   }
	   timerThread = new Thread(new Runnable() {
		   public void run() {
			   try {
				   Thread.sleep(TIMEOUT_LAUNCH);
				   runOnUiThread(new Runnable() {
					   public void run() {
						    luanchMainActivity();
					   }
				   });
			   } catch (InterruptedException e) { }
		   }
	   });
	   timerThread.start();
	}
	
	@SuppressLint("InlinedApi")
	private void luanchMainActivity () {
		Intent intent = new Intent(this, MainFragment.class);
		if (Build.VERSION.SDK_INT > 10) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		// The RememberMe flag is turned off before super.onDestroy(), while the activity is still
		// a valid context.
		RememberMe.get().setUpdateOperatorHandler(false);
		super.onDestroy();
	}
}
