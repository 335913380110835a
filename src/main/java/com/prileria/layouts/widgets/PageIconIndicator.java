package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prileria.layouts.R;

/**
 * A row of icons, one per page of a ViewPager, the current page's icon selected. Icons come from
 * the adapter, which implements IPageIconIndicatorAdapter. The indicator takes the pager's page
 * listener and passes every callback on to the one given with setOnPageChangeListener.
 * Attributes (PageIndicator): android:gravity, itemspace (gap between icons), itemradius (icons
 * are 2 * itemradius square; wrap their drawable when 0).
 */
public class PageIconIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int itemSpace;
	private int itemRadius;

	public PageIconIndicator(Context context) {
		this(context, null);
	}

	public PageIconIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);
		setGravity(a.getInt(R.styleable.PageIndicator_android_gravity, Gravity.CENTER));
		itemSpace = a.getDimensionPixelSize(R.styleable.PageIndicator_itemspace,
				Math.round(6 * getResources().getDisplayMetrics().density));
		itemRadius = a.getDimensionPixelSize(R.styleable.PageIndicator_itemradius, 0);
		a.recycle();
	}

	/**
	 * Call after the pager has its adapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			pager.setOnPageChangeListener(null);
		}
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds the icons from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null) {
			return;
		}
		int size = itemRadius > 0 ? 2 * itemRadius : LayoutParams.WRAP_CONTENT;
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			ImageView icon = new ImageView(getContext());
			if (adapter instanceof IPageIconIndicatorAdapter) {
				icon.setImageResource(((IPageIconIndicatorAdapter) adapter).getIconResId(i));
			}
			LayoutParams lp = new LayoutParams(size, size);
			if (i > 0) {
				lp.leftMargin = itemSpace;
			}
			addView(icon, lp);
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
