/*
 * Holds border settings that the constructor reads once from attributes, and paints up to four
 * side rectangles on each draw call from its owner. Common width and colour apply unless a side
 * has its own size, colour or drawable. Every setter changes a field and invalidates the owner, so
 * the change shows on the next frame. Each side is inset by insidePadding, shortened at its ends
 * by its start and end paddings, and then filled.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the borders of the Border* views from the BorderableViews attributes. The side mask uses
 * LEFT 1, RIGHT 2, BOTTOM 4 and TOP 8. A side is drawn with its own drawable when it has one,
 * otherwise as a line of its color and size.
 */
final class BorderDrawer {
	static final int LEFT = 1;
	static final int RIGHT = 2;
	static final int BOTTOM = 4;
	static final int TOP = 8;

	/**
	 * Used when no borderColor attribute is set, both for the common colour and for any side
	 * without a colour of its own.
	 */
	private static final int DEFAULT_COLOR = 0xFFDDDDDD;

	private final View view;
	private final Paint paint = new Paint();
	private final Rect rect = new Rect();

	private int borders;
	/**
	 * The line thickness in px when neither the attribute nor a side's own size or drawable gives
	 * one.
	 */
	private int borderWidth = 1;
	private int borderColor = DEFAULT_COLOR;
	/**
	 * Insets all four sides from the view edges by the same number of px.
	 */
	private int insidePadding;

	// per side, indexed SL, ST, SR, SB; a size of -1 or an unset color falls back to the common value
	private static final int SL = 0, ST = 1, SR = 2, SB = 3;
	private final Drawable[] sideDrawable = new Drawable[4];
	private final int[] sideColor = new int[4];
	private final boolean[] hasSideColor = new boolean[4];
	/**
	 * -1 marks an unset size, and size() then falls back to the drawable's intrinsic size or to
	 * borderWidth.
	 */
	private final int[] sideSize = { -1, -1, -1, -1 };
	// start/end paddings along each side: left and top sides use top/bottom and left/right
	private final int[] paddingStart = new int[4];
	private final int[] paddingEnd = new int[4];

	BorderDrawer(View view, AttributeSet attrs, int defStyle) {
		this.view = view;
		paint.setStyle(Paint.Style.FILL);
		// With no attributes the mask stays 0, so nothing is drawn until setBorders is called.
		if (attrs == null) {
			return;
		}
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyle, 0);
		borders = a.getInt(R.styleable.BorderableViews_borders, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.BorderableViews_borderWidth, borderWidth);
		borderColor = a.getColor(R.styleable.BorderableViews_borderColor, borderColor);
		insidePadding = a.getDimensionPixelSize(R.styleable.BorderableViews_borderInsidePadding, 0);

		readSide(a, SL, R.styleable.BorderableViews_borderLeft, R.styleable.BorderableViews_borderLeftColor,
				R.styleable.BorderableViews_borderLeftSize);
		readSide(a, ST, R.styleable.BorderableViews_borderTop, R.styleable.BorderableViews_borderTopColor,
				R.styleable.BorderableViews_borderTopSize);
		readSide(a, SR, R.styleable.BorderableViews_borderRight, R.styleable.BorderableViews_borderRightColor,
				R.styleable.BorderableViews_borderRightSize);
		readSide(a, SB, R.styleable.BorderableViews_borderBottom, R.styleable.BorderableViews_borderBottomColor,
				R.styleable.BorderableViews_borderBottomSize);

		paddingStart[SL] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderLeftPaddingTop, 0);
		paddingEnd[SL] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderLeftPaddingBottom, 0);
		paddingStart[SR] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderRightPaddingTop, 0);
		paddingEnd[SR] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderRightPaddingBottom, 0);
		paddingStart[ST] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderTopPaddingLeft, 0);
		paddingEnd[ST] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderTopPaddingRight, 0);
		paddingStart[SB] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderBottomPaddingLeft, 0);
		paddingEnd[SB] = a.getDimensionPixelSize(R.styleable.BorderableViews_borderBottomPaddingRight, 0);
		a.recycle();
	}

	private void readSide(TypedArray a, int side, int drawableIndex, int colorIndex, int sizeIndex) {
		// Checking hasValue leaves the slot null when the attribute is absent, so the side is
		// drawn as a plain colour.
		if (a.hasValue(drawableIndex)) {
			sideDrawable[side] = a.getDrawable(drawableIndex);
		}
		if (a.hasValue(colorIndex)) {
			sideColor[side] = a.getColor(colorIndex, borderColor);
			// A separate flag is needed because a set colour value of 0 could not otherwise be
			// told apart from an unset entry.
			hasSideColor[side] = true;
		}
		sideSize[side] = a.getDimensionPixelSize(sizeIndex, -1);
	}

	int getBorders() {
		return borders;
	}

	void setBorders(int borders) {
		this.borders = borders;
		view.invalidate();
	}

	void setBorderWidth(int px) {
		this.borderWidth = px;
		view.invalidate();
	}

	void setBorderColor(int color) {
		this.borderColor = color;
		view.invalidate();
	}

	void setBorderBottomPaddingLeft(int px) {
		paddingStart[SB] = px;
		view.invalidate();
	}

	void setBorderBottomPaddingRight(int px) {
		paddingEnd[SB] = px;
		view.invalidate();
	}

	/**
	 * A drawable shows the bottom border with it; null removes the bottom border.
	 */
	void setBorderBottomDrawable(Drawable drawable) {
		sideDrawable[SB] = drawable;
		if (drawable == null) {
			// Clearing the drawable also clears the bottom bit, and setting one turns the bottom
			// side on.
			borders &= ~BOTTOM;
		} else {
			borders |= BOTTOM;
		}
		view.invalidate();
	}

	/**
	 * Draws over whatever the view drew; the canvas may be scrolled, so the view's scroll is undone.
	 */
	void draw(Canvas canvas) {
		// A mask of 0 returns before any geometry is computed.
		if (borders == 0) {
			return;
		}
		int w = view.getWidth();
		int h = view.getHeight();
		// The scroll offsets put the rectangles in the visible area instead of in the scrolled
		// content.
		int sx = view.getScrollX();
		int sy = view.getScrollY();
		int in = insidePadding;
		if ((borders & TOP) != 0) {
			int s = size(ST);
			// For example, with w 200, insidePadding 0, start 10, end 20 and size 2, the top band
			// spans x 10 to 180 and y 0 to 2.
			rect.set(sx + in + paddingStart[ST], sy + in, sx + w - in - paddingEnd[ST], sy + in + s);
			drawSide(canvas, ST);
		}
		if ((borders & BOTTOM) != 0) {
			int s = size(SB);
			rect.set(sx + in + paddingStart[SB], sy + h - in - s, sx + w - in - paddingEnd[SB], sy + h - in);
			drawSide(canvas, SB);
		}
		// The left and right sides are drawn after the top and bottom ones, so at the corners they
		// paint over them.
		if ((borders & LEFT) != 0) {
			int s = size(SL);
			rect.set(sx + in, sy + in + paddingStart[SL], sx + in + s, sy + h - in - paddingEnd[SL]);
			drawSide(canvas, SL);
		}
		if ((borders & RIGHT) != 0) {
			int s = size(SR);
			rect.set(sx + w - in - s, sy + in + paddingStart[SR], sx + w - in, sy + h - in - paddingEnd[SR]);
			drawSide(canvas, SR);
		}
	}

	/**
	 * Priority runs from an explicit side size, to the drawable's intrinsic width (left and right)
	 * or height (top and bottom), to borderWidth; an explicit size of 0 yields an empty rectangle,
	 * which drawSide skips.
	 */
	private int size(int side) {
		Drawable d = sideDrawable[side];
		if (sideSize[side] >= 0) {
			return sideSize[side];
		}
		if (d != null) {
			int intrinsic = (side == SL || side == SR) ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
			if (intrinsic > 0) {
				return intrinsic;
			}
		}
		return borderWidth;
	}

	private void drawSide(Canvas canvas, int side) {
		// Skips a side whose paddings meet or cross each other or whose size is 0.
		if (rect.width() <= 0 || rect.height() <= 0) {
			return;
		}
		Drawable d = sideDrawable[side];
		if (d != null) {
			// The drawable is stretched to fill the side's rectangle.
			d.setBounds(rect);
			d.draw(canvas);
		} else {
			paint.setColor(hasSideColor[side] ? sideColor[side] : borderColor);
			canvas.drawRect(rect, paint);
		}
	}
}
