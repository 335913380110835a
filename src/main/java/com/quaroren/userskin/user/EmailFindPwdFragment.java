/*
 * Lets a user ask for a password reset by email. onActivityCreated builds an autocompleting email
 * field and wires the confirm button, whose click checks the text and then runs two requests one
 * after the other. The first request checks the address with CheckUserExistExecutor, and only when
 * its data is false does its callback start UpdatePwdByEmailExcutor. Both requests live in the
 * single task field, the second replacing the first from inside the first one's callback, so
 * onDestroy stops whichever was started last.
 */
package com.quaroren.userskin.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.CheckUserExistExecutor;
import com.quaroren.asclient.enduser.UpdatePwdByEmailExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.AutoComAdapter;
import com.quaroren.commonskin.widgets.MyTextWatcher;
import com.quaroren.userskin.R;
import com.quaroren.userskin.widgets.EditorItemForTxTLableFDelegate;

public class EmailFindPwdFragment extends Fragment {
	/**
	 * Set up in initEmail. The click handler reads the typed address from it, so initEmail must
	 * run before initButton.
	 */
	private EditorItemForTxTLableFDelegate<AutoCompleteTextView, View> emailDelegate ;
	private String TAG = EmailFindPwdFragment.class.getName();
	/**
	 * Holds only the latest request. Each new request hands the old value to TaskUtils.stop before
	 * overwriting it.
	 */
	protected ProgressAsyncTask<Void, Integer, ?> task;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.l_findpwd_email, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initEmail() ;
		initButton() ;
	}

	private void initEmail() {
		// The stub is swapped for the shared label-plus-editor layout, and the delegate then fills
		// in the label, editor view and hint inside it.
		ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_findpwd_viewStub_1));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
		emailDelegate = new EditorItemForTxTLableFDelegate<AutoCompleteTextView,View>(stub.inflate());
		emailDelegate.initLable(R.string.u_user_email);
		emailDelegate.initEditor(R.layout.o_autocompletextview) ;
		emailDelegate.initEditHint(R.string.u_user_find_pwd_email_hint_1);

		AutoCompleteTextView autoCompleteTextView = emailDelegate.getEditText() ;
		// The same adapter instance is given to both the field and its MyTextWatcher, so both work
		// on one adapter.
		AutoComAdapter autoComAdapter = new AutoComAdapter(getActivity());
		autoCompleteTextView.setAdapter(autoComAdapter);
		autoCompleteTextView.addTextChangedListener(new MyTextWatcher(autoComAdapter, autoCompleteTextView));
	}
	
	private void initButton(){
		getView().findViewById(R.id.l_findpwd_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String emailString = emailDelegate.getEditContent() ;
				checkAndSendEmail(emailString);
			}
		});
	}
	
	private void checkAndSendEmail(final String email) {
		// Checks run in order and only the first failure is shown. An empty field shows the
		// field's own hint as the message, and text failing Method.isEmail shows
		// email_uncorrected; 0 is Toast.LENGTH_SHORT.
		if(TextUtils.isEmpty(email)){
			Toast.makeText(getActivity(), emailDelegate.getEditText().getHint().toString(), 0).show();
		}else if(!Method.isEmail(email)){//判断email格式
			Toast.makeText(getActivity(), getString(R.string.email_uncorrected), 0).show();
		}else{
			//异步调用
			IExecutor<ResponseObject<Boolean>> executor = new CheckUserExistExecutor(email);
			TaskUtils.stop(task, TAG);

			task = new StandarJsonServiceAsyncTask<ResponseObject<Boolean>>(
					executor, new IDataPopulate<ResponseObject<Boolean>>() {

						@Override
						public void onData(
								IExecutor<ResponseObject<Boolean>> provider,
								ResponseObject<Boolean> result) {
							final FragmentActivity activity = getActivity();
							// The callback can arrive after the user has left the screen, so the
							// UI is touched only while the fragment is still attached.
							if (!Method.isDetached(EmailFindPwdFragment.this)) {
								if (result.isSuccess()) {
									if (!Method.isDetached(EmailFindPwdFragment.this)) {
										// A true result is treated as the address not being
										// registered and ends the flow with a long toast. A false
										// result goes on to send the reset email.
										if(result.getData()){
											Toast.makeText(activity, getString(R.string.emailNotRegister), Toast.LENGTH_LONG).show();
										}else{
											//邮箱已注册，发送邮件
											IExecutor<CommResponse> sendEmailExecutor =
											new UpdatePwdByEmailExcutor(email);
											// Replaces the finished check task, so from here on
											// onDestroy stops the send request instead.
											TaskUtils.stop(task, TAG);
											
											task = new StandarJsonServiceAsyncTask<CommResponse>(sendEmailExecutor,
													new IDataPopulate<CommResponse>() {

														@Override
														public void onData(
																IExecutor<CommResponse> provider,
																CommResponse result) {
															if (!Method.isDetached(EmailFindPwdFragment.this)) {
																// Success shows email_has_send as a long toast, and
																// a failure shows the server message in a confirm
																// dialog.
																if (result.isSuccess()) {
																	Toast.makeText(
																			getActivity(),
																			getString(R.string.email_has_send),Toast.LENGTH_LONG).show();
																} else {
																	DlgUtils.confirm(
																			getActivity(),
																			getString(R.string.c_dlg_title),
																			result.getMessage());
																}
															}
														}}, getActivity(),
														TAG);
											task.exec();
										}
									}
								} else {
									// A failed check shows the response message in a confirm
									// dialog under the c_dlg_title title.
									DlgUtils.confirm(activity,
											getString(R.string.c_dlg_title),
											result.getMessage());
								}
							}

						}
					}, getActivity(),TAG);

			task.exec();
		}
	}
	
	@Override
	public void onDestroy() {
		// Hands whichever request task last held to TaskUtils.stop before the fragment is
		// destroyed.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
	
}
