/*
 * Shows password recovery: a banner and a radio group that chooses between a message child
 * fragment and an email child fragment, both in one container. Both fragments are added first,
 * then the group is checked so its listener shows the message fragment and hides the email one;
 * only that option has a handler. The banner's function button swaps this screen for registration,
 * and back closes it.
 */
package com.quaroren.userskin.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.userskin.R;

public class UserFindPassWordFragment extends BannerOnePageFragment {

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.l_findpwd);
		View view = contentStub.inflate();
		// Must come before the check below, because its listener shows and hides these fragments,
		// and the show transaction is committed after this add.
		initFragment();
		registerGroup = RadioGroup.class.cast(view
				.findViewById(R.id.l_findpwd));
		registerGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.l_findpwd_for_msg) {
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.show(msgFindPwdFragment)
									.hide(emailFindPwdFragment)
									.commit();
						}
					}
				});
		// Checking fires the listener above, so the message fragment starts visible and the email
		// fragment starts hidden.
		registerGroup.check(R.id.l_findpwd_for_msg);

	}
	
	MsgFindPwdFragment msgFindPwdFragment = new MsgFindPwdFragment();
	EmailFindPwdFragment emailFindPwdFragment = new EmailFindPwdFragment();

	/**
	 * Uses the activity's fragment manager rather than a child manager; both fragments stay in the
	 * container and visibility decides which one is seen.
	 */
	private void initFragment() {
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.findpwd_emptyContent, msgFindPwdFragment)
				.add(R.id.findpwd_emptyContent, emailFindPwdFragment)
				.commit();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);

		View view = bannerStub.inflate();

		TextView.class.cast(view
				.findViewById(R.id.btnBannerFunc))
				.setText(R.string.u_user_register);
		TextView.class.cast(view
				.findViewById(R.id.btnBannerFunc))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								EmptyActivity.class);
						// EmptyActivity receives the class name of the fragment to host under the
						// "cls" key.
						intent.putExtra("cls",
								UserRegisterFragment.class.getName());
						startActivity(intent);
						// Finishing here replaces recovery with registration instead of stacking
						// the two screens.
						getActivity().finish();
						
					}
				});

		TextView.class.cast(view
				.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.u_user_find_pwd);

		ImageButton.class.cast(view
				.findViewById(R.id.btnBannerBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private static final String TAG = "UserFindPassWordFragment";
	private RadioGroup registerGroup;

}
