/*
 * onMeasure measures every visible child, groups the children into lines, assigns each line its
 * offset across the layout, and widens weighted children. onLayout and dispatchDraw then reuse
 * those lines without recomputing them, so they depend on the last measure pass. "Main" means the
 * direction along a line and "cross" the direction across it; both are swapped in column mode.
 * Spacing between children comes from each child's own value or the layout's, and the gap between
 * lines adds the divider size.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in lines that wrap: rows from left to right (or, with floworientation
 * vertical, columns from top to bottom). A line breaks when the next child does not fit, when a
 * child asks for layout_newLine, or when the line holds maxCountInRow children. Free space left
 * in a line goes to children with a layout_weight, otherwise the line is placed by gravity.
 * A divider of divider_size and divider_color is drawn between lines.
 */
public class FlowLayout extends ViewGroup {
	/**
	 * Any other floworientation value lays the children out in columns.
	 */
	private static final int HORIZONTAL = 0;

	private int horizontalSpacing;
	private int verticalSpacing;
	private int orientation = HORIZONTAL;
	private int gravity = Gravity.LEFT | Gravity.TOP;
	/**
	 * 0 means each line divides its free space by the sum of its own children's weights.
	 */
	private float weightSum;
	private boolean debugDraw;
	private int dividerSize;
	/**
	 * 0 means there is no limit on the number of children per line.
	 */
	private int maxCountInRow;
	private final Paint dividerPaint = new Paint();
	/**
	 * Rebuilt on each measure and read afterwards by onLayout and dispatchDraw.
	 */
	private final List<Line> lines = new ArrayList<Line>();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
		try {
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
			orientation = a.getInt(R.styleable.FlowLayout_floworientation, HORIZONTAL);
			gravity = a.getInt(R.styleable.FlowLayout_android_gravity, gravity);
			weightSum = a.getFloat(R.styleable.FlowLayout_android_weightSum, 0);
			debugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
			dividerSize = a.getDimensionPixelSize(R.styleable.FlowLayout_divider_size, 0);
			dividerPaint.setColor(a.getColor(R.styleable.FlowLayout_divider_color, 0xFFDDDDDD));
			maxCountInRow = a.getInt(R.styleable.FlowLayout_maxCountInRow, 0);
		} finally {
			a.recycle();
		}
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	/** One wrapped line: its children, its extent along the line and across it, and its offset across. */
	private static class Line {
		final List<View> views = new ArrayList<View>();
		/**
		 * Length includes children's margins and the spacing between them; thickness is the
		 * largest cross size; offset is the line's cross position before gravity is applied;
		 * weight is the sum of the children's weights.
		 */
		int length;
		int thickness;
		int offset;
		float weight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean horizontal = orientation == HORIZONTAL;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int mainMode = MeasureSpec.getMode(horizontal ? widthMeasureSpec : heightMeasureSpec);
		int mainLimit = horizontal ? widthSize : heightSize;
		// When the main axis is UNSPECIFIED, lines break only on newLine or maxCountInRow, and
		// weights never grow the children.
		boolean wraps = mainMode != MeasureSpec.UNSPECIFIED;

		lines.clear();
		Line line = null;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			// GONE children take no space and never join a line.
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Each child is measured against the full inner size, before it is known which line it
			// will join.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int childMain = mainSize(child, lp);
			// The gap before a child is the spacing asked for by the previous child in the line.
			int spacing = line == null || line.views.isEmpty() ? 0 : mainSpacing(line.views.get(line.views.size() - 1));
			boolean full = line != null && maxCountInRow > 0 && line.views.size() >= maxCountInRow;
			// For example, with a limit of 300, a line length of 250, spacing 10 and a 60 px
			// child, 320 exceeds 300, so the child starts a new line.
			boolean overflow = line != null && wraps && line.length + spacing + childMain > mainLimit;
			// A child larger than the limit still gets a line of its own, and the next child also
			// breaks away because that line is already too long.
			if (line == null || lp.newLine || full || (overflow && !line.views.isEmpty())) {
				line = new Line();
				lines.add(line);
				// The first child of a new line gets no leading spacing.
				spacing = 0;
			}
			line.views.add(child);
			line.length += spacing + childMain;
			line.thickness = Math.max(line.thickness, crossSize(child, lp));
			line.weight += lp.weight;
		}

		int used = 0;
		int cross = 0;
		for (int i = 0; i < lines.size(); i++) {
			Line l = lines.get(i);
			if (i > 0) {
				cross += crossSpacing(lines.get(i - 1)) + dividerSize;
			}
			l.offset = cross;
			cross += l.thickness;
			// Growth happens only when lines wrap, the line has weights, and some space is left
			// over.
			if (wraps && l.weight > 0 && l.length < mainLimit) {
				grow(l, mainLimit - l.length, widthMeasureSpec, heightMeasureSpec);
			}
			// The content size along the main axis is the longest line after growth.
			used = Math.max(used, l.length);
		}

		int contentWidth = horizontal ? used : cross;
		int contentHeight = horizontal ? cross : used;
		// resolveSize returns the spec size for EXACTLY and caps the content size for AT_MOST.
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
	}

	/** Shares free space among the weighted children of a line, measuring them again at the larger size. */
	private void grow(Line l, int free, int widthMeasureSpec, int heightMeasureSpec) {
		// With 100 px free and weights of 1 and 3, a weightSum of 0 gives 25 and 75, while a
		// weightSum of 8 gives 12 and 37, which leaves part of the space unused.
		float total = weightSum > 0 ? weightSum : l.weight;
		boolean horizontal = orientation == HORIZONTAL;
		for (View child : l.views) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.weight <= 0) {
				continue;
			}
			// The cast truncates, so a few px may remain unshared.
			int extra = (int) (free * lp.weight / total);
			int w = child.getMeasuredWidth() + (horizontal ? extra : 0);
			int h = child.getMeasuredHeight() + (horizontal ? 0 : extra);
			// The child is measured again at exactly its grown size, with the other axis kept
			// unchanged.
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			// The line length grows as well, so that onLayout aligns the line by its new length.
			l.length += extra;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		boolean horizontal = orientation == HORIZONTAL;
		int innerWidth = right - left - getPaddingLeft() - getPaddingRight();
		int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		int mainLimit = horizontal ? innerWidth : innerHeight;
		int crossLimit = horizontal ? innerHeight : innerWidth;
		// In rows the main gravity comes from the horizontal bits and the cross gravity from the
		// vertical bits; in columns the two are swapped.
		int mainGravity = horizontal ? gravity & Gravity.HORIZONTAL_GRAVITY_MASK : gravity & Gravity.VERTICAL_GRAVITY_MASK;
		int crossGravity = horizontal ? gravity & Gravity.VERTICAL_GRAVITY_MASK : gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

		// The total cross extent is where the last line ends.
		int crossUsed = lines.isEmpty() ? 0 : lines.get(lines.size() - 1).offset + lines.get(lines.size() - 1).thickness;
		// The whole block of lines is shifted across by the cross gravity into the free cross
		// space.
		int crossStart = align(crossGravity, crossLimit - crossUsed);
		for (Line l : lines) {
			// Each line is shifted along by the main gravity into its own free space.
			int pos = align(mainGravity, mainLimit - l.length);
			for (View child : l.views) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int cw = child.getMeasuredWidth();
				int ch = child.getMeasuredHeight();
				int x;
				int y;
				if (horizontal) {
					x = getPaddingLeft() + pos + lp.leftMargin;
					// Inside its line, each child is also aligned across by the cross gravity
					// within the line's thickness, less its margins.
					y = getPaddingTop() + crossStart + l.offset + lp.topMargin
							+ align(crossGravity, l.thickness - ch - lp.topMargin - lp.bottomMargin);
				} else {
					x = getPaddingLeft() + crossStart + l.offset + lp.leftMargin
							+ align(crossGravity, l.thickness - cw - lp.leftMargin - lp.rightMargin);
					y = getPaddingTop() + pos + lp.topMargin;
				}
				child.layout(x, y, x + cw, y + ch);
				// Advances exactly as in measurement, so the positions match the measured line
				// lengths.
				pos += mainSize(child, lp) + mainSpacing(child);
			}
		}
	}

	/**
	 * Only the exact centre, right and bottom values shift anything, and any other value gives 0;
	 * for example, centre with 50 px free gives 25, and negative free space gives 0, so
	 * overflowing content starts at the edge.
	 */
	private static int align(int g, int free) {
		if (free <= 0) {
			return 0;
		}
		if (g == Gravity.CENTER_HORIZONTAL || g == Gravity.CENTER_VERTICAL) {
			return free / 2;
		}
		if (g == Gravity.RIGHT || g == Gravity.BOTTOM) {
			return free;
		}
		return 0;
	}

	/**
	 * Both sizes include the child's margins on that axis.
	 */
	private int mainSize(View child, LayoutParams lp) {
		return orientation == HORIZONTAL ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
				: child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
	}

	private int crossSize(View child, LayoutParams lp) {
		return orientation == HORIZONTAL ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
				: child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
	}

	/** Space after a child along its line. */
	private int mainSpacing(View child) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (orientation == HORIZONTAL) {
			// A child's value of 0 or more replaces the layout's spacing, and -1 keeps it.
			return lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : horizontalSpacing;
		}
		return lp.verticalSpacing >= 0 ? lp.verticalSpacing : verticalSpacing;
	}

	/** Space after a line, the largest its children ask for. */
	private int crossSpacing(Line l) {
		// The gap between rows uses vertical spacing, and the gap between columns uses horizontal
		// spacing.
		int spacing = orientation == HORIZONTAL ? verticalSpacing : horizontalSpacing;
		for (View child : l.views) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int own = orientation == HORIZONTAL ? lp.verticalSpacing : lp.horizontalSpacing;
			spacing = Math.max(spacing, own);
		}
		return spacing;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Dividers are drawn only when their size is positive and there are at least two lines.
		if (dividerSize > 0 && lines.size() > 1) {
			int crossUsed = lines.get(lines.size() - 1).offset + lines.get(lines.size() - 1).thickness;
			int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			boolean horizontal = orientation == HORIZONTAL;
			int crossStart = align(horizontal ? gravity & Gravity.VERTICAL_GRAVITY_MASK : gravity & Gravity.HORIZONTAL_GRAVITY_MASK,
					(horizontal ? innerHeight : innerWidth) - crossUsed);
			for (int i = 1; i < lines.size(); i++) {
				// The divider fills the last dividerSize px of the gap just before line i; for
				// example, offset 49 with a divider of 1 draws it at 48.
				int at = crossStart + lines.get(i).offset - dividerSize;
				if (horizontal) {
					int y = getPaddingTop() + at;
					canvas.drawRect(getPaddingLeft(), y, getWidth() - getPaddingRight(), y + dividerSize, dividerPaint);
				} else {
					int x = getPaddingLeft() + at;
					canvas.drawRect(x, getPaddingTop(), x + dividerSize, getHeight() - getPaddingBottom(), dividerPaint);
				}
			}
		}
		if (debugDraw) {
			// Outlines the bounds of each visible child when debugDraw is on.
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(0xFFFF0000);
			for (int i = 0, count = getChildCount(); i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					canvas.drawRect(child.getLeft(), child.getTop(), child.getRight() - 1, child.getBottom() - 1, p);
				}
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any other type is turned into this layout's params by generateLayoutParams before it is
		// used.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins are kept when the source params have them.
		if (p instanceof MarginLayoutParams) {
			return new LayoutParams((MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}

	/**
	 * Per-child options: layout_weight, layout_newLine and spacings that replace the layout's own
	 * (-1 keeps the layout's).
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public float weight;
		public boolean newLine;
		public int horizontalSpacing = -1;
		public int verticalSpacing = -1;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The child's attributes are read from this layout's own LayoutParams styleable.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
			try {
				weight = a.getFloat(R.styleable.FlowLayout_LayoutParams_android_layout_weight, 0);
				newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
				horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
				verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
