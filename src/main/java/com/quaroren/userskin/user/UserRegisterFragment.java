/*
 * Shows a registration screen whose content area hosts a single MsgRegisterFragment in a child
 * container, under a banner with a title and a back button that closes the activity.
 */
package com.quaroren.userskin.user;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.userskin.R;

public class UserRegisterFragment extends BannerOnePageFragment {

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.l_register);
		contentStub.inflate();
		initFragmentGroup();
	}

	/**
	 * Created together with this fragment; added only when no restored child is present.
	 */
	private MsgRegisterFragment msgRegisterFragment = new MsgRegisterFragment();

	private void initFragmentGroup() {
		// After recreation the child fragment manager brings back its own child, so adding this
		// field's new instance again would put two fragments in the container.
		if (getChildFragmentManager().findFragmentById(R.id.regsiter_emptyContent) != null) {
			return;
		}
		// Uses the child fragment manager, unlike the recovery screen, which adds its fragments to
		// the activity's manager.
		getChildFragmentManager().beginTransaction()
				.add(R.id.regsiter_emptyContent, msgRegisterFragment).commit();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);

		View view = bannerStub.inflate();

		TextView.class.cast(view
				.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.u_user_register);

		ImageButton.class.cast(view
				.findViewById(R.id.btnBannerBack))
				.setImageResource(R.drawable.u_nav_arrow);
		ImageButton.class.cast(view
				.findViewById(R.id.btnBannerBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back only finishes the activity; no result is set.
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

	private static final String TAG = "UserRegisterFragment";

}
