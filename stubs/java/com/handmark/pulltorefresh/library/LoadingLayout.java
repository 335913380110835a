// Stand-in for Android-PullToRefresh's internal LoadingLayout: the header (or footer) that says what a pull does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two lines of text: the state ("pull", "release", "loading") and the last-updated label. Hidden
 * until a pull starts.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	/**
	 * This stub shows text views only; the library's loading layout also holds an indicator image
	 * and a progress bar, which this one lacks.
	 */
	private final TextView label;
	private final TextView subLabel;
	private final CharSequence pullLabel;
	private final CharSequence releaseLabel;
	private final CharSequence refreshingLabel;

	LoadingLayout(Context context, boolean header) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = Math.round(10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		pullLabel = header ? "下拉刷新…" : "上拉加载更多…";
		releaseLabel = "松开以刷新…";
		refreshingLabel = "正在载入…";
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTextColor(Color.DKGRAY);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		subLabel = new TextView(context);
		subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subLabel.setTextColor(Color.GRAY);
		subLabel.setGravity(Gravity.CENTER);
		subLabel.setVisibility(GONE);
		addView(subLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	void pulling(boolean pastThreshold) {
		label.setText(pastThreshold ? releaseLabel : pullLabel);
		setVisibility(VISIBLE);
	}

	void refreshing() {
		label.setText(refreshingLabel);
		setVisibility(VISIBLE);
	}

	void reset() {
		label.setText(pullLabel);
		setVisibility(GONE);
	}
}
