/*
 * Shows five full-screen step images in a ViewPager with an icon page indicator. The "know" button
 * appears only on the last page and closes the activity. The jump button first records the skip
 * through RememberMe.setJumpStepDisplay and then closes. One page-change listener is registered on
 * both the pager and the indicator, and the banner area stays empty.
 */
package com.quaroren.certguideskin;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prileria.layouts.widgets.IPageIconIndicatorAdapter;
import com.prileria.layouts.widgets.PageIconIndicator;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.security.RememberMe;

import java.util.ArrayList;
import java.util.List;

public class CredCameraStepFramgent extends BannerOnePageFragment {
	/**
	 * Page count; it must equal the number of images in createStepView, or the last-page check is
	 * never reached correctly.
	 */
	private static final int PAGE_NUM=5;
	private ViewPager previewPager;
	private PageIconIndicator indicator;
	private View btnClose;
	private View btnKnow;
	private ViewPager.OnPageChangeListener pageChangeListener =new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// Only the last page (index 4) shows "know". Until the first page change, the button
			// keeps the visibility set in the layout.
			if(arg0==PAGE_NUM-1){
				btnKnow.setVisibility(View.VISIBLE);
			}else {
				btnKnow.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.credcam_step_display);
		contentView=contentStub.inflate();
		previewPager =(ViewPager)ViewPager.class.cast(contentView.findViewById(R.id.credcam_preview_imgs));
		indicator =(PageIconIndicator)PageIconIndicator.class.cast(contentView.findViewById(R.id.indPreviewIconIndicator));
		previewPager.setOnPageChangeListener(pageChangeListener);
		btnClose= contentView.findViewById(R.id.btn_jump);
		btnKnow = contentView.findViewById(R.id.btn_know);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The skip flag is stored before finishing, so the choice persists after the
				// activity closes.
				RememberMe.get().setJumpStepDisplay();
				getActivity().finish();
				
			}
		});
		
		btnKnow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		createStepView();
	}
	
	private void createStepView(){
		// Builds one center-cropped ImageView per step image, in page order.
		List<View> imageViews =new ArrayList<View>();
		int[] images={R.drawable.liucheng01,R.drawable.liucheng02,R.drawable.liucheng03,R.drawable.liucheng04,R.drawable.liucheng05};
		for(int i=0;i<images.length;i++){
			ImageView iv=new ImageView(getActivity());
			iv.setImageResource(images[i]);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(iv);
		}
		// The adapter must be set before the indicator is attached to the pager. If both the pager
		// and the indicator deliver the same event, the listener only sets visibility, so a
		// repeated call changes nothing.
		previewPager.setAdapter(new SetepAdapter(imageViews));
		indicator.setViewPager(previewPager);
		indicator.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
	}

	/**
	 * Uses one icon for every page dot. Views are prebuilt and reused: instantiateItem adds the
	 * page's view to the container and returns the view itself as its key.
	 */
	static class SetepAdapter extends PagerAdapter implements IPageIconIndicatorAdapter{
		private List<View> imageViews;
		
		public SetepAdapter(List<View> imageViews) {
			super();
			this.imageViews = imageViews;
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.page_indicator;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViews.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position),0);
			return imageViews.get(position);
		}
	}
}
