// Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark.pulltorefresh.library), not served here: a pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A real ListView (id android.R.id.list) made from this view's attributes. As in the library, the
 * loading layouts are the ListView's header and footer views, so positions given to item
 * listeners count the header as row 0.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	void addLoadingLayouts(View header, View footer) {
		ListView listView = getRefreshableView();
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.addFooterView(footerFrame, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		return adapter == null || adapter.isEmpty() || !listView.canScrollList(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		return adapter == null || adapter.isEmpty() || !listView.canScrollList(1);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Moves the view over the list, where the ListView shows it while it has no items; a pull
	 * over it still refreshes.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			emptyView.setClickable(true);
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
			FrameLayout.LayoutParams frameLp;
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				frameLp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
			} else if (lp != null) {
				frameLp = new FrameLayout.LayoutParams(lp);
			} else {
				frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			frameLp.gravity = lp instanceof LinearLayout.LayoutParams ? ((LinearLayout.LayoutParams) lp).gravity : Gravity.CENTER;
			getRefreshableViewWrapper().addView(emptyView, frameLp);
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	/**
	 * Refreshes from code, as a pull down does.
	 */
	public void pull() {
		setRefreshing();
	}
}
