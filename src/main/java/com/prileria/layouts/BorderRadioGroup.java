/*
 * A RadioGroup that paints its BorderDrawer in dispatchDraw after its buttons, so the borders lie
 * over them. It offers only two constructors, so the drawer's default style is always 0.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup that draws the BorderableViews borders over its buttons.
 */
public class BorderRadioGroup extends RadioGroup {
	private BorderDrawer borderDrawer;

	public BorderRadioGroup(Context context) {
		super(context);
		borderDrawer = new BorderDrawer(this, null, 0);
	}

	public BorderRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderDrawer = new BorderDrawer(this, attrs, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		borderDrawer.draw(canvas);
	}
}
