/*
 * Shows the user settings screen with rows for the harvest address, the password change and
 * logout. The address and password rows open their screens through EmptyActivity, and logout goes
 * through a confirmation dialog. A logout listener is attached to AuthenticateManager in onCreate
 * and detached in onDestroy, and it closes the hosting activity when a LogoutEvent arrives.
 * Results from the password screen are handled in onActivityResult, where a successful change logs
 * the user out and clears the remembered password.
 */
package com.quaroren.zzxj.selfcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LogoutEvent;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.address.AddressGeneralDialog;
import com.quaroren.userskin.address.UserHarvestAddressFragment;
import com.quaroren.userskin.user.UserUpdatePwdFragement;
import com.quaroren.zzxj.R;

public class UserSetFragment extends BannerOnePageFragment{
	
	private TextView textViewExit;

    /**
     * Request codes that onActivityResult uses to tell the password screen (4) from the address
     * screen (5).
     */
    private static final int REQUESTCODE_4 = 4;

    private static final int REQUESTCODE_5 =5;
    
    private FilteredListener<LogoutEvent> logoutListener = new FilteredListener<LogoutEvent>() {
        @Override
        protected void handleTypedEvent(LogoutEvent event) {
            // The activity is captured before the detach check; nothing is posted once the
            // fragment is detached.
            final FragmentActivity activity = getActivity();
            if (! Method.isDetached(UserSetFragment.this))
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserSetFragment.this.getActivity().finish();
                    }
                });
        }
    };
	
	/**
	 * Kept in a field so the dialog's cancel listener can dismiss it; that listener reads the
	 * field at click time, after the assignment has completed.
	 */
	AddressGeneralDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the detach in onDestroy, so the listener stops receiving events once the
        // fragment is gone.
        AuthenticateManager.get().attach(logoutListener);
    }
	
	private OnClickListener userpwListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserUpdatePwdFragement.class.getName());
			startActivityForResult(intent,REQUESTCODE_4);
		}
	};

	private OnClickListener usersiteListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
			startActivityForResult(intent,REQUESTCODE_5);
		}
	};

	private OnClickListener userexitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog = new AddressGeneralDialog(getActivity(),new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Confirm button: ends the session through AuthenticateManager.
					AuthenticateManager.get().unAuthenticate(getActivity());
				}
			},new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.setContent(getString(R.string.xf_self_center_logout1));
			dialog.setContent1(getString(R.string.hint));
			dialog.show();
		}
	};

	@Override
	protected void onCreateContentView(ViewStub stub) {
		stub.setLayoutResource(R.layout.xf_user_set);
        contentView = stub.inflate();
        SelfCenterDelegate scd = new SelfCenterDelegate(contentView);
        // The username row gets a null listener, while the address and password rows open their
        // screens for a result.
        scd.usernameInit(null).usersiteInit(usersiteListener).userpwInit(userpwListener);
        scd.setFragment(this);
		textViewExit = (TextView)contentView.findViewById(R.id.xus_tv_exit);
		textViewExit.setOnClickListener(userexitListener);
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Only RESULT_OK results are acted on; a cancelled or failed result, and any unknown
          // request code, fall through to the superclass.
          if(resultCode == Activity.RESULT_OK) {
              switch (requestCode) {
                  case REQUESTCODE_4:
                          // After a successful password change the user is logged out and the
                          // remembered password is reset to an empty string, so the old password
                          // is not kept.
                          AuthenticateManager.get().unAuthenticate(getActivity());
                          RememberMe.get().setPasswd("");
                      break;
                  case REQUESTCODE_5:
                      // An OK result from the address screen needs no further action here.
                      break;
                  default:
                      super.onActivityResult(requestCode,resultCode,data);
              }
          }else{
                super.onActivityResult(requestCode,resultCode,data);
          }
    }

    @Override
	protected void onCreateBannerView(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = stub.inflate();

        ImageButton btnReturn = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        btnReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSetFragment.this.getActivity().finish();
            }
        });
        TextView txtTitle = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        txtTitle.setText(R.string.xf_self_center_user_set);
	}

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy, so no LogoutEvent reaches this fragment after it is
        // destroyed.
        AuthenticateManager.get().detach(logoutListener);
        super.onDestroy();
    }
}
