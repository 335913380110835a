/*
 * Runs the phone registration page: the user enters a phone number, requests an SMS code, types
 * the code and a password, accepts the agreement and submits. Tapping the verify button first asks
 * the server whether the number may register, then asks it to send a code; only a confirmed send
 * starts a countdown on that button and locks the phone field. The register button checks every
 * input before posting the registration, and a successful registration triggers a silent login.
 * The login listener then saves the credentials and closes the activity. All three requests share
 * one task field, and each new request stops the one before it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.CheckUserExistExecutor;
import com.quaroren.asclient.enduser.RegistUserByMobileExecutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.entities.request.RegisterUserByMobileParams;
import com.quaroren.asclient.message.SendRegistUserByMobileCodeExecutor;
import com.quaroren.asclient.security.EndUserPrincipal;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.util.ValidateUtil;
import com.quaroren.commonskin.widgets.TimeCountDelegate;
import com.quaroren.userskin.R;
import com.quaroren.userskin.widgets.EditorItemForTxTLableDelegate;

/**
 * Views are built in onActivityCreated, the login listener is attached in onCreate, and everything
 * is torn down in onDestroy.
 */
public class MsgRegisterFirstFragment extends Fragment implements ISetRequestPage,IPhoneRegisterParamListener{


    private static final String TAG = MsgRegisterFirstFragment.class.getSimpleName();
    private EditorItemForTxTLableDelegate<CheckBox> pwdDelegate;
    private EditorItemForTxTLableDelegate<Button> telDelegate;
    private EditorItemForTxTLableDelegate<View> veriDelegate;
    private Button btnForGetVertity;

    private RegsiterAgreementDelegate agreementDelegate;

    private IPhoneRegisterParam mPhoneParam;

    /**
     * 父ViewPage请求页面接口
     */
    private IParentViewPageRequestPage mParentViewPage;
    /**
     * Holds whichever request is current: the user check, the code send or the registration. Each
     * new request stops it first, and onDestroy stops it too.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;
    /**
     * Kept only so onDestroy can cancel a running countdown; it stays null until a code is first
     * requested.
     */
    private TimeCountDelegate codeCountDown;
    /**
     * Left padding for the bottom border of the password and code rows.
     */
    private final int BORDER_PADING_LEFT = 17;


    /**
     * The framework recreates fragments through the empty constructor; the parent objects can then
     * be supplied through setRequestPage and setPhoneRegisterParam.
     */
    public MsgRegisterFirstFragment() {
    }

    /**
     * @param mParentViewPage 父ViewPage请求页面接口
     */
    public MsgRegisterFirstFragment(IParentViewPageRequestPage mParentViewPage,IPhoneRegisterParam mRecordPhonenoAndVerifycode) {
        mPhoneParam = mRecordPhonenoAndVerifycode;
        this.mParentViewPage = mParentViewPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here and detaching in onDestroy ties the login listener to the fragment's
        // lifetime, so the login that follows a registration reaches loginedListener.
        AuthenticateManager.get().attach(loginedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.l_register_msg_1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each init method reads getView(), so they must run after onCreateView.
        // initRegisterButton may come before initAgreement because its click handler reads
        // agreementDelegate only at click time.
        initTel();
        initVertity();
        initPwd();
        initRegisterButton();
        initAgreement();
    }


    private void initPwd() {
        // Fills the third stub with the same label, editor and button row used by the other
        // fields, this time with a checkbox as the button.
        ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_register_phone_viewStub_3));
        stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
        pwdDelegate = new EditorItemForTxTLableDelegate<>(stub.inflate());
        pwdDelegate.initLable(R.string.u_user_setpwd);
        pwdDelegate.initEditHint(R.string.u_user_setpwd_hint1);
        pwdDelegate.initButton(R.layout.checkbox);
        pwdDelegate.getButton().setButtonDrawable(R.drawable.l_login_bg);
        pwdDelegate.setBorderBottomPaddingLeft(BORDER_PADING_LEFT);
        // The password starts masked, and the checkbox switches between plain single-line display
        // and masked display.
        pwdDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        CheckBox cb = pwdDelegate.getButton();
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked shows the password as typed; unchecked masks it again.
                if (((CheckBox) pwdDelegate.getButton()).isChecked()) {
                    pwdDelegate.getEditText().setTransformationMethod(SingleLineTransformationMethod.getInstance());
                } else {
                    pwdDelegate.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        pwdDelegate.setBorders(11);
    }

    private void initTel() {
        ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_register_phone_viewStub_1));
        stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
        telDelegate = new EditorItemForTxTLableDelegate<>(stub.inflate());
        telDelegate.initLable(R.string.u_user_tell);
        telDelegate.initEditHint(R.string.u_user_tell_hint);
        telDelegate.initButton(R.layout.o_button);
        // Places the verify button at the right edge, vertically centred, with 10-pixel margins on
        // every side but the left. These params are applied only at the end, through
        // initButtonParams.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 10, 10, 10);
        telDelegate.getButton().setPadding(15, 15, 15, 15);
        telDelegate.getButton().setText(R.string.verify);
        // Gives a numeric keypad and allows at most 14 characters; the number's format is checked
        // later by Method.isMobileNO.
        telDelegate.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        telDelegate.getEditText().setFilters(new
                InputFilter[]
                {new
                        InputFilter.LengthFilter(14)});
        telDelegate.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNo = telDelegate.getEditText().getText().toString();
                // An empty or malformed number stops here with a toast, so no request is made.
                if (!TextUtils.isEmpty(phoneNo) && Method.isMobileNO(phoneNo)) {
                    validateTelAndSendVerifyCode(phoneNo);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.mobile_uncorrected), Toast.LENGTH_LONG).show();
                }
            }
        });
        telDelegate.initButtonParams(params);
    }

    private void initVertity() {
        ViewStub stub = ViewStub.class.cast(getView().findViewById(R.id.l_register_phone_viewStub_2));
        stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_txt);
        veriDelegate = new EditorItemForTxTLableDelegate<>(stub.inflate());
        veriDelegate.setBorderBottomPaddingLeft(BORDER_PADING_LEFT);
        veriDelegate.initLable(R.string.u_user_vertity);
        veriDelegate.initEditHint(R.string.u_user_vertity_hint);
        veriDelegate.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the typed code at 8 characters.
        veriDelegate.getEditText().setFilters(new
                InputFilter[]
                {new
                        InputFilter.LengthFilter(8)});
        veriDelegate.setBorders(11);
    }

    /**
     * First of two chained requests: it asks the server about this number, and only a successful
     * response whose data is true goes on to sendValidateCodeToMobile.
     */
    private void validateTelAndSendVerifyCode(final String phoneNo) {
        CheckUserExistExecutor executor = new CheckUserExistExecutor(phoneNo);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<>(executor,
                new IDataPopulate<ResponseObject<Boolean>>() {
                    @Override
                    public void onData(IExecutor<ResponseObject<Boolean>> provider, ResponseObject<Boolean> result) {
                        FragmentActivity activity = getActivity();
                        // Results that arrive after the fragment is detached are dropped, because
                        // getActivity() and getString need an attached fragment.
                        if (!Method.isDetached(MsgRegisterFirstFragment.this))
                            if (result.isSuccess()) {
                                // A true data value goes on to send the code, and false shows the
                                // already-registered message. A failed response shows the server's
                                // message in a dialog instead.
                                if (result.getData()) {
                                    sendValidateCodeToMobile(phoneNo);
                                } else {
                                    ToastUtils.show(getActivity(), getString(R.string.tellRegistered));
                                }
                            } else
                                DlgUtils.confirm(activity, activity.getString(R.string.hint), result.getMessage());
                    }
                },
                getActivity(),
                TAG);
        task.exec();
    }

    private void sendValidateCodeToMobile(String phoneNo) {
        //发送验证码成功后，就将验证码按钮变为60秒
        final TimeCountDelegate time = new TimeCountDelegate(60 * 1000L, 1 * 1000L, telDelegate.getButton());
        // Stored before the request is sent, so onDestroy can cancel it even though it starts only
        // after a successful send.
        codeCountDown = time;
        time.setTickAndFinishBg(R.drawable.u_btn2_normal, R.drawable.u_btn2_pressed);
        time.setTickAndFinishContent(getString(R.string.verify),
                getString(R.string.u_user_get_vertity_second));
        time.setTickAndFinishTextColor(getActivity().getResources().getColor(R.color.white), getActivity().getResources().getColor(R.color.white));
        // When the countdown ends the phone field is unlocked, so the user can correct the number
        // and ask again.
        time.setOnCountDownTimeFinishListener(new TimeCountDelegate.ICountDownTimeFinish() {
            @Override
            public void onTimeFinish() {
                telDelegate.getEditText().setEnabled(true);
            }
        });
        // Re-applies the same 15-pixel padding that initTel gave the button.
        telDelegate.getButton().setPadding(15, 15, 15, 15);
        IExecutor<CommResponse> exeutor = new SendRegistUserByMobileCodeExecutor(phoneNo);
        // Replaces the finished user-check task; stopping it here keeps only one request in
        // flight.
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<>(exeutor,
                new IDataPopulate<CommResponse>() {

                    @Override
                    public void onData(IExecutor<CommResponse> provider, CommResponse result) {
                        if (!Method.isDetached(MsgRegisterFirstFragment.this))
                            if (result.isSuccess()) {
                                // Only a confirmed send starts the countdown and locks the phone
                                // field, so after a failed send the button can be used again at
                                // once.
                                time.start();
                                telDelegate.getEditText().setEnabled(false);
                                Toast.makeText(getActivity(), getString(R.string.veri_code_has_send), Toast.LENGTH_LONG).show();
                            } else {
                                DlgUtils.confirm(getActivity(),
                                        getString(R.string.c_dlg_title),
                                        result.getMessage());
                            }
                    }
                }
                , getActivity(), TAG);
        task.exec();
    }


    private void initAgreement() {
        agreementDelegate = new RegsiterAgreementDelegate(getView(), getActivity());
        agreementDelegate.initAgreementTv(R.id.u_user_register_clause_text);
        agreementDelegate.initToggleButton(R.id.u_user_register_clause_btn);
    }

    private void initRegisterButton() {
        btnForGetVertity = Button.class.cast(getView().findViewById(R.id.l_register_1_getVertity));
        btnForGetVertity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure: the agreement must be
                // accepted, the phone number well formed, the code non-empty, and the password
                // accepted by ValidateUtil.isArbitraryNumber. The code and password messages reuse
                // their fields' hint text.
                if (!agreementDelegate.isCheck()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.agree_service_item_first),
                            Toast.LENGTH_LONG).show();
                } else if (!Method.isMobileNO(telDelegate.getEditContent())) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.mobile_uncorrected),
                            Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(veriDelegate.getEditContent())) {
                    Toast.makeText(getActivity(), veriDelegate.getEditText().getHint(), Toast.LENGTH_LONG).show();
                } else if (!ValidateUtil.isArbitraryNumber(pwdDelegate.getEditContent())) {
                    Toast.makeText(getActivity(), pwdDelegate.getEditText().getHint(), Toast.LENGTH_LONG).show();
                } else {
                    register(telDelegate.getEditContent(), pwdDelegate.getEditContent(), veriDelegate.getEditContent());
                }
            }
        });
    }

    /**
     * Posts the registration with the phone number, the password and the typed code, and keeps the
     * register button disabled while the request runs.
     */
    private void register(final String phoneNo, final String pwd, String verify) {
        EndUser user = new EndUser();
        user.setPassword(pwd);
        user.setMobile(phoneNo);
        RegisterUserByMobileParams params = new RegisterUserByMobileParams(user);
        params.setPhoneCode(verify);
        // Disabled before the request so repeated taps cannot post a second registration. Every
        // outcome below re-enables it: success, server failure, onError and dismissal of the
        // progress indicator.
        setBtnForGetVertityEnable(false);
        IExecutor<CommResponse> excutor = new RegistUserByMobileExecutor(params);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> provider, CommResponse result) {
                if (!Method.isDetached(MsgRegisterFirstFragment.this))
                    if (result.isSuccess()) {
                        // On success, the same phone number and password are used for a silent
                        // login, and loginedListener reacts to that login.
                        Toast.makeText(getActivity(), getString(R.string.u_user_register_success),
                                Toast.LENGTH_LONG).show();
                        //注册成功后自动登录
                        AuthenticateManager.get().authenticate(new AuthenticationSilent(phoneNo, pwd),
                                getActivity());
                        setBtnForGetVertityEnable(true);
                    } else {
                        DlgUtils.confirm(getActivity(), getString(R.string.c_dlg_title), result.getMessage());
                        setBtnForGetVertityEnable(true);
                    }
            }
        }, getActivity(), TAG) {
            // Re-enables the button when the request fails with an ExecuteException.
            @Override
            protected void onError(ExecuteException e) {
                setBtnForGetVertityEnable(true);
            }

            // Re-enables the button whenever the task's progress indicator is dismissed.
            @Override
            protected void onProgressDismiss() {
                setBtnForGetVertityEnable(true);
            }
        };
        task.exec();
    }

    /**
     * The authentication's username holds an EndUserPrincipal, and its getLogin value is what gets
     * saved in RememberMe together with the password. Finishing the host activity ends the whole
     * registration flow.
     */
    private Listener loginedListener = new Listener() {
        @Override
        public void handle(Event event) {
            //登录成功后记住账号密码并关闭页面
            String username = ((EndUserPrincipal) SecurityContextHolder.getContext().getAuthentication().getUsername())

                    .getLogin();
            String passwd = SecurityContextHolder.getContext().getAuthentication().getPasswd();
            RememberMe.get().setUsername(username);
            RememberMe.get().setPasswd(passwd);
            getActivity().finish();
        }
    };

    @Override
    public void onDestroy() {
        // Teardown mirrors setup: it detaches the listener, stops any running request, cancels the
        // countdown if one was created, and lets the agreement delegate stop its own task.
        AuthenticateManager.get().detach(loginedListener);
        TaskUtils.stop(task, TAG);
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        agreementDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Stores the parent's page-request object, the same field the two-argument constructor sets.
     */
    @Override
    public void setRequestPage(IParentViewPageRequestPage requestPage) {
        mParentViewPage = requestPage;
    }


    @Override
    public void setPhoneRegisterParam(IPhoneRegisterParam param) {
        mPhoneParam = param;
    }

    /**
     * Posts the change through runOnUiThread so any task callback may call it. It does nothing
     * once the fragment has no activity.
     */
    private void setBtnForGetVertityEnable(final boolean enable) {
        FragmentActivity activity = getActivity();
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnForGetVertity.setEnabled(enable);
                }
            });
        }
    }
}
