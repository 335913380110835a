/*
 * Shows a static page describing how to obtain the electronic certificate, with the content taken
 * from a layout and a title bar whose close button finishes the hosting activity.
 */
package com.quaroren.certlibskin;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;

/**
 * 电子证照领取方式
 */
public class GetElectricPicDescriptionFragment extends BannerOnePageFragment {

    @Override
    protected void onCreateContentView(ViewStub contentStub) {

        contentStub.setLayoutResource(R.layout.get_electric_pic_description);
        contentView = contentStub.inflate();

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.xf_titlebar_left_right_imagebutton);
        bannerView = bannerStub.inflate();
        bannerView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole hosting activity, since the page is its only content.
                getActivity().finish();
            }
        });
        TextView tvTitle = TextView.class.cast(bannerView.findViewById(R.id.label));
        tvTitle.setText(R.string.order_details_get_electric_pic_description_tittle);
    }
}
