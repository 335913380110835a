/*
 * Displays a static about page: the content layout is only inflated, and the banner shows the
 * about-us title and a back button that closes the host activity.
 */
package com.quaroren.sysskin.sys;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.sysskin.R;

public class UserWeFragment extends BannerOnePageFragment {

	@Override
	protected void onCreateContentView(ViewStub contentView) {
		contentView.setLayoutResource(R.layout.xf_user_set_we);
		this.contentView = contentView.inflate();
	}

	@Override
	protected void onCreateBannerView(ViewStub headerView) {
		headerView.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = headerView.inflate();
		ImageButton ibReturn = (ImageButton) this.bannerView
				.findViewById(R.id.btnBannerBack);
		// Back closes the whole host activity rather than popping a fragment.
		ibReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		TextView txtTopBannerTitle = (TextView) this.bannerView
				.findViewById(R.id.txtTopBannerTitle);
		txtTopBannerTitle.setText(R.string.aboutUs);
	}

}
