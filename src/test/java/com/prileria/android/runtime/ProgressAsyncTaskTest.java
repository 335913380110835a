/*
 * Drives StandarJsonServiceAsyncTask through three outcomes under Robolectric, with in-line
 * executors in place of server calls. Each test builds its task through task(), which routes the
 * populated result into the shared delivered reference, starts it with exec and polls through
 * AppDriver until the outcome shows, then checks the latest dialog and toast.
 */
package com.prileria.android.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;

/** The progress task the screens run their server calls in: result, error and early dismiss. */
@RunWith(RobolectricTestRunner.class)
public class ProgressAsyncTaskTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Stays null unless onData runs, so the error and cancel tests can assert that no result was
	 * delivered.
	 */
	private final AtomicReference<String> delivered = new AtomicReference<String>();

	private StandarJsonServiceAsyncTask<String> task(IExecutor<String> executor) {
		return new StandarJsonServiceAsyncTask<String>(executor, new IDataPopulate<String>() {
			@Override
			public void onData(IExecutor<String> provider, String result) {
				delivered.set(result);
			}
		}, activity, "test");
	}

	@Test
	public void resultIsDeliveredAndTheDialogCloses() {
		task(new IExecutor<String>() {
			@Override
			public String execute() {
				return "done";
			}
		}).exec();
		// exec returns before the executor has run, so the test polls until the callback has set
		// the result.
		AppDriver.waitFor(() -> delivered.get() != null);

		assertEquals("done", delivered.get());
		// The progress dialog must be closed once the result has been handed over.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void errorIsShownAndNoResultDelivered() throws Exception {
		StandarJsonServiceAsyncTask<String> failing = task(new IExecutor<String>() {
			@Override
			public String execute() throws ExecuteException {
				throw new ExecuteException(new java.io.IOException("refused"));
			}
		});
		failing.exec();
		AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);

		// An ExecuteException from the executor is shown as the app's generic internal-error text,
		// not as the message of its cause.
		assertEquals(activity.getString(R.string.at_err_as_internal), ShadowToast.getTextOfLatestToast());
		assertNull(delivered.get());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void dismissingTheDialogFirstCancelsTheTask() throws Exception {
		// Holds the executor inside execute until the dialog has been dismissed, so the dismissal
		// surely comes first.
		final CountDownLatch release = new CountDownLatch(1);
		StandarJsonServiceAsyncTask<String> slow = task(new IExecutor<String>() {
			@Override
			public String execute() {
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return "late";
			}
		});
		slow.exec();
		// Idling the main looper lets the task show its progress dialog before it is looked up.
		AppDriver.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Dismissing while the executor is still blocked is the action under test; releasing the
		// latch afterwards lets execute return "late" so the task can reach FINISHED.
		dialog.dismiss();
		release.countDown();
		AppDriver.waitFor(() -> slow.getStatus() == android.os.AsyncTask.Status.FINISHED);

		// The task must count as cancelled and its late result must never reach onData.
		assertTrue(slow.isCancelled());
		assertNull(delivered.get());
	}
}
