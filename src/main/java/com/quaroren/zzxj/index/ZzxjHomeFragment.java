/*
 * Shows a three-page ViewPager home screen, where each page has a title, a subtitle and an image,
 * with a PageIconIndicator bound to the pager. onActivityCreated finds the views, fills the two
 * text arrays from string resources and then builds the adapter. The adapter's arrays share
 * indices 0–2. The take button ends the host activity with RESULT_OK, which MainFragment treats as
 * the signal to continue to shooting.
 */
package com.quaroren.zzxj.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.layouts.widgets.IPageIconIndicatorAdapter;
import com.prileria.layouts.widgets.PageIconIndicator;
import com.quaroren.zzxj.R;

import java.util.HashMap;
import java.util.Map;

public class ZzxjHomeFragment extends Fragment {

	public static final String RESULT_RETURN = "result_return";
	private static final String TAG = "ZzxjHomeFragment";
	
	private View contentView;
	private ViewPager viewPager;
	private PageIconIndicator indicator;
	private int[] resImagId;
	private String[] firstTexts;
	private String[] secondTexts;
	private View btnTake;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.home_page_fragment, container, false);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentView = getView();
		viewPager = ViewPager.class.cast(contentView
				.findViewById(R.id.credcam_preview_imgs));
		indicator = PageIconIndicator.class.cast(contentView
				.findViewById(R.id.indPreviewIconIndicator));
		btnTake = contentView.findViewById(R.id.btn_take);
		// main activity开始执行。
		btnTake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button gives RESULT_OK; leaving any other way gives a non-OK result,
				// and MainFragment then finishes.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
		// The text arrays must be filled before the adapter is built, because the adapter reads
		// them by position.
		prepareData();
		performViewPagerInit();
	}

	private void prepareData(){
		prepareContentText();
		prepareTopTextForHint();
	}
	
	private void performViewPagerInit(){
		// Re-fills the arrays if they are still null, so the adapter never receives a null labels
		// array.
		if(firstTexts == null){
			prepareData();
		}
		// The images follow the same order as the texts. getCount uses labels.length, so this
		// array needs at least that many entries.
		resImagId = new int[] { R.drawable.home_edz, R.drawable.home_crj,R.drawable.home_jsz };
		viewPager.setAdapter(new HomeAdapter(LayoutInflater.from(getActivity()),
				firstTexts,secondTexts, resImagId, new INextItemListener() {
					@Override
					public void onNextItem() {
						// Only page 0 has a next button, so this moves the pager from page 0 to
						// page 1.
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
				}));
		indicator.setViewPager(viewPager);
	}
	
	private void prepareTopTextForHint() {
		firstTexts = new String[3];
		firstTexts[0] = getString(R.string.home_page_top_one_title1);
		firstTexts[1] = getString(R.string.home_page_top_two_title1);
		firstTexts[2] = getString(R.string.home_page_top_three_title1);
	}

	private void prepareContentText() {
		secondTexts = new String[3];
		secondTexts[0] = getString(R.string.home_page_top_one_title2);
		secondTexts[1] = getString(R.string.home_page_top_two_title2);
		secondTexts[2] = getString(R.string.home_page_top_three_title2);
	}

	static interface INextItemListener {
		void onNextItem();
	}

	/**
	 * Caches each inflated page in a map keyed by its boxed position, and returns that position as
	 * the page key object.
	 */
	static class HomeAdapter extends PagerAdapter implements
			IPageIconIndicatorAdapter {
		private String[] labels;
		private String[] contents;
		private LayoutInflater inflater;
		private int[] imageResID;
		INextItemListener listener;
		private Map<Object, View> views;

		public HomeAdapter(LayoutInflater inflater, String[] label ,String[] contents, int[] resIDForImage, INextItemListener listener) {
			this.labels = label;
			this.contents = contents;
			this.inflater = inflater;
			this.imageResID = resIDForImage;
			this.listener = listener;
			views = new HashMap<Object, View>(label.length);
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object vo) {
			// A view belongs to a key only if the map still holds it under that position.
			return views.containsKey(vo) && views.get(vo) == view;
		}

		@Override
		public Object instantiateItem(ViewGroup vg, int pos) {
			View content;
			// A cached page is reused. A destroyed page was removed from the map, so it is
			// inflated again when it returns.
			if (!views.containsKey(pos)) {
				content = inflater.inflate(R.layout.home_page_vp_item, vg,
						false);
				TextView tv = TextView.class.cast(content
						.findViewById(R.id.home_page_top_title1));
				tv.setText(labels[pos]);
				TextView titleTwo = TextView.class.cast(content
						.findViewById(R.id.home_page_top_title2));
				DisplayMetrics metrics = vg.getResources().getDisplayMetrics();
				// Below density 2, for example at 1.5, the title shrinks to 13sp and the subtitle
				// to 10sp.
				if (metrics.density < 2f) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);
					titleTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
				}
				titleTwo.setText(contents[pos]);
				View btnNext = content.findViewById(R.id.image_next);
				if (pos == 0) {
					btnNext.setVisibility(View.VISIBLE);
					btnNext.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onNextItem();
						}
					});
				} else {
					btnNext.setVisibility(View.INVISIBLE);
				}
				ImageView imageView = ImageView.class.cast(content
						.findViewById(R.id.image_show));
				imageView.setImageResource(imageResID[pos]);
				views.put(pos, content);
			} else {
				content = views.get(pos);
			}
			vg.addView(content);
			// The boxed position is the key that isViewFromObject and destroyItem look up.
			return pos;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object objectdestroyItem) {
			// The page leaves the cache and the container in one step, which keeps the two in
			// sync.
			container.removeView(views.remove(objectdestroyItem));
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator icon.
			return R.drawable.cred_home_page_indicator;
		}
	}

}
