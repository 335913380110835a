/*
 * A RelativeLayout that paints its BorderDrawer after drawing its children, so the borders lie
 * over them. Its setters forward the width, colour, mask, bottom paddings and bottom drawable to
 * the drawer, which stores each value and invalidates this layout for the next frame.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws the BorderableViews borders over its children.
 */
public class BorderRelativeLayout extends RelativeLayout {
	private BorderDrawer borderDrawer;

	public BorderRelativeLayout(Context context) {
		super(context);
		borderDrawer = new BorderDrawer(this, null, 0);
	}

	public BorderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderDrawer = new BorderDrawer(this, attrs, 0);
	}

	public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
	}

	/**
	 * Side mask: left 1, right 2, bottom 4, top 8.
	 */
	public void setBorders(int borders) {
		borderDrawer.setBorders(borders);
	}

	public void setBorderWidth(int px) {
		borderDrawer.setBorderWidth(px);
	}

	public void setBorderColor(int color) {
		borderDrawer.setBorderColor(color);
	}

	public void setBorderBottomPaddingLeft(int px) {
		borderDrawer.setBorderBottomPaddingLeft(px);
	}

	public void setBorderBottomPaddingRight(int px) {
		borderDrawer.setBorderBottomPaddingRight(px);
	}

	/**
	 * Null removes the bottom border.
	 */
	public void setBorderBottomDrawable(Drawable drawable) {
		borderDrawer.setBorderBottomDrawable(drawable);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is painted after super.dispatchDraw, so children drawn near the edges do not
		// hide it.
		super.dispatchDraw(canvas);
		borderDrawer.draw(canvas);
	}
}
