/*
 * A Button whose constructors build a BorderDrawer from the same attributes and style, and whose
 * onDraw calls it after the button's own drawing, so the borders lie over the text and the
 * background.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that draws the BorderableViews borders.
 */
public class BorderButton extends Button {
	private BorderDrawer borderDrawer;

	public BorderButton(Context context) {
		super(context);
		borderDrawer = new BorderDrawer(this, null, 0);
	}

	public BorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderDrawer = new BorderDrawer(this, attrs, 0);
	}

	public BorderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderDrawer.draw(canvas);
	}
}
