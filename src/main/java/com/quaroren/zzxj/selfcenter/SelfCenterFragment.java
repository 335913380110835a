/*
 * Builds the personal-center screen: a content layout whose header shows the login state and whose
 * menu rows are wired through SelfCenterDelegate, plus a banner with a title and a back button.
 * Taps either open another fragment inside EmptyActivity, named by the "cls" extra, or finish the
 * host activity with a SelfCenterResult under RESULT_RETURN. Most menu actions first check
 * SecurityContextHolder and send a signed-out user to UserLoginFragment instead. onActivityResult
 * dispatches on the request code: login refreshes the header, the photo list leads to the photo
 * detail, and cart or order replies can reopen the order list with hasPaid set or finish with a
 * result. The logout and email-update listeners are registered in onCreate and removed in
 * onDestroy, where the email task is also stopped.
 */
package com.quaroren.zzxj.selfcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LogoutEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.GetUserEmailInfoExecutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.appas.restentities.mail.EndUserMailInfo;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.certguideskin.CredCameraStepFramgent;
import com.quaroren.certlibskin.CredPhotoLibFragment;
import com.quaroren.certlibskin.CredPhotoShowFragment;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.orderskin.MyOrderFragment;
import com.quaroren.orderskin.OrderSuccessFragment;
import com.quaroren.orderskin.ShoppingTrolleyFragment;
import com.quaroren.userskin.events.UserEmailUpdateEvent;
import com.quaroren.userskin.user.UserLoginFragment;
import com.quaroren.zzxj.R;
import com.quaroren.zzxj.index.AccAlineFragment;

public class SelfCenterFragment extends BannerOnePageFragment {
    enum PayResult {
        PAYED}

    /**
     * Extra key under which a SelfCenterResult is handed back to the host activity's caller when
     * this screen finishes with RESULT_OK.
     */
    public final static String RESULT_RETURN="result_result";
    private static final String EXTRA_RETURN_RESULT = "hrresult";
    /**
     * Passed to TaskUtils.stop and to the email task as its tag.
     */
    private static final String TAG = "SelfCenterFragment";
    /**
     * 跳转到我的订单
     */
    private static final int REQUEST_FOR_MYORDER = 0x102;
    /**
     * 跳转到购物车
     */
    private static final int REQUEST_FOR_SHOP = 0x104;
    /**
     * Request code for AccAlineFragment; a RESULT_OK reply makes this screen finish with
     * SelfCenterResult.accAline.
     */
    private static final int REQUEST_ACC_ALINE_INTRUCTIN = 0x1002;
    /**
     * Sent to MyOrderFragment as the "billpayed" extra; reset to false when orders are opened from
     * the menu and set to true after a payment reported by the cart or order screens.
     */
    private boolean hasPaid = false;

    /**
     * 证照照片列表请求码
     */
    private static final int REQUEST_CERTPHOTO_LIST = 0x0110;
    /**
     * 证照照片大图显示请求码
     */
    private static final int REQUEST_CERTPHOTO_ITEM_SHOW = 0x0111;

    public CloudPhotoParam cloudParam;
    /**
     * Last email info from the email task; it is written only when the response reports success.
     */
    private EndUserMailInfo mailInfo;
    /**
     * Current email fetch, kept so it can be stopped before a new fetch starts and again in
     * onDestroy.
     */
    private ProgressAsyncTask<Void, Integer, ?> taskEmail;
    private Button arrowsBtn;
    private TextView loginTV;
    private Button loginBtn;

    /**
     * Row that opens UserSetFragment; it is made visible again after a successful login.
     */
    private RelativeLayout userSet;

    /**
     * 关闭指导链的请求码.
     */
    static final int REQUEST_CODE_FOR_CLOSEGUIDE = 0x0400;

    /**
     * 来自于用户登录的请求码.
     */
    private static final int REQUESTCODE_FOR_USERLOGIN = 0x4AF;

    /**
     * Registered with RememberMe in onCreate; on an email update it refetches the email state on
     * the UI thread, but only while Method.isDetached reports the fragment attached, since the
     * work is posted through getActivity().
     */
    private FilteredListener<UserEmailUpdateEvent> userEmailListener = new FilteredListener<UserEmailUpdateEvent>() {
        @Override
        protected void handleTypedEvent(UserEmailUpdateEvent event) {
            final FragmentActivity fragmentActivity = getActivity();
            if (!Method.isDetached(SelfCenterFragment.this))
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        freshEmailState();
                    }
                });
        }
    };
    /**
     * Opens the login screen for a result; the reply under REQUESTCODE_FOR_USERLOGIN updates the
     * header.
     */
    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserLoginFragment.class.getName());
            startActivityForResult(intent, REQUESTCODE_FOR_USERLOGIN);
        }
    };
    /**
     * Opens UserSetFragment only for an authenticated user; a tap while signed out does nothing.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SecurityContextHolder.getContext().isAuthenticated()) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", UserSetFragment.class.getName());
                startActivity(intent);
            }
        }
    };
    /**
     * A signed-out user goes to login instead of the cart; the cart's reply under REQUEST_FOR_SHOP
     * can finish this screen or open the order list as paid.
     */
    private View.OnClickListener shoppingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SecurityContextHolder.getContext().isAuthenticated()) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", UserLoginFragment.class.getName());
                startActivityForResult(intent, REQUESTCODE_FOR_USERLOGIN);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", ShoppingTrolleyFragment.class.getName());
                startActivityForResult(intent, REQUEST_FOR_SHOP);
            }
        }
    };
    /**
     * Opening orders from the menu resets hasPaid, so MyOrderFragment receives billpayed=false,
     * unlike the paths in onActivityResult that set it to true first.
     */
    private View.OnClickListener ordersListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SecurityContextHolder.getContext().isAuthenticated()) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", UserLoginFragment.class.getName());
                startActivityForResult(intent, REQUESTCODE_FOR_USERLOGIN);
            } else {
                hasPaid = false;
                goToMyOrder();
            }
        }
    };
    /**
     * Same login gate as the cart; a signed-in user gets the certificate photo list.
     */
    private View.OnClickListener certsLibListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!SecurityContextHolder.getContext().isAuthenticated()) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", UserLoginFragment.class.getName());
                startActivityForResult(intent, REQUESTCODE_FOR_USERLOGIN);
            } else {
                showCertphotoList();
            }
        }
    };

    /**
     * Opens AccAlineFragment without a login check; only its RESULT_OK reply finishes this screen.
     */
    private View.OnClickListener singlePointListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity act = SelfCenterFragment.this.getActivity();
            Intent intent = new Intent(act, EmptyActivity.class);
            intent.putExtra("cls", AccAlineFragment.class.getName());
            startActivityForResult(intent, REQUEST_ACC_ALINE_INTRUCTIN);
        }
    };
    /**
     * Finishes the host activity at once, handing phoneAlin back under RESULT_RETURN; setResult
     * has to come before finish for the caller to receive it.
     */
    private View.OnClickListener mobileDirectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_RETURN, SelfCenterResult.phoneAlin);
            SelfCenterFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            SelfCenterFragment.this.getActivity().finish();
        }
    };
    /**
     * Same as the mobile option but returns photoAlin.
     */
    private View.OnClickListener picDirectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_RETURN, SelfCenterResult.photoAlin);
            SelfCenterFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            SelfCenterFragment.this.getActivity().finish();
        }
    };
    /**
     * Opened with startActivity, so no reply comes back to onActivityResult.
     */
    private View.OnClickListener helpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CredCameraStepFramgent.class.getName());
            startActivity(intent);
        }
    };
    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserMoreFragment.class.getName());
            startActivity(intent);
        }
    };


    /**
     * Attached to AuthenticateManager in onCreate; on logout it resets the header to the
     * signed-out state and opens the login screen right away, on the UI thread and only while the
     * fragment is reported attached.
     */
    private FilteredListener<LogoutEvent> logoutListener = new FilteredListener<LogoutEvent>() {

        @Override
        protected void handleTypedEvent(final LogoutEvent event) {
            final FragmentActivity fragmentActivity = SelfCenterFragment.this.getActivity();
            if (!Method.isDetached(SelfCenterFragment.this))
                fragmentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loginBtn.setVisibility(View.VISIBLE);
                        arrowsBtn.setVisibility(View.GONE);
                        loginTV.setText(getString(R.string.not_login));
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", UserLoginFragment.class.getName());
                        startActivityForResult(intent, REQUESTCODE_FOR_USERLOGIN);
                    }
                });
        }
    };

    /**
     * Stops any running fetch before starting a new one; on success it stores the info and copies
     * the email and validation state onto the EndUser principal, which assumes the current
     * authentication holds an EndUser, and on failure it shows the server message in a confirm
     * dialog.
     */
    private void freshEmailState() {
        TaskUtils.stop(taskEmail, TAG);
        GetUserEmailInfoExecutor executor = new GetUserEmailInfoExecutor();
        taskEmail = new ReloginStandarJsonServiceAsyncTask<ResponseObject<EndUserMailInfo>>(executor, new IDataPopulate<ResponseObject<EndUserMailInfo>>() {

            @Override
            public void onData(IExecutor<ResponseObject<EndUserMailInfo>> provider, ResponseObject<EndUserMailInfo> result) {
                if (result.isSuccess()) {
                    mailInfo = result.getData();
                    EndUser endUser = (EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
                    endUser.setEmail(mailInfo.getEmail());
                    endUser.setMailValidateState(mailInfo.getMailValidateState());
                } else {
                    DlgUtils.confirm(getActivity(), getActivity().getString(R.string.c_dlg_title), result.getMessage());
                }
            }
        }, getActivity(), TAG);
        taskEmail.exec();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners live for the fragment's whole lifetime, not just its view, and are
        // removed in onDestroy.
        AuthenticateManager.get().attach(logoutListener);
        RememberMe.get().addListener(userEmailListener);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.xf_selfcemter);
        // Inflates into the inherited contentView field; every findViewById below depends on this
        // layout.
        contentView = contentStub.inflate();
        arrowsBtn = (Button) contentView.findViewById(R.id.xs_b_button);
        loginTV = (TextView) contentView.findViewById(R.id.xs_tv_login_name);
        loginBtn = (Button) contentView.findViewById(R.id.xs_btn_login);
        loginBtn.setOnClickListener(loginListener);
        userSet = (RelativeLayout) RelativeLayout.class.cast(contentView.findViewById(R.id.xs_btn_logout));
        userSet.setOnClickListener(exitClickListener);
        // SelfCenterDelegate attaches the menu listeners in one chained call and is then given
        // this fragment.
        SelfCenterDelegate scd = new SelfCenterDelegate(contentView);
        scd.shoppingInit(shoppingListener).orderInit(ordersListener).
                        certsLibInit(certsLibListener).
                        adjustInit(singlePointListener)
                .helpInit(helpListener)
                .moreInit(moreListener);
        scd.setFragment(this);
        // The header is set from the current authentication once the views exist, and again after
        // the cart and order screens return.
        setLoginVisible();
    }


    /**
     * 根据登录状态设置登录按钮和用户名显示.
     */
    private void setLoginVisible() {
        // Signed in: hide the login button, show the arrow and the remembered username. Signed
        // out: the reverse, with the not_login text.
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            loginBtn.setVisibility(View.GONE);
            arrowsBtn.setVisibility(View.VISIBLE);
            loginTV.setText(RememberMe.get().getUsername());

        } else {
            loginBtn.setVisibility(View.VISIBLE);
            arrowsBtn.setVisibility(View.GONE);
            loginTV.setText(getString(R.string.not_login));
        }


    }

    /**
     * 跳转到我的订单(全部)
     */
    private void goToMyOrder() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", MyOrderFragment.class.getName());
        // Carries the current hasPaid, so the order list can tell whether this visit follows a
        // payment.
        intent.putExtra("billpayed", hasPaid);
        startActivityForResult(intent, REQUEST_FOR_MYORDER);
    }


    /**
     * 处理证照照片列表页返回数据.
     *
     * @param data
     */
    private void handleResultAlbumList(Intent data) {
        // The list returns the chosen photo id under "selpicid", which is forwarded as
        // "selectec_picid" to the detail screen.
        String picno = data.getStringExtra("selpicid");
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", CredPhotoShowFragment.class.getName());
        intent.putExtra("selectec_picid", picno);
        startActivityForResult(intent, REQUEST_CERTPHOTO_ITEM_SHOW);

    }

    /**
     * 显示证照照片列表界面.
     */
    private void showCertphotoList() {
        FragmentActivity act = getActivity();
        Intent intent = new Intent(act, EmptyActivity.class);
        intent.putExtra("cls", CredPhotoLibFragment.class.getName());
        startActivityForResult(intent, REQUEST_CERTPHOTO_LIST);
    }

    //返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code below must stay distinct, since this chain picks the branch by code
        // alone; codes not matched fall through to the superclass.
        if (REQUEST_CERTPHOTO_LIST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                handleResultAlbumList(data);
            }
        } else if (REQUEST_CERTPHOTO_ITEM_SHOW == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                if (data.getSerializableExtra("returnKey").equals(CredPhotoShowFragment.DetailResult.GETELECTRIC)) {
                } else if (data.getSerializableExtra("returnKey").equals(CredPhotoShowFragment.DetailResult.PRINT)) {

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the photo detail reopens the photo list rather than returning to this
                // screen.
                showCertphotoList();
            }
        } else if (requestCode == REQUESTCODE_FOR_USERLOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login sets the signed-in header directly, and also shows userSet,
                // instead of calling setLoginVisible.
                loginBtn.setVisibility(View.GONE);
                arrowsBtn.setVisibility(View.VISIBLE);
                userSet.setVisibility(View.VISIBLE);
                loginTV.setText(RememberMe.get().getUsername());

            }
        } else if (requestCode == REQUEST_FOR_MYORDER) {
            // The header is refreshed for any result code before the paid check.
            setLoginVisible();
            // Calling equals on the constant keeps a missing "ossuceess" extra from throwing; for
            // example, a reply carrying BILLPAIED sets hasPaid and reopens the list with
            // billpayed=true.
            if (data != null && OrderSuccessFragment.OSOperate.BILLPAIED.equals(data.getSerializableExtra("ossuceess"))) {
                hasPaid = true;
                goToMyOrder();
            }
        } else if (requestCode == REQUEST_FOR_SHOP) {
            setLoginVisible();
            if (Activity.RESULT_OK == resultCode && data != null) {
                // TAKENPIC finishes this screen with cameraTake, while PAIED reopens the order
                // list as paid; any other value leaves the screen as it is.
                if (ShoppingTrolleyFragment.TLResult.TAKENPIC.equals(data.getSerializableExtra("tlresult"))) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_RETURN, SelfCenterResult.cameraTake);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (ShoppingTrolleyFragment.TLResult.PAIED.equals(data.getSerializableExtra("tlresult"))) {
                    hasPaid = true;
                    goToMyOrder();
                }
            }
        } else if (requestCode == REQUEST_ACC_ALINE_INTRUCTIN) {
            // Only RESULT_OK finishes with accAline; a cancel leaves the user on this screen.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_RETURN, SelfCenterResult.accAline);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // The banner layout supplies the title, the back button and the right-hand button used
        // below.
        bannerStub.setLayoutResource(R.layout.c_banner_twobtn);
        bannerView = bannerStub.inflate();
        TextView textView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));

        textView.setText(R.string.xf_self_center_person);
        ImageButton btnBack = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();


            }
        });
        ImageButton btnchat = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerRight));
        btnchat.setImageResource(R.drawable.chat);
        // INVISIBLE keeps the chat button's space in the banner while hiding it.
        btnchat.setVisibility(View.INVISIBLE);
        btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", MessageCenterFragment.class.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {

        // Listeners are removed and the email task stopped before super.onDestroy, so no later
        // event or reply runs against the destroyed fragment.
        RememberMe.get().removeListener(userEmailListener);
        AuthenticateManager.get().detach(logoutListener);
        TaskUtils.stop(taskEmail, TAG);


        super.onDestroy();
    }

}
