/*
 * First step of recovering a password by SMS. The phone row's button checks the number with
 * CheckUserExistExecutor and, when the data is false, sends a code with
 * SendUpdatePwdByMobileCodeExecutor and starts a 60-second countdown on that button. The submit
 * button checks phone, code and both password fields, then calls UpdatePwdByMobileExcutor. On
 * success it writes phone, password and code into the IPhoneRegisterParam and asks the
 * IParentViewPageRequestPage for page 1. The host supplies both objects through
 * setPhoneRegisterParam and setRequestPage. All requests share the one task field, so each new
 * request first hands the previous one to TaskUtils.stop.
 */
package com.quaroren.userskin.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.CheckUserExistExecutor;
import com.quaroren.asclient.enduser.UpdatePwdByMobileExcutor;
import com.quaroren.asclient.entities.UpdatePwdParam;
import com.quaroren.asclient.message.SendUpdatePwdByMobileCodeExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.util.ValidateUtil;
import com.quaroren.commonskin.widgets.TimeCountDelegate;
import com.quaroren.userskin.R;
import com.quaroren.userskin.widgets.EditorItemForTxTLableDelegate;

public class MsgFindPwdFirstFragment extends Fragment implements ISetRequestPage,IPhoneRegisterParamListener{
	private EditorItemForTxTLableDelegate<Button> telDelegate;//telephone
	private EditorItemForTxTLableDelegate<View> veriDelegate;//verification
	private EditorItemForTxTLableDelegate<View> ensurePwdDelegate;//confirm psw
	private EditorItemForTxTLableDelegate<CheckBox> pwdDelegate;//set psw
	private String TAG = MsgFindPwdFirstFragment.class.getName();
	private IParentViewPageRequestPage iPViewPageRequestPage;//是否跳转页面监听
	private IPhoneRegisterParam mPhoneResParam;//验证码参数信息
	protected ProgressAsyncTask<Void, Integer, ?> task;//请求后台操作对象
	private TimeCountDelegate codeCountDown;//验证码倒计时

	//设置是否跳转页面监听
	@Override
	public void setRequestPage(IParentViewPageRequestPage listener) {
		// Stored here and used only in the submit callback, which calls onReqestPageIndex(1).
		this.iPViewPageRequestPage = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.l_findpwd_msg_1, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each init fills its own ViewStub. All four delegates exist before any click listener can
		// run, which matters because the show-password toggle in initPwd also reaches
		// ensurePwdDelegate.
		initTel();
		initVertity();
		initEnsurePwd();
		initPwd();
		initButton();
	}

	private void initTel() {
		ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_findpwd_viewStub_1));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
		telDelegate = new EditorItemForTxTLableDelegate<Button>(stub.inflate());
		telDelegate.initLable(R.string.u_user_tell);
		telDelegate.initEditHint(R.string.u_user_tell_hint);
		telDelegate.initButton(R.layout.o_button) ;
		
		// Places the button inside the row: right-aligned, vertically centred, with no left margin
		// and 10 px on the other sides. These params are applied only at the end, by
		// initButtonParams.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT) ;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL) ;
		layoutParams.setMargins(0, 10, 10, 10);
		
		telDelegate.getButton().setPadding(15, 15, 15, 15);
		telDelegate.getButton().setText(R.string.u_user_get_vertity);
		// Numeric keypad plus a 14-character cap. The number is still checked by Method.isMobileNO
		// on click.
		telDelegate.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		//限制输入的字符
		telDelegate.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(14) });

		telDelegate.getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNo = telDelegate.getEditText().getText().toString();
				// An empty or non-mobile number shows mobile_uncorrected as a long toast (1 is
				// Toast.LENGTH_LONG). Only a valid number starts validateTel.
				if(TextUtils.isEmpty(phoneNo)||!Method.isMobileNO(phoneNo)){
					Toast.makeText(getActivity(), getActivity().getString(R.string.mobile_uncorrected), 1).show();
				}else{
					validateTel(phoneNo);
				}
			}
		});
		telDelegate.initButtonParams(layoutParams);
	}

	private void initVertity() {
		ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_findpwd_viewStub_2));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
		veriDelegate = new EditorItemForTxTLableDelegate<View>(stub.inflate());
		veriDelegate.initLable(R.string.u_user_vertity);
		veriDelegate.setBorders(11);
		veriDelegate.initEditHint(R.string.u_user_vertity_hint);
		// The verification code is digits only, at most 8 characters.
		veriDelegate.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// 限制输入的字符
		veriDelegate.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(8) });
	}


	private void initPwd() {
		ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_findpwd_viewStub_3));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
		pwdDelegate = new EditorItemForTxTLableDelegate<CheckBox>(stub.inflate());
		pwdDelegate.initLable(R.string.u_user_setpwd);
		pwdDelegate.initEditHint(R.string.u_user_setpwd_hint1);
		pwdDelegate.initButton(R.layout.checkbox);
		pwdDelegate.getButton().setButtonDrawable(R.drawable.l_login_bg);
		// Starts masked; the checkbox below switches both password fields together.
		pwdDelegate.getEditText().setTransformationMethod(
				PasswordTransformationMethod.getInstance());
		
		pwdDelegate.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checked, SingleLineTransformationMethod shows plain text in both the
				// password and confirm fields. When unchecked, both are masked again, so the two
				// fields always share one state.
				if(pwdDelegate.getButton().isChecked()){
					pwdDelegate.getEditText().setTransformationMethod(SingleLineTransformationMethod.getInstance()) ;
					ensurePwdDelegate.getEditText().setTransformationMethod(SingleLineTransformationMethod.getInstance()) ;
				}else{
					pwdDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
					ensurePwdDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
				}
			}
		});
		
		pwdDelegate.setBorders(11);
	}
	private void initEnsurePwd(){
		ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_findpwd_viewStub_4));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
		ensurePwdDelegate = new EditorItemForTxTLableDelegate<View>(stub.inflate());
		ensurePwdDelegate.initLable(R.string.ensure_pwd);
		ensurePwdDelegate.setBorders(11);
		// Masked from the start; its visibility changes only through the checkbox in initPwd.
		ensurePwdDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private void initButton(){
		getView().findViewById(R.id.sumbit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,
						"vertity.getEditContent()"
								+ veriDelegate.getEditContent());
				// Checks run top to bottom and only the first failure is shown. The order is:
				// empty phone, empty code, either password failing ValidateUtil.isArbitraryNumber,
				// phone failing Method.isMobileNO, then mismatched passwords. For example, a
				// filled phone field with an empty code field toasts the code field's hint and
				// sends nothing.
				if(TextUtils.isEmpty(telDelegate.getEditContent())){
					Toast.makeText(getActivity(), telDelegate.getEditText().getHint(), 1).show();
				}else if(TextUtils.isEmpty(veriDelegate.getEditContent())){
					Toast.makeText(getActivity(), veriDelegate.getEditText().getHint(), 1).show();
				}else if(!ValidateUtil.isArbitraryNumber(pwdDelegate.getEditContent())){
					Toast.makeText(getActivity(), getString(R.string.u_user_setpwd_hint1), 1).show();
				}else if(!ValidateUtil.isArbitraryNumber(ensurePwdDelegate.getEditContent())){
					Toast.makeText(getActivity(), getString(R.string.u_user_setpwd_hint1), 1).show();
				}else if(!Method.isMobileNO(getPhoneNo())){
					Toast.makeText(getActivity(), getActivity().getString(R.string.mobile_uncorrected), 0).show();
				}else if(!pwdDelegate.getEditContent().equals(ensurePwdDelegate.getEditContent())){
					Toast.makeText(getActivity(), getActivity().getString(R.string.secret_unmatch), 0).show();
				}else{
					// The request carries phone, new password and code, in that constructor order.
					UpdatePwdParam updatePwdParam = new UpdatePwdParam(telDelegate.getEditContent(), pwdDelegate.getEditContent(), veriDelegate.getEditContent());
					IExecutor<CommResponse> executor = new UpdatePwdByMobileExcutor(updatePwdParam) ;
					TaskUtils.stop(task, TAG);
					
					task = new StandarJsonServiceAsyncTask<CommResponse>(executor, 
						new IDataPopulate<CommResponse>() { 
							@Override
							public void onData(IExecutor<CommResponse> provider, CommResponse result) {
								// The response may arrive after the fragment has left the screen,
								// so nothing is touched unless it is still attached.
								if (!Method.isDetached(MsgFindPwdFirstFragment.this)) {
									if(result.isSuccess()){
										//跳转重置密码界面
										mPhoneResParam.setPwd(pwdDelegate.getEditContent());
										mPhoneResParam.setVerifyCode(veriDelegate.getEditContent().toString());
										mPhoneResParam.setPhoneNo(getPhoneNo());
										// Asks the parent to show page 1 only after the shared
										// parameters are filled.
										iPViewPageRequestPage.onReqestPageIndex(1);
										
									}else{
										DlgUtils.confirm(getActivity(),
												getString(R.string.c_dlg_title),
												result.getMessage());
									}
									
								}
								
							}
						}, getActivity(), TAG);
						task.exec() ;
				}
					
				
			}
		});
	}

	/***
	 * 获取输入手机号码
	 * @return 手机号码
	 * */
	private String getPhoneNo(){
		// Reads the field text directly rather than through getEditContent, which the submit
		// checks use elsewhere.
		return telDelegate.getEditText().getText().toString() ;
	}
	
	/***
	 * 验证手机号码是否存在
	 * */
	protected void validateTel(final String phoneNo) {
		// The click handler has already checked that this is a mobile number before calling here.
		IExecutor<ResponseObject<Boolean>> executor = new CheckUserExistExecutor(phoneNo) ;
		TaskUtils.stop(task, TAG);
		
		task = new StandarJsonServiceAsyncTask<ResponseObject<Boolean>>(executor,
				new IDataPopulate<ResponseObject<Boolean>>() { 
					@Override
					public void onData(IExecutor<ResponseObject<Boolean>> provider,
							ResponseObject<Boolean> result) {
						final FragmentActivity activity = getActivity() ;
						
						if (!Method.isDetached(MsgFindPwdFirstFragment.this)) {
							if(result.isSuccess()){
								// A true result is treated as the number not being registered and
								// ends in a tellNotRegister dialog. A false result goes on to
								// sendValidateCodeToMobile, which runs inside this callback, so
								// the send task then replaces this one in task.
								if(result.getData()){
									DlgUtils.confirm(activity,activity.getString(R.string.c_dlg_title), getString(R.string.tellNotRegister));
								}else{//电话号码存在，向电话号码发送验证码
									sendValidateCodeToMobile(phoneNo) ;//给输入的电话号码发送验证码
								}
								
							}else{
								DlgUtils.confirm(activity, activity.getString(R.string.hint),result.getMessage());
							}
						}
						
					}
				}, getActivity(), TAG);
				task.exec() ;
	}

	/***
	 * 向输入的电话号码发送验证码
	 * @param phoneNo 手机号码
	 * */
	private void sendValidateCodeToMobile(String phoneNo) {
		// 60 * 1000L = 60000 ms in total with a 1000 ms tick, so the countdown runs about 60
		// one-second steps on the get-code button. It is built and stored before the request but
		// started only in the success callback, so a failed send leaves the countdown unstarted.
		final TimeCountDelegate time = new TimeCountDelegate(60 * 1000L, 1000L, telDelegate.getButton());
		// Kept in a field so onDestroy can cancel it.
		codeCountDown = time;
		time.setTickAndFinishBg(R.drawable.u_btn_blue1_normal_01, R.drawable.u_btn_grey_normal_01);//点击后背景
		time.setTickAndFinishContent(getString(R.string.u_user_get_vertity), getString(R.string.u_user_get_vertity_second));//时间计数器文字
		time.setTickAndFinishTextColor(getActivity().getResources().getColor(R.color.huise_text_color), getActivity().getResources().getColor(R.color.blue));//时间计数器文字颜色
		telDelegate.getButton().setPadding(15, 15, 15, 15);
		IExecutor<CommResponse> executor = new SendUpdatePwdByMobileCodeExecutor(phoneNo);
		TaskUtils.stop(task, TAG);

		// Unlike the other requests, this one is built with SilentAsyncTaskImpl and gets no
		// activity argument.
		task = new SilentAsyncTaskImpl<CommResponse>(executor,
				new IDataPopulate<CommResponse>() {
					@Override
					public void onData(IExecutor<CommResponse> provider,
							CommResponse result) {
						if (!Method.isDetached(MsgFindPwdFirstFragment.this)) {
							if (result.isSuccess()) {
								time.start() ;
								Toast.makeText(
										getActivity(),
										getActivity().getString(R.string.veri_code_has_send),Toast.LENGTH_SHORT).show();
							} else {
								DlgUtils.confirm(
										getActivity(),
										getString(R.string.c_dlg_title),
										result.getMessage());
							}
						}
					}
				}, TAG);
		task.exec();
	}

	@Override
	public void onDestroy() {
		// Stops the request currently held in task and the code countdown.
		TaskUtils.stop(task, TAG);
		// Null until sendValidateCodeToMobile has run at least once.
		if (codeCountDown != null) {
			codeCountDown.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setPhoneRegisterParam(IPhoneRegisterParam param) {
		// Its setters are called only by the submit success callback.
		this.mPhoneResParam = param;
	}
}
