/*
 * Shows every item of a ListAdapter as a child view stacked along one axis, and scrolls the whole
 * row through its own scroll offset. populate rebuilds all children whenever the adapter is set or
 * reports a change, offering back the previous child at the same position when its view type
 * matches. onMeasure sums the children's natural lengths into contentLength, and onLayout places
 * them end to end and then clamps the scroll to maxOffset. onInterceptTouchEvent and onTouchEvent
 * share downPos, lastPos and dragging, and an OverScroller drives flings through computeScroll.
 * Child index equals adapter position, which item clicks and the selection rely on.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list of adapter views in one scrolling line, horizontal or vertical (android:orientation,
 * vertical by default). Every item view is built when the data changes, which suits the short
 * lists it holds. A click on an item is reported through the OnItemClickListener; a drag or fling
 * along the line scrolls it.
 */
public class TwoWayView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private boolean vertical = true;
	/**
	 * Adapter position of the selected item, which getSelectedView reads as a child index;
	 * INVALID_POSITION when none.
	 */
	private int selection = INVALID_POSITION;
	/**
	 * Set by setSelection and cleared by onLayout once the selected child exists and has been
	 * brought into view.
	 */
	private boolean scrollToSelection;
	/**
	 * Sum of the children's lengths along the axis, without padding, from the last onMeasure;
	 * maxOffset depends on it.
	 */
	private int contentLength;

	private final OverScroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFling;
	private final int maxFling;
	/**
	 * Positions along the scrolling axis: downPos is where the gesture began, for the touch-slop
	 * test, and lastPos is the previous move, so each move scrolls by the difference.
	 */
	private float downPos;
	private float lastPos;
	private boolean dragging;

	/**
	 * Any data change, including invalidation, rebuilds every child.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	private final View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Children are added one per item in adapter order, so the child index is the adapter
			// position.
			int position = indexOfChild(v);
			if (position >= 0 && adapter != null && position < adapter.getCount()) {
				performItemClick(v, position, adapter.getItemId(position));
			}
		}
	};

	public TwoWayView(Context context) {
		this(context, null);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoWayView, defStyle, 0);
		// Any orientation value other than VERTICAL makes the line horizontal.
		vertical = a.getInt(R.styleable.TwoWayView_android_orientation, LinearLayout.VERTICAL) == LinearLayout.VERTICAL;
		a.recycle();
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter must stop notifying first, or its changes would trigger a rebuild from
		// the new adapter.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Old children are dropped instead of being offered for reuse, since they came from the
		// previous adapter; selection and scroll start over.
		removeAllViewsInLayout();
		selection = INVALID_POSITION;
		scroller.forceFinished(true);
		scrollTo(0, 0);
		populate();
	}

	@Override
	public int getCount() {
		// A null adapter counts as empty, which lets populate run without touching the adapter.
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * As in ListView: without it, focus stays on the list and never reaches the items.
	 */
	public void setItemsCanFocus(boolean itemsCanFocus) {
		if (!itemsCanFocus) {
			setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		}
	}

	@Override
	public View getSelectedView() {
		// An out-of-range selection, such as one set before the data arrives, gives null.
		return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
	}

	/**
	 * Scrolls the item into view once laid out.
	 */
	@Override
	public void setSelection(int position) {
		// The scroll itself happens in onLayout, where the child's bounds are known.
		selection = position;
		scrollToSelection = true;
		requestLayout();
		invalidate();
	}

	/** Builds the item views, handing the old ones back to the adapter for reuse. */
	private void populate() {
		// The old children are kept in an array because removeAllViewsInLayout detaches them
		// before the adapter is asked for new views.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			View convert = null;
			// Only the child that stood at the same position is offered back, and only if its
			// LayoutParams recorded the same view type.
			if (i < old.length && old[i].getLayoutParams() instanceof LayoutParams
					&& ((LayoutParams) old[i].getLayoutParams()).viewType == type) {
				convert = old[i];
			}
			View child = adapter.getView(i, convert, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Params already of this class are kept; any others are wrapped so the view type can
			// be stored.
			LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
					: lp == null ? generateDefaultLayoutParams() : new LayoutParams(lp);
			params.viewType = type;
			addViewInLayout(child, -1, params, true);
			// An item that already has its own click listener keeps it and is then not reported
			// through performItemClick.
			if (!child.hasOnClickListeners()) {
				child.setOnClickListener(itemClick);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
		int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		// Along the line, children are measured unconstrained, so each takes its full natural
		// length and the content may exceed the view; across it they get the parent's spec minus
		// padding.
		int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int length = 0;
		int thickness = 0;
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (vertical) {
				child.measure(getChildMeasureSpec(crossSpec, crossPadding, lp.width), getChildMeasureSpec(mainSpec, 0, lp.height));
				length += child.getMeasuredHeight();
				thickness = Math.max(thickness, child.getMeasuredWidth());
			} else {
				child.measure(getChildMeasureSpec(mainSpec, 0, lp.width), getChildMeasureSpec(crossSpec, crossPadding, lp.height));
				length += child.getMeasuredWidth();
				thickness = Math.max(thickness, child.getMeasuredHeight());
			}
		}
		// Kept for maxOffset, which needs the full length even when the view itself is measured
		// shorter.
		contentLength = length;
		int width = vertical ? thickness : length;
		int height = vertical ? length : thickness;
		// resolveSize caps the size at an AT_MOST limit and takes an EXACTLY size as given, so the
		// measured length may be less than contentLength.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children are laid end to end from the leading padding, each at its measured size, with
		// no gaps.
		int pos = vertical ? getPaddingTop() : getPaddingLeft();
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (vertical) {
				child.layout(getPaddingLeft(), pos, getPaddingLeft() + w, pos + h);
				pos += h;
			} else {
				child.layout(pos, getPaddingTop(), pos + w, getPaddingTop() + h);
				pos += w;
			}
		}
		// Example, vertical, padding 10 top and bottom, height 200, offset 0, selected child from
		// 300 to 350: its end lies past 200, so the offset becomes 350 - 200 + 10 = 160 and the
		// child ends at the bottom padding. A child starting above the offset is instead scrolled
		// to sit just below the top padding.
		View selected = scrollToSelection ? getSelectedView() : null;
		if (selected != null) {
			// Cleared only once the child exists, so a selection made before the data arrives
			// still scrolls when its child appears.
			scrollToSelection = false;
			int start = vertical ? selected.getTop() : selected.getLeft();
			int end = vertical ? selected.getBottom() : selected.getRight();
			int offset = scrollOffset();
			int visible = visibleLength();
			if (start - offset < 0) {
				scrollToOffset(start - (vertical ? getPaddingTop() : getPaddingLeft()));
			} else if (end - offset > visible) {
				scrollToOffset(end - visible + (vertical ? getPaddingBottom() : getPaddingRight()));
			}
		}
		// Re-clamps the current offset so that shrunken content or a grown view leaves no empty
		// space past the end.
		scrollToOffset(scrollOffset());
	}

	private int visibleLength() {
		return vertical ? getHeight() : getWidth();
	}

	private int maxOffset() {
		int padding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		// Example: 500 of content, 20 of padding and 200 visible give 320; content shorter than
		// the view gives 0, which keeps onInterceptTouchEvent from taking drags.
		return Math.max(0, contentLength + padding - visibleLength());
	}

	private int scrollOffset() {
		return vertical ? getScrollY() : getScrollX();
	}

	private void scrollToOffset(int offset) {
		// Every scroll passes through here, so the offset stays within 0 to maxOffset.
		offset = Math.max(0, Math.min(offset, maxOffset()));
		if (vertical) {
			scrollTo(0, offset);
		} else {
			scrollTo(offset, 0);
		}
	}

	private float pos(MotionEvent ev) {
		return vertical ? ev.getY() : ev.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPos = lastPos = pos(ev);
			// A touch during a fling counts as a drag at once, so the list keeps the gesture and
			// the fling stops where it was caught.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over only once movement along the axis passes the touch slop and there is room
			// to scroll, leaving shorter moves to the item views, and asks the parent not to take
			// the drag.
			if (!dragging && Math.abs(pos(ev) - downPos) > touchSlop && maxOffset() > 0) {
				dragging = true;
				lastPos = pos(ev);
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPos = lastPos = pos(ev);
			scroller.forceFinished(true);
			// Claiming the down keeps the rest of the gesture coming here when no child takes it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(pos(ev) - downPos) > touchSlop) {
				dragging = true;
				lastPos = pos(ev);
			}
			if (dragging) {
				// A finger moving toward the start makes lastPos - pos positive and raises the
				// offset: 12 pixels up scrolls 12 pixels further.
				scrollToOffset(scrollOffset() + Math.round(lastPos - pos(ev)));
				lastPos = pos(ev);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Pixels per second, capped at the system maximum fling velocity.
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int velocity = Math.round(vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
				if (Math.abs(velocity) > minFling) {
					if (vertical) {
						// The velocity is negated because a finger moving down scrolls back toward
						// 0; the bounds 0 to maxOffset keep the fling inside the content.
						scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxOffset());
					} else {
						scroller.fling(getScrollX(), 0, -velocity, 0, 0, maxOffset(), 0, 0);
					}
					// Starts the frame loop that computeScroll continues.
					postInvalidateOnAnimation();
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Up falls through to here, so the tracker is recycled on both up and cancel.
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame applies the scroller's position and asks for another frame until the
			// fling ends.
			scrollToOffset(vertical ? scroller.getCurrY() : scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops a running fling so that computeScroll stops asking for frames.
		scroller.forceFinished(true);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// ViewGroup's add path swaps any other params for ones from generateLayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Items fill the cross axis and wrap their content along the line.
		return vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * Item size; also remembers the item's view type for reuse.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * The item's view type from the adapter, compared in populate before a view is offered
		 * back for reuse.
		 */
		int viewType;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
