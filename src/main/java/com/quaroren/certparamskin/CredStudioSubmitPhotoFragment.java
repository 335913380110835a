/*
 * Drives a progress screen while a certificate photo upload is sent and analysed, then hands the
 * outcome back to the calling activity. onCreate reads the upload parameters from the activity
 * intent, and onCreateContentView builds the views and calls progressStep, which shows the upload
 * state, starts the upload task and starts a one-second Timer. The upload listener writes analysis
 * results into static fields. The timer task and its UI-thread callback read those fields to
 * advance the bar, switch to the handle state, and end with success, timeout or the unqualified
 * failure screen. onActivityResult maps the failure screen's answer to this activity's result.
 */
package com.quaroren.certparamskin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.AuthenticateException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;
import com.quaroren.asclient.certphoto.CertPhotoStateType;
import com.quaroren.asclient.certphoto.ResCredProcessData;
import com.quaroren.asclient.certphoto.UnqualifiedReason;
import com.quaroren.asclient.entities.CertPhoto;
import com.quaroren.asclient.entities.certphoto.bean.DataByDecorateCred;
import com.quaroren.asclient.entities.certphoto.bean.DataByHumen;
import com.quaroren.asclient.entities.certphoto.bean.DataByMachine;
import com.quaroren.asclient.executor.certphoto.UploadNewCertPhotoPacketExecutor;
import com.quaroren.asclient.executor.certphoto.listener.UploadNewPhotoStateListener;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.certparamskin.entity.ProgressState;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.widgets.NotifyDialog;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.gifview.lib.GifView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class CredStudioSubmitPhotoFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler {
	/**
	 * Timer ticks are one second apart, so 60 ticks without reaching the maximum count as a
	 * timeout in the UI callback.
	 */
	private static final int secondsTimeOut = 60;
	static private final String TAG = "CredStudioSubmitPhotoFragment";
	private ViewStub imgProgressState;
	private TextView tvProgress;
	private TextView tvProgressDescript;
	private TextView tvProgressPercent;
	public static final String EXTRA_TIPURL = "tipurl";
	public static final String EXTRA_RECEIPTURL = "receipturl";
	private View parentView;
	private GifView gifView;
	private ProgressState progressState = ProgressState.upload;
	private ProgressBar progressBar;
	private NotifyDialog notifyDialog;
	public static final String EXTRA_PHOTOID = "photoid";
	public static final String EXTRA_PICNO = "picno";
	public static final String EXTRA_HASRECEIPT = "hasreceipt";
	public static final String EXTRA_RETURN_RESULT = "returnKey";
	public static final String EXTRA_UPLOAD_PARAM = "uploadparam";
	/**
	 * These are static so the static nested listener and timer task can share them without a
	 * fragment reference; they outlive this instance, so values from an earlier upload stay until
	 * overwritten.
	 */
	private static String picNo, receiptUrl, tipPhotoUrl;
	private static boolean isAnalysedSuccess = false;
	static boolean isUnqualified = false;
	private static long photoId;
	private static boolean hasReceipt = false;
	private TimerTaskProgress timertask;
	private Timer timer;
	private ProgressAsyncTask<Void, Integer, ?> task;
	private IExecutor<Void> exec;
	private AppUploadCertPhotoParams certPhotoParams;
	private TimerProgressUploadPhotoStateListener listener;

	private static final int REQUEST_CODE_FOR_HANDLER_FAILED = 1010;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The upload request body; it must be in the intent under EXTRA_UPLOAD_PARAM before this
		// fragment is created.
		certPhotoParams = getActivity().getIntent().getParcelableExtra(EXTRA_UPLOAD_PARAM);
		// Reset per instance so that a timeout in this upload opens the failure screen again.
		isUnqualified = false;

	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.cred_studio_submit);
		parentView = contentStub.inflate();
		imgProgressState = ViewStub.class.cast(parentView.findViewById(R.id.css_img_progress));
		imgProgressState.setLayoutResource(R.layout.o_gifview);
		imgProgressState.inflate();
		gifView = GifView.class.cast(parentView.findViewById(R.id.o_gifview));

		tvProgress = TextView.class.cast(parentView.findViewById(R.id.css_tv_progress));
		tvProgressDescript = TextView.class.cast(parentView.findViewById(R.id.css_tv_progress_descript));
		tvProgressPercent = TextView.class.cast(parentView.findViewById(R.id.css_tv_progress_percent));
		progressBar = ProgressBar.class.cast(parentView.findViewById(R.id.css_pbar_progressbar));

		timertask = new TimerTaskProgress(
				new IUpldateProgress() {

					@Override
					public void updateProgress(int progressCounter) {
						FragmentActivity activity = getActivity();
						// The timer thread can fire after the fragment is detached; in that case
						// the tick is skipped.
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The counter is read again on the UI thread instead of using the
								// passed value, because the timer thread may have advanced it
								// since.
								setProgressNum(timertask.getProgressCounter());
								if (timertask.getProgressCounter() == progressState.getProgressNum()) {
									if (progressState.equals(ProgressState.upload)) {
										step2();
									}
								}
								// Trace: ticks 1 to 19 move the counter 5, 10, up to 95; it then
								// holds at 95 until isAnalysedSuccess is set, reaches 100 on the
								// next tick, and success is returned only if that happens before
								// tick 60.
								if (timertask.getSeconds() < secondsTimeOut) {
									if (timertask.getProgressCounter() == timertask.getProgressMax()) {
										onTimerEnd();
										Intent intent = new Intent();
										intent.putExtra(EXTRA_PICNO, picNo);
										intent.putExtra(EXTRA_HASRECEIPT, hasReceipt);
										intent.putExtra(EXTRA_PHOTOID, photoId);
										intent.putExtra(EXTRA_RECEIPTURL, receiptUrl);
										intent.putExtra(EXTRA_TIPURL, tipPhotoUrl);
										intent.putExtra(EXTRA_RETURN_RESULT, CertSubmitResult.SUBMITSUCCESS);
										getActivity().setResult(Activity.RESULT_OK, intent);
										getActivity().finish();
									}
								} else {
									// The timeout path stops the timer; if an unqualified result
									// already opened the failure screen, nothing more is done
									// here.
									onTimerEnd();
									if (!isUnqualified) {
										// A failure reason is built locally and passed as JSON
										// under "failuremsg", the same extra the listener's
										// unqualified path uses.
										Intent intent = new Intent(getActivity(), EmptyActivity.class);
										intent.putExtra("cls",
												AnalyseFailureFragment.class.getName());
										UnqualifiedReason unqReason = new UnqualifiedReason();
										unqReason.setMessage(getString(R.string.update_link_timeout));
										unqReason.setSolution(getString(R.string.update_error_solution));
										String reasonStr = GsonFactory.SingleTon.create().toJson(unqReason);
										intent.putExtra("failuremsg", reasonStr);
										startActivityForResult(intent, REQUEST_CODE_FOR_HANDLER_FAILED);
									}
								}
							}
						});
					}
				});
		progressStep(0);
	}

	/**
	 * Reloads the animation and both labels from progressState, so it must run after every change
	 * of that field.
	 */
	private void updateState() {
		gifView.loadGif(progressState.getDrawableid());
		tvProgress.setText(progressState.getStringid1());
		tvProgressDescript.setText(progressState.getStringid2());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = bannerStub.inflate();

		ViewStub bannerStub1 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
		bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
		View view = bannerStub1.inflate();

		View basebtn = view.findViewById(R.id.btnBannerBack);
		basebtn.setVisibility(View.GONE);
		view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});
		TextView txtTtile = TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle));
		txtTtile.setText(R.string.cert_handle_state);

		ViewStub bannerStub2 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
		bannerStub2.setLayoutResource(R.layout.c_banner_sub);
		SubBannerDelegate subBannerDelegate = new SubBannerDelegate(bannerStub2.inflate());
		// Marks the handle step in the sub-banner.
		subBannerDelegate.setStep(SubBannerDelegate.Step.HANDLE);
	}

	/**
	 * Order matters: the bar and upload state are shown first, then the upload starts, then the
	 * timer whose ticks depend on both.
	 */
	private void progressStep(int progress) {
		setProgressNum(progress);
		step1();
		excuteUpdate();
		onStartTimer();
	}

	/**
	 * timertask must not have been scheduled or cancelled before, or Timer.schedule throws
	 * IllegalStateException; progressStep is the only caller.
	 */
	private void onStartTimer() {
		TaskUtils.stop(timer);
		timer = new Timer();
		timer.schedule(timertask, 1000, 1000);
	}

	/**
	 * Cancels any earlier task and closes its listener's connection before creating a fresh
	 * listener, executor and task.
	 */
	private void excuteUpdate() {
		TaskUtils.stop(task, TAG);
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				Log.e(TAG, "close upper http link failure." + e.getMessage());
			}
		}
		listener = new TimerProgressUploadPhotoStateListener(this);
		exec = new UploadNewCertPhotoPacketExecutor(new CommRequest<AppUploadCertPhotoParams>(certPhotoParams), listener);
		task = new SilentAsyncTaskImplWithCatchException<Void>(exec, new IDataPopulate<Void>() {

			@Override
			public void onData(IExecutor<Void> provider, Void result) {
				try {
					listener.close();
				} catch (IOException e) {
					Log.e(TAG, "close upper http link failure." + e.getMessage());
				}
			}
		}, TAG) {
			@Override
			protected void onCancelled() {
				try {
					listener.close();
				} catch (IOException e) {
					Log.e(TAG, "close upper http link failure." + e.getMessage());
				}
				super.onCancelled();
			}
		};
		task.exec();
	}

	/**
	 * The counter is on a 0 to 100 scale, shown both on the bar and as a percent label.
	 */
	private void setProgressNum(int progressCounter) {
		progressBar.setProgress(progressCounter);
		tvProgressPercent.setText(progressCounter + "%");

	}

	/**
	 * Adds handling of authentication failures to the silent task; other errors are left to the
	 * listener's own callbacks.
	 */
	private class SilentAsyncTaskImplWithCatchException<T> extends SilentAsyncTaskImpl<T> {

		public SilentAsyncTaskImplWithCatchException(IExecutor<T> provider, IDataPopulate<T> populate, String taskName) {
			super(provider, populate, taskName);
		}

		@Override
		protected void onError(ExecuteException e) {
			// This matches when the error's class is AuthenticateException or a subclass of it.
			// Any other error is ignored here.
			if (AuthenticateException.class.isAssignableFrom(e.getClass())) {
				// On authentication failure the user is told, a silent re-login is attempted, and
				// the activity finishes with DISCONNECT.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.title_timeout_operate), Toast.LENGTH_LONG).show();
						String userName = RememberMe.get().getUsername();
						String pwd = RememberMe.get().getPasswd();
						// Re-authentication is tried only when both remembered values are
						// non-blank; the activity finishes with DISCONNECT either way.
						if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(pwd)) {
							AuthenticateManager.get().authenticate(new AuthenticationSilent(userName, pwd),
									getActivity());
						}
						Intent intent = new Intent();
						intent.putExtra(EXTRA_RETURN_RESULT, CertSubmitResult.DISCONNECT);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				});
			}
		}
	}

	/**
	 * Receives upload and analysis state callbacks off the UI thread; it is static and reaches the
	 * screen only through the fragment reference.
	 */
	static class TimerProgressUploadPhotoStateListener extends UploadNewPhotoStateListener {
		Fragment fragment;
		final Resources res;
		private ICloseable closeable;
		/**
		 * Once set by close, analysis callbacks close the connection instead of recording results.
		 */
		private boolean abort;
		private boolean isCloseHardwareaccelerated;

		public TimerProgressUploadPhotoStateListener(Fragment fragment) {
			this.fragment = fragment;
			res = this.fragment.getResources();
		}

		public void setIsCloseHardwareaccelerated(boolean isCloseHardwareaccelerated) {
			this.isCloseHardwareaccelerated = isCloseHardwareaccelerated;
		}

		/**
		 * Runnables are dropped when the activity is gone or the fragment is detached, so toasts
		 * and screen starts need no null checks.
		 */
		private void runOnUiThread(Runnable runnable) {
			FragmentActivity activity = fragment.getActivity();
			if (activity != null && !fragment.isDetached()) {
				activity.runOnUiThread(runnable);
			}
		}

		@Override
		public void close() throws IOException {
			// abort is set before the connection is closed so that a callback arriving meanwhile
			// does not write results.
			abort = true;
			execClose();
		}

		private void execClose() {
			CommonUtil.safeClose(closeable, TAG);
		}

		@Override
		public void onStart(ICloseable closeable) {
			// Keeps the connection handle so close can shut it later.
			this.closeable = closeable;
		}

		@Override
		public void onEnd() {

		}

		@Override
		protected void onError(final ResponseObject<ResCredProcessData> response) {
			final String str = response.getMessage();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(fragment.getActivity(), res.getString(R.string.txt_anylize_error) + str,
							Toast.LENGTH_LONG).show();
				}
			});

		}

		@Override
		protected void analyseByHumen(CertPhoto certPhoto, DataByHumen data, CertPhotoStateType state) {
			if (abort) {
				execClose();
			} else {
				// This flag lets the timer pass 95 and reach 100, which triggers the success
				// result.
				isAnalysedSuccess = true;
				photoId = data.getPrePhotoId();
				tipPhotoUrl = data.getTidPhotoUrl();
				receiptUrl = data.getReceiptPhotoUrl();
			}
		}

		@Override
		protected void unqualified(CertPhoto certPhoto, final UnqualifiedReason reason, CertPhotoStateType state) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Set before the failure screen starts so the timeout branch does not open a
					// second one.
					isUnqualified = true;
					Intent intent = new Intent(fragment.getActivity(), EmptyActivity.class);
					intent.putExtra("cls",
							AnalyseFailureFragment.class.getName());
					String reasonStr = GsonFactory.SingleTon.create().toJson(reason);
					intent.putExtra("failuremsg", reasonStr);
					// Flag_activity_no_history :如果设置，这个活动将不会被保存到活动堆栈。
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					// The answer is delivered to the fragment's onActivityResult under
					// REQUEST_CODE_FOR_HANDLER_FAILED.
					fragment.startActivityForResult(intent, REQUEST_CODE_FOR_HANDLER_FAILED);
				}
			});

		}

		@Override
		protected void decorateCred(CertPhoto certPhoto, DataByDecorateCred data, CertPhotoStateType state) {
			if (abort) {
				execClose();
			}
		}

		@Override
		protected void analyseByMachine(CertPhoto certPhoto, DataByMachine data, CertPhotoStateType state) {
			if (abort) {
				execClose();
			} else {
				// Machine analysis supplies the receipt flag and picture number returned on
				// success.
				hasReceipt = data.hasReceipt();
				picNo = certPhoto.getPictureNo();
			}
		}

		@Override
		protected void onError(Exception e) {
			final String str = e.getMessage();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(fragment.getActivity(), res.getString(R.string.txt_anylize_error) + str,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Called from the timer thread once per tick with the current counter.
	 */
	interface IUpldateProgress {
		void updateProgress(int progressCount);
	}

	/**
	 * Advances a counter by 5 per tick, holds it at max minus 5 until analysis succeeds, and
	 * counts every tick in seconds.
	 */
	static class TimerTaskProgress extends TimerTask {

		int progressMin = 0;
		int progressMax = 100;
		int progressCounter = 0;
		int seconds = 0;
		private IUpldateProgress updateprogress;

		public TimerTaskProgress(IUpldateProgress updateprogress) {
			this.updateprogress = updateprogress;
		}

		@Override
		public void run() {
			// The counter exceeds the maximum only if setProgressMax lowers it; it then restarts
			// at the minimum.
			if (progressCounter > progressMax) {
				progressCounter = progressMin;
			} else if (progressCounter == (progressMax - 5)) {
				if (isAnalysedSuccess) {
					updateProgressNum();
				}
			} else if (progressCounter < (progressMax - 5)) {
				updateProgressNum();
			}
			// Held ticks are counted too, which is what lets a stalled analysis reach the
			// 60-second timeout.
			seconds++;
			updateprogress.updateProgress(progressCounter);
		}

		private void updateProgressNum() {
			progressCounter = progressCounter + 5;
		}

		/**
		 * The listener is notified with the new minimum, and then the counter is moved to it.
		 */
		public void setProgressMin(int progressMin) {
			this.progressMin = progressMin;
			updateprogress.updateProgress(progressMin);
			progressCounter = progressMin;
		}

		public void setProgressMax(int progressMax) {
			this.progressMax = progressMax;
		}

		public int getProgressCounter() {
			return progressCounter;
		}

		public int getProgressMax() {
			return progressMax;
		}

		public int getSeconds() {
			return seconds;
		}
	}

	protected void step4() {
		progressState = ProgressState.finish;
		updateState();
	}

	protected void step2() {
		progressState = ProgressState.handle;
		updateState();
	}

	protected void step1() {
		progressState = ProgressState.upload;
		updateState();
	}

	/**
	 * Clearing isAnalysedSuccess keeps a later instance's timer from passing 95 on this upload's
	 * result.
	 */
	private void onTimerEnd() {
		isAnalysedSuccess = false;
		TaskUtils.stop(timer);
		TaskUtils.stop(timertask);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The listener is closed first so its abort flag is set before the task is cancelled.
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				Log.e(TAG, "close upper http link failure." + e.getMessage());
			}
		}
		TaskUtils.stop(task, TAG);
		TaskUtils.stop(timer);
		TaskUtils.stop(timertask);
		// Stops any animation still loading after the views are gone.
		gifView.cancleLoad();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FOR_HANDLER_FAILED) {
			// RESULT_OK from the failure screen becomes a RETAKE result; any other answer finishes
			// without setting one, so the caller sees Activity.RESULT_CANCELED unless a result was
			// set earlier.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RETURN_RESULT, CertSubmitResult.RETAKE);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				getActivity().finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FragmentActivity activity = getActivity();
			if (notifyDialog == null) {
				notifyDialog = new NotifyDialog(activity, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyDialog.dismiss();
						getActivity().setResult(Activity.RESULT_CANCELED);
						getActivity().finish();
					}
				});
				notifyDialog.setEnsureButton(getString(R.string.carryOn));
				notifyDialog.setCancelButton(getString(R.string.giveUp));
				notifyDialog.setContent1(getString(R.string.s_alert_content_commit1));
				notifyDialog.setContent2(getString(R.string.s_alert_content_commit2));
			}
			notifyDialog.show();
		}
		return true;
	}
}
