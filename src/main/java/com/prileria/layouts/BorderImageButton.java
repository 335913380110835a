package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that draws the BorderableViews borders, a Badge, and a Hint: a bubble with a
 * short text such as a count.
 */
public class BorderImageButton extends ImageButton {
	private BorderDrawer borderDrawer;
	private BadgeDrawer badgeDrawer;

	public BorderImageButton(Context context) {
		this(context, null);
	}

	public BorderImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public BorderImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
		badgeDrawer = new BadgeDrawer(this);
		badgeDrawer.readBadge(attrs, defStyle);
		badgeDrawer.readHint(attrs, defStyle);
	}

	public void showBadge() {
		badgeDrawer.showBadge(true);
	}

	public void showHint() {
		badgeDrawer.showHint(true);
	}

	/**
	 * Places the hint bubble's left edge this many px right of the button's centre.
	 */
	public void setHintPadding(int px) {
		badgeDrawer.setHintPadding(px);
	}

	public void setHintText(String text) {
		badgeDrawer.setHintText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderDrawer.draw(canvas);
		badgeDrawer.draw(canvas);
	}
}
