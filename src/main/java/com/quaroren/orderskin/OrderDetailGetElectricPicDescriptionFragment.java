/*
 * Static help page built on the banner-page base class: the content stub gets the description
 * layout, and the banner gets a title bar whose label names the page. Its close button finishes
 * the host activity.
 */
package com.quaroren.orderskin;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;

public class OrderDetailGetElectricPicDescriptionFragment extends BannerOnePageFragment {

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.order_detail_get_electric_pic_description);
		this.contentView = contentStub.inflate();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.xf_titlebar_left_right_imagebutton);
		this.bannerView = bannerStub.inflate();
		
		View close = bannerView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		TextView label = TextView.class.cast(bannerView.findViewById(R.id.label));
		label.setText(R.string.order_details_get_electric_pic_description_tittle);
	}

}
