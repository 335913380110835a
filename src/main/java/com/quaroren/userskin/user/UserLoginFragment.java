/*
 * Drives a login screen: an account field with suggestions, a masked password field, a login
 * button, a forgotten-password link and a banner. A login click checks that both fields are
 * non-empty, disables the button and runs a background check of whether the account exists. If the
 * server flag is true, the user is sent to registration after two seconds. Otherwise the
 * credentials go to the shared AuthenticateManager, whose success and failure events reach two
 * listeners attached in onCreateContentView and detached in onDestroy. Success stores the
 * credentials in RememberMe and finishes with RESULT_OK, while the back key finishes with
 * RESULT_CANCELED.
 */
package com.quaroren.userskin.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.prileria.layouts.BorderEditText;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.CheckUserExistExecutor;
import com.quaroren.asclient.security.EndUserPrincipal;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.ProgressGifDialog;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.AuthenticationUser;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.AutoComAdapter;
import com.quaroren.commonskin.widgets.MyTextWatcher;
import com.quaroren.userskin.R;
import com.quaroren.userskin.widgets.EditorItemForPicLableDelegate;

public class UserLoginFragment extends BannerOnePageFragment implements
		EmptyActivity.IFragmentOnKeyDownHandler {

	protected static final String TAG = "UserLoginFragment";

	public static final int REQUEST_CODE_USERLOGIN_FROM_ANY = 1199;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.l_login);
		view = contentStub.inflate();
		initAccount();
		initPwd();
		initLoginBtn();
		initMissPwd();
		// Both listeners use view and the login button, so they are attached only after the layout
		// above is inflated; onDestroy detaches them.
		AuthenticateManager.get().attach(loginedListener);
		AuthenticateManager.get().attach(loginFailureListener);
		UserLoginFragment.this.getActivity();

	}

	/**
	 * Wraps the inflated account row; initEditor inflates its AutoCompleteTextView from
	 * o_autocompletextview.
	 */
	private EditorItemForPicLableDelegate<AutoCompleteTextView> account;

	private void initAccount() {
		ViewStub stub = ViewStub.class.cast(view
				.findViewById(R.id.l_login_account));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_img);
		account = new EditorItemForPicLableDelegate<AutoCompleteTextView>(
				stub.inflate());

		account.initLable(R.drawable.l_login_02);
		account.initEditor(R.layout.o_autocompletextview);
		account.getEditor().setHint(R.string.u_user_account_hint);
		// Pre-fills the remembered username, which loginedListener writes after each successful
		// login.
		account.getEditor().setText(RememberMe.get().getUsername());
		account.getEditor().setTextSize(17);
		account.setBorderBottom(1, R.color.huise);

		AutoCompleteTextView autoTextView = account.getEditor();
		AutoComAdapter autoComAdapter = new AutoComAdapter(getActivity());
		autoTextView.setAdapter(autoComAdapter);
		// The watcher is given both the adapter and the field, so typing is what drives the
		// suggestion list.
		MyTextWatcher watcher = new MyTextWatcher(autoComAdapter, autoTextView);
		autoTextView.addTextChangedListener(watcher);

	}

	private EditorItemForPicLableDelegate<BorderEditText> pwd;

	@SuppressWarnings({ "static-access", "deprecation" })
	private void initPwd() {
		ViewStub stub = ViewStub.class.cast(view
				.findViewById(R.id.l_login_pwd));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_img);
		pwd = new EditorItemForPicLableDelegate<BorderEditText>(stub.inflate());
		pwd.initLable(R.drawable.l_login_03);
		pwd.initEditor(R.layout.o_borderedittext);
		pwd.getEditor().setHint(R.string.u_user_password_hint);
		pwd.getEditor().setTextSize(17);

		// The stored password is restored only when both remember-me and remember-password are on;
		// otherwise the field starts blank.
		if (RememberMe.get().isRememberMe()
				&& RememberMe.get().isRememerPwd()) {
			pwd.getEditor().setText(RememberMe.get().getPasswd());

		} else
			pwd.getEditor().setText("");
		
		// Masks the characters, including a password restored just above.
		pwd.getEditor().setTransformationMethod(
				PasswordTransformationMethod.getInstance());
		pwd.setBorderBottom(1, R.color.huise);

	}

	private View view;
	/**
	 * Holds the current existence-check task so that a new click and onDestroy can pass it to
	 * TaskUtils.stop.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;

	private void initLoginBtn() {
		view.findViewById(R.id.l_login_btn).setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String nameString = ((AutoCompleteTextView) account.getEditor()).getText().toString();
						String pwdString = ((BorderEditText) pwd.getEditor()).getText().toString();
						// A blank account or password only shows a toast built from the field's
						// hint plus the cannot-be-blank text; the button stays enabled and no
						// request is sent.
						if (TextUtils.isEmpty(nameString)) {
							Toast.makeText(UserLoginFragment.this.getActivity(), ((AutoCompleteTextView) account.getEditor())
									.getHint() + " " + getString(R.string.canotblank), Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(pwdString)) {
							Toast.makeText(
									UserLoginFragment.this.getActivity(),
									((BorderEditText) pwd.getEditor())
											.getHint()
											+ " "
											+ getString(R.string.canotblank),
									Toast.LENGTH_SHORT).show();
						} else {
							// Disabled so that repeated taps do not submit again while the check
							// runs; the redirect, authenticate, server-failure, onError and
							// login-failure paths each re-enable it.
							view.findViewById(R.id.l_login_btn).setEnabled(false);
							
							validateTelAndSendVerifyCode(nameString, pwdString);
						}

					}

				});
	}

	private void initMissPwd() {
		view.findViewById(R.id.l_miss_pwd).setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								EmptyActivity.class);
						// Opens recovery in a new EmptyActivity without finishing this one, so
						// back returns to login.
						intent.putExtra("cls",
								UserFindPassWordFragment.class.getName());
						startActivity(intent);
					}

				});
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);

		View view = bannerStub.inflate();

		TextView.class.cast(view
				.findViewById(R.id.btnBannerFunc))
				.setText(R.string.u_user_register);
		((TextView) TextView.class
				.cast(view.findViewById(R.id.btnBannerFunc)))
				.setTextColor(getResources().getColor(R.color.blue));
		TextView.class.cast(view
				.findViewById(R.id.btnBannerFunc))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								EmptyActivity.class);
						// Unlike the recovery screen's banner, this one does not finish the
						// current activity.
						intent.putExtra("cls",
								UserRegisterFragment.class.getName());
						startActivity(intent);

					}
				});

		TextView.class.cast(view
				.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.u_user_login);

		ImageButton.class.cast(view
				.findViewById(R.id.btnBannerBack))
				.setImageResource(R.drawable.u_nav_arrow);
		ImageButton.class.cast(view
				.findViewById(R.id.btnBannerBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

	}

	private void validateTelAndSendVerifyCode(final String phoneNo,
			final String pwdString) {
		CheckUserExistExecutor executor = new CheckUserExistExecutor(phoneNo);

		// The previous task is passed to TaskUtils.stop before the field is overwritten with the
		// new one.
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<ResponseObject<Boolean>>(executor,
				new IDataPopulate<ResponseObject<Boolean>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<Boolean>> provider,
							ResponseObject<Boolean> result) {

						final FragmentActivity activity = getActivity();
						// The result arrives asynchronously, so nothing happens once
						// Method.isDetached reports the fragment detached.
						if (!Method.isDetached(UserLoginFragment.this)) {
							if (result.isSuccess()) {
								// A successful response whose flag is true is handled as the
								// account not existing: a toast appears, then registration opens
								// after 2000 ms.
								if (result.getData()) {
									ToastUtils
											.show(getActivity(),
													getString(R.string.login_user_is_not_exit));

									Handler hander = new Handler(
											Looper.getMainLooper());
									hander.postDelayed(new Runnable() {
										@Override
										public void run() {
											// Checked again because the fragment may have been
											// detached during the two-second delay.
											if (Method.isDetached(UserLoginFragment.this)) {
												return;
											}
											Intent intent = new Intent(
													getActivity(),
													EmptyActivity.class);
											intent.putExtra(
													"cls",
													UserRegisterFragment.class
															.getName());
											startActivity(intent);
											view.findViewById(R.id.l_login_btn).setEnabled(true);
										}
									}, 2000);

								} else {
									// The outcome arrives later through loginedListener or
									// loginFailureListener, not as a return value; the button is
									// re-enabled right after the call.
									AuthenticateManager.get().authenticate(
											new AuthenticationUser(phoneNo,
													pwdString),
											UserLoginFragment.this
													.getActivity());
									view.findViewById(R.id.l_login_btn).setEnabled(true);
								}
							} else {
								// A failed response shows the server's message in a confirmation
								// dialog.
								DlgUtils.confirm(activity,
										activity.getString(R.string.hint),
										result.getMessage());
								view.findViewById(R.id.l_login_btn).setEnabled(true);
							}
						}
					}
				}, UserLoginFragment.this.getActivity(), TAG) {
			@Override
			protected void onError(ExecuteException e) {
				// Re-enables the button before delegating, so a transport error does not leave it
				// disabled.
				view.findViewById(R.id.l_login_btn).setEnabled(true);
				super.onError(e);
			};

			@Override
			protected IProgressable<Integer> createProgress() {
				// Replaces the task's progress with a GIF dialog whose error handler shows a
				// network-error toast.
				ProgressDialogWrapper progress = new ProgressDialogWrapper(UserLoginFragment.this.getActivity());
				return progress;
			};
		};
		task.exec();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {

		@Override
		protected void handleTypedEvent(LoginEvent event) {
			// Reads the authenticated user from the security context; the username object is cast
			// to EndUserPrincipal to get its login.
			String username = ((EndUserPrincipal) SecurityContextHolder
					.getContext().getAuthentication().getUsername()).getLogin();
			String passwd = SecurityContextHolder.getContext()
					.getAuthentication().getPasswd();
			RememberMe.get().setUsername(username);
			RememberMe.get().setPasswd(passwd);
			// Credentials are saved even when the fragment is detached; only finishing the
			// activity needs it attached.
			if (Method.isAttach(UserLoginFragment.this)) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	};

	private FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {

		@Override
		protected void handleTypedEvent(LoginFailueEvent event) {
			// Posts to the UI thread before touching views and showing the toast.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), getString(R.string.login_error), Toast.LENGTH_SHORT).show();
					view.findViewById(R.id.l_login_btn).setEnabled(true);
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		// Stops the pending check and detaches both listeners, so the shared manager no longer
		// calls into this fragment after it is destroyed.
		TaskUtils.stop(task, TAG);
		AuthenticateManager.get().detach(loginedListener);
		AuthenticateManager.get().detach(loginFailureListener);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs exit() and then falls through to default's break; every key, back or not, is
		// consumed because true is returned.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
		default:
			break;
		}
		return true;
	}

	private void exit() {
		Intent intent = new Intent();
		// An empty intent with RESULT_CANCELED tells the caller that login was abandoned.
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();

	}
	/**
	 * Adapts a ProgressGifDialog to IProgressable; setMax and update do nothing, so it only shows,
	 * dismisses and reports errors.
	 */
	static class ProgressDialogWrapper implements IProgressable<Integer> {

		private ProgressGifDialog progressdlg;

		private Context context;

		public ProgressDialogWrapper(Context context) {
			progressdlg = new ProgressGifDialog(context);

			// Only this constructor stops outside touches from cancelling the dialog; the themed
			// one leaves that setting as the dialog has it.
			progressdlg.setCanceledOnTouchOutside(false);
			this.context = context;
		}

		public ProgressDialogWrapper(Context context, int theme) {
			progressdlg = new ProgressGifDialog(context, theme);
			this.context = context;
		}

		@Override
		public void setCancelable(boolean cancel) {
			progressdlg.setCancelable(cancel);
		}

		@Override
		public void setMax(int max) {
		}

		@Override
		public void show() {
			progressdlg.show();
		}

		@Override
		public void update(Integer progress) {
		}

		@Override
		public void dismiss() {
			progressdlg.dismiss();
		}

		@Override
		public void error(ProgressErrorException e) {
			// Dismisses the dialog first if it is still visible, then shows the long network-error
			// toast using the stored context.
			if (progressdlg.isShowing()) {
				progressdlg.dismiss();
			}
			Toast.makeText(context, context.getString(R.string.login_error_network), Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
			progressdlg.setOnDismissListener(listener);
		}

		@Override
		public boolean isDismissAuto() {
			return true;
		}

		@Override
		public void setCanceledOnTouchOutside(boolean cancel) {
		}
	}
}
