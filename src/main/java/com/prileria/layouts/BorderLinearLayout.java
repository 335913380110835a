/*
 * A LinearLayout that paints its BorderDrawer after the children are drawn, so the borders sit on
 * top of them. Its public setters only forward to the drawer, which stores the value and
 * invalidates this layout.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws the BorderableViews borders over its children.
 */
public class BorderLinearLayout extends LinearLayout {
	private BorderDrawer borderDrawer;

	public BorderLinearLayout(Context context) {
		super(context);
		borderDrawer = new BorderDrawer(this, null, 0);
	}

	public BorderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderDrawer = new BorderDrawer(this, attrs, 0);
	}

	public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
	}

	/**
	 * Side mask: left 1, right 2, bottom 4, top 8.
	 */
	public void setBorders(int borders) {
		// Any other bits in the mask are stored but never drawn.
		borderDrawer.setBorders(borders);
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
		// Children are drawn first by super.dispatchDraw, and the border is painted afterwards;
		// calling it before would let children cover the borders.
		super.dispatchDraw(canvas);
		borderDrawer.draw(canvas);
	}
}
