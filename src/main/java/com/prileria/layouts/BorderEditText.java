/*
 * An EditText whose constructors build a BorderDrawer from the same attributes and style, and
 * whose onDraw calls it after super.onDraw, so the borders are painted over the field's own text
 * and background.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws the BorderableViews borders.
 */
public class BorderEditText extends EditText {
	private BorderDrawer borderDrawer;

	public BorderEditText(Context context) {
		super(context);
		borderDrawer = new BorderDrawer(this, null, 0);
	}

	public BorderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderDrawer = new BorderDrawer(this, attrs, 0);
	}

	public BorderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderDrawer.draw(canvas);
	}
}
