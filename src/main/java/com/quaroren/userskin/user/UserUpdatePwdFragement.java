/*
 * Lets the signed-in user change their password. onCreateContentView inflates the form, caches the
 * current principal and wires the save button. The save handler checks the inputs locally and then
 * sends the old and new passwords through a background task. On success the activity closes with
 * RESULT_OK and the cached principal is updated. The task field is shared between the save handler
 * and onDestroy, so the previous request is passed to TaskUtils.stop before a new one replaces it,
 * and again when the fragment is destroyed.
 */
package com.quaroren.userskin.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.UpdatePasswordExcutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.util.ValidateUtil;
import com.quaroren.userskin.R;

public class UserUpdatePwdFragement extends BannerOnePageFragment {//规划修改密码逻辑
	private static final String TAG = "UserUpdatePwdFragement";
	/**
	 * The one tracked request. It is reassigned on each valid save and handed to TaskUtils.stop
	 * before being replaced and in onDestroy.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	/**
	 * Read once when the content view is built, then given the new password after a successful
	 * update, so later readers of this principal see the changed value.
	 */
	private EndUser endUser; 
	private Button btn_save;
	private EditText et_now_pwd, et_new_pwd1,et_new_pwd2;
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.user_update_pwd_fragement);
		contentView = contentStub.inflate();
		// The cast assumes the authentication principal is an EndUser; any other type throws
		// ClassCastException while the view is being built.
		endUser =(EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		this.et_now_pwd = (EditText)contentView.findViewById(R.id.et_now_pwd);		
		this.et_new_pwd1 = (EditText) this.contentView.findViewById(R.id.et_new_pwd1);
		this.et_new_pwd2 = (EditText) this.contentView.findViewById(R.id.et_new_pwd2);
		
		this.btn_save = (Button) this.contentView.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this.saveListener);
		
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);
		bannerView = bannerStub.inflate();
		ImageButton btnBack = (ImageButton) bannerView.findViewById(R.id.btnBannerBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		TextView txtTitle = (TextView) bannerView.findViewById(R.id.txtTopBannerTitle);
		txtTitle.setText(getString(R.string.revise_secret));
	}
	/**
	 * The checks run in a fixed order and only the first failure is shown. For example, new fields
	 * "a" and "b" with an empty current password show only the mismatch toast.
	 */
	private View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			final String now_pwd=UserUpdatePwdFragement.this.et_now_pwd.getText().toString();//旧密码
			final String new_pwd1= UserUpdatePwdFragement.this.et_new_pwd1.getText().toString();//新密码
			final String new_pwd2 = UserUpdatePwdFragement.this.et_new_pwd2.getText().toString();//再次输入密码
			// Equality of the two new entries is checked before emptiness or format, so a typo in
			// the confirmation is reported first.
			if(!new_pwd1.equals(new_pwd2)){
				Toast.makeText(UserUpdatePwdFragement.this.getActivity(), getString(R.string.two_passwords_do_not_match),
						Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(now_pwd)){//现在密码为空
				Toast.makeText(UserUpdatePwdFragement.this.getActivity(),	getString(R.string.please_input_present_secret) ,Toast.LENGTH_LONG).show();				
			}else if(!ValidateUtil.isArbitraryNumber(new_pwd1)){
				Toast.makeText(UserUpdatePwdFragement.this.getActivity(),getString(R.string.u_user_setpwd_hint1),Toast.LENGTH_LONG).show();				
			}else if(!ValidateUtil.isArbitraryNumber(new_pwd2)){
				Toast.makeText(UserUpdatePwdFragement.this.getActivity(),getString(R.string.please_input_ensure_secret),Toast.LENGTH_LONG).show();				
			}
			else {
				// The order matters: current password first, new password second.
				UpdatePasswordExcutor excutor = new UpdatePasswordExcutor(new String[]{now_pwd,new_pwd1});
				// Stops any earlier request before the field is overwritten, so a double tap does
				// not leave an untracked request running.
				TaskUtils.stop(task ,TAG);
				task = new ReloginStandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
					@Override
					public void onData(IExecutor<CommResponse> provider, CommResponse result) {
						// The response can arrive after the fragment has left its activity.
						// Returning here keeps getActivity() from being used while detached.
						if (Method.isDetached( UserUpdatePwdFragement.this ))return ; 
						if(result.isSuccess()){
							// finish() only schedules the activity to close, so the lines after it
							// in this callback still run.
							UserUpdatePwdFragement.this.getActivity().setResult(Activity.RESULT_OK);
							UserUpdatePwdFragement.this.getActivity().finish();
							 
							endUser.setPassword(new_pwd1);
							
							Toast.makeText(UserUpdatePwdFragement.this.getActivity(), getString(R.string.revise_success), Toast.LENGTH_SHORT).show();
						}else{
							// Shows the server's failure message in an error dialog and leaves the
							// screen open for another try.
							DlgUtils.confirm(UserUpdatePwdFragement.this.getActivity(), getActivity().getString(R.string.dlg_title_error),result.getMessage());
						}
					}
				},UserUpdatePwdFragement.this.getActivity(),TAG);

				task.exec();
			}
		}
	};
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
		super.onDestroy();
		// Stops the pending request so its callback does not run against a destroyed fragment.
		TaskUtils.stop(task,TAG);
	}
}
