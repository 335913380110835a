// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), not served here: a container that refreshes its view when pulled past its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Hosts the refreshable view T. A drag down while T shows its start (or up while it shows its
 * end) shows the loading layout; released past the threshold, it refreshes: the layout says
 * "loading" and the listener is called (on the next loop of the UI thread) until
 * onRefreshComplete. setRefreshing starts the same refresh from code. The mode may also come
 * from a ptrMode attribute (pullFromStart 1, pullFromEnd 2, both 3, manualOnly 4).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		private final int value;

		Mode(int value) {
			this.value = value;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private Mode mode;
	private Mode currentMode;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialX;
	private float initialY;
	private float lastY;
	private final int touchSlop;
	private final int pullThreshold;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			headerLayout.setLastUpdatedLabel(label);
			footerLayout.setLastUpdatedLabel(label);
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = Math.round(60 * getResources().getDisplayMetrics().density);
		mode = readMode(attrs);
		currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addLoadingLayouts(headerLayout, footerLayout);
	}

	private static Mode readMode(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					return Mode.mapIntToValue(attrs.getAttributeIntValue(i, Mode.PULL_FROM_START.value));
				}
			}
		}
		return Mode.PULL_FROM_START;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its first item, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when T shows its last item, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Places the loading layouts; by default above and below the refreshable view.
	 */
	void addLoadingLayouts(View header, View footer) {
		super.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		if (!refreshing) {
			currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/**
	 * Refreshes as if pulled from the start (from the end in modes without a start).
	 */
	public final void setRefreshing() {
		if (!refreshing) {
			startRefresh(mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
		}
	}

	/**
	 * Ends the refresh the listener was told of and hides the loading layout.
	 */
	public final void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			headerLayout.reset();
			footerLayout.reset();
			currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		}
	}

	@Override
	public void setLongClickable(boolean longClickable) {
		refreshableView.setLongClickable(longClickable);
	}

	private void startRefresh(Mode from) {
		refreshing = true;
		currentMode = from;
		(from == Mode.PULL_FROM_START ? headerLayout : footerLayout).refreshing();
		post(new Runnable() {
			@Override
			public void run() {
				callRefreshListener();
			}
		});
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** Starts a drag when the finger moved far enough, mainly vertically, towards a side T is at. */
	private boolean checkStartDrag(MotionEvent ev) {
		float dy = ev.getY() - initialY;
		float dx = ev.getX() - initialX;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
		} else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
		} else {
			return false;
		}
		beingDragged = true;
		lastY = ev.getY();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mode.permitsPullToRefresh() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = lastY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkStartDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mode.permitsPullToRefresh() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged || checkStartDrag(ev)) {
				lastY = ev.getY();
				(currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout).pulling(pulled() >= pullThreshold);
				return true;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled() >= pullThreshold) {
					startRefresh(currentMode);
				} else {
					headerLayout.reset();
					footerLayout.reset();
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/** Distance pulled in the drag's direction. */
	private float pulled() {
		float d = lastY - initialY;
		return currentMode == Mode.PULL_FROM_START ? d : -d;
	}
}
