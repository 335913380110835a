/*
 * Base fragment that inflates a fixed layout holding two stubs and hands the banner stub, then the
 * content stub, to subclasses to inflate or fill. Because onCreateView is final, subclasses shape
 * the page only through the two abstract hooks.
 */
package com.quaroren.cameraskin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public abstract class BannerOnePageFragment extends Fragment {
	protected View bannerView, contentView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.credcam_skin_bannerfragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		View parent = getView();
		ViewStub bannerStub = ViewStub.class.cast(parent.findViewById(R.id.fpo_titlebar));
		onCreateBannerView(bannerStub);

		ViewStub contentStub = ViewStub.class.cast(parent.findViewById(R.id.fpo_content));
		onCreateContentView(contentStub);
		// Both hooks run before the superclass call and after the view returned by onCreateView
		// exists, so getView is never null here.
		super.onActivityCreated(savedInstanceState);
	}

	protected abstract void onCreateBannerView(ViewStub stub);

	protected abstract void onCreateContentView(ViewStub stub);
}
