package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws the BorderableViews borders and, when shown, its Badge (for example
 * the tick of a selected photo).
 */
public class BorderImageView extends ImageView {
	private BorderDrawer borderDrawer;
	private BadgeDrawer badgeDrawer;

	public BorderImageView(Context context) {
		this(context, null);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderDrawer = new BorderDrawer(this, attrs, defStyle);
		badgeDrawer = new BadgeDrawer(this);
		badgeDrawer.readBadge(attrs, defStyle);
	}

	public void showBadge() {
		badgeDrawer.showBadge(true);
	}

	public void hideBadge() {
		badgeDrawer.showBadge(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderDrawer.draw(canvas);
		badgeDrawer.draw(canvas);
	}
}
