/*
 * Shows the last step of password recovery, a success message with a button that logs in with the
 * phone number and new password stored in the shared IPhoneRegisterParam. It registers two
 * listeners with AuthenticateManager in onCreate and removes them in onDestroy, so it hears login
 * results while the fragment exists. On a login event it saves the authenticated username and
 * password in RememberMe and closes the activity. On a failure event it shows the error message in
 * a toast.
 */
package com.quaroren.userskin.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.security.EndUserPrincipal;
import com.quaroren.commonskin.security.AuthenticationUser;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.R;

/**
 * 第二步，密码更新成功
 */
public class MsgFindPwdSecondNFragment extends Fragment implements IPhoneRegisterParamListener {
    IPhoneRegisterParam mPhoneRegisterParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.l_register_msg_4, container, false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attach and detach are paired in onCreate and onDestroy, so the listeners are not left
        // registered after the fragment is destroyed.
        AuthenticateManager.get().attach(loginListener);
        AuthenticateManager.get().attach(loginFailListener);
    }

    @Override
    public void onDestroy() {
        AuthenticateManager.get().detach(loginListener);
        AuthenticateManager.get().detach(loginFailListener);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv = (TextView)getView().findViewById(R.id.textView1);
        tv.setText(R.string.u_user_update_pwd_success);

        loginButton = (Button)getView().findViewById(R.id.immediately_login_btn);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number serves as the login name; mPhoneRegisterParam must already be
                // set by the host adapter, or this call fails with a null reference.
                AuthenticateManager.get().authenticate(new AuthenticationUser(mPhoneRegisterParam.getPhoneNo(),
                        mPhoneRegisterParam.getPwd()), getActivity());
            }
        });
    }
    Button loginButton;

    @Override
    public void setPhoneRegisterParam(IPhoneRegisterParam phoneRegisterParam) {
        this.mPhoneRegisterParam = phoneRegisterParam;
    }

    private FilteredListener<LoginEvent> loginListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent event) {

            IAuthentication<EndUserPrincipal, EndUser> authentication = SecurityContextHolder
                    .getContext().getAuthentication();
            // Credentials are read back from the security context after login, not from the shared
            // param, so RememberMe stores what the authentication holds.
            final String username = authentication.getUsername().getLogin();
            final String passwd = authentication.getPasswd();
            RememberMe.get().setUsername(username);
            RememberMe.get().setPasswd(passwd);
            // Closing the host activity ends the whole recovery flow once login succeeds.
            getActivity().finish();
        }
    };
    private FilteredListener<LoginFailueEvent> loginFailListener = new FilteredListener<LoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(final LoginFailueEvent event) {
            final FragmentActivity activity = getActivity();
            // The toast is only posted while the fragment is still attached, so a late failure
            // event after the fragment leaves does nothing.
            if (!Method.isDetached(MsgFindPwdSecondNFragment.this)) {
                // Posting to the UI thread makes the toast show from there, whatever thread
                // delivers the event.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, event.getErrMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };
}
