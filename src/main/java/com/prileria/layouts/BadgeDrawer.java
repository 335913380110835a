/*
 * Paints a corner badge and a text bubble over the owning view, and the owner calls draw from its
 * onDraw. The constructor sets density-based defaults, and readBadge and readHint then let XML
 * attributes override them, so they must run after construction. The show flags, the hint text and
 * the hint padding are changed by setters that also invalidate the view, so the next draw uses the
 * new values. The badge is a square placed by Gravity inside a margin box, and the hint is a
 * rounded bubble whose width follows its text.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * Draws the Badge (a mark in a corner, e.g. a selection tick) and the Hint (a count bubble with
 * text) of the Border image views. Positions are Gravity flags, top|right by default.
 */
final class BadgeDrawer {
	private final View view;
	/**
	 * The fill and text paints and the three rectangles are reused on every draw, so drawing
	 * allocates nothing.
	 */
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect container = new Rect();
	private final Rect out = new Rect();
	private final RectF oval = new RectF();

	private boolean badgeShown;
	private Drawable badgeDrawable;
	private int badgePosition = Gravity.TOP | Gravity.RIGHT;
	private int badgeMargin;
	private int badgePadding;
	private int badgeRadius;
	private int badgeColor = Color.RED;
	private int badgeOffsetTop;

	private boolean hintShown;
	private Drawable hintDrawable;
	private int hintPosition = Gravity.TOP | Gravity.RIGHT;
	private int hintMargin;
	/**
	 * Starts at -1, so the hint is placed by hintPosition until an attribute or setHintPadding
	 * gives a value of 0 or more.
	 */
	private int hintPadding = -1;
	private int hintRadius;
	private int hintColor = Color.RED;
	private String hintText;
	private int hintWidth;

	BadgeDrawer(View view) {
		this.view = view;
		// The defaults are in dp; at density 2 the badge radius is 10 px (a 20 px circle) and the
		// hint radius is 16 px.
		float density = view.getResources().getDisplayMetrics().density;
		badgeRadius = Math.round(5 * density);
		hintRadius = Math.round(8 * density);
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		// The hint text starts at 10sp, and readHint keeps this size unless hintTextSize is set.
		text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, view.getResources().getDisplayMetrics()));
	}

	void readBadge(AttributeSet attrs, int defStyle) {
		// Without attributes, the defaults from the constructor stay in place.
		if (attrs == null) {
			return;
		}
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Badge, defStyle, 0);
		if (a.hasValue(R.styleable.Badge_badgeResource)) {
			badgeDrawable = a.getDrawable(R.styleable.Badge_badgeResource);
		}
		badgePosition = a.getInt(R.styleable.Badge_badgePosition, badgePosition);
		badgeMargin = a.getDimensionPixelSize(R.styleable.Badge_badgeMargin, badgeMargin);
		badgePadding = a.getDimensionPixelSize(R.styleable.Badge_badgePadding, badgePadding);
		badgeRadius = a.getDimensionPixelSize(R.styleable.Badge_badgeRadius, badgeRadius);
		// When a badge drawable is given, the circle colour defaults to transparent, so no circle
		// is painted behind the drawable unless badgeColor is set explicitly.
		badgeColor = a.getColor(R.styleable.Badge_badgeColor, badgeDrawable == null ? badgeColor : Color.TRANSPARENT);
		// The net vertical shift of the badge; for example, an add of 4 px and a sub of 1 px move
		// it 3 px down.
		badgeOffsetTop = a.getDimensionPixelSize(R.styleable.Badge_badgePaddingTopAdd, 0)
				- a.getDimensionPixelSize(R.styleable.Badge_badgePaddingTopSub, 0);
		a.recycle();
	}

	void readHint(AttributeSet attrs, int defStyle) {
		if (attrs == null) {
			return;
		}
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hint, defStyle, 0);
		if (a.hasValue(R.styleable.Hint_hintResource)) {
			hintDrawable = a.getDrawable(R.styleable.Hint_hintResource);
		}
		hintPosition = a.getInt(R.styleable.Hint_hintPosition, hintPosition);
		hintMargin = a.getDimensionPixelSize(R.styleable.Hint_hintMargin, hintMargin);
		hintPadding = a.getDimensionPixelSize(R.styleable.Hint_hintPadding, hintPadding);
		hintRadius = a.getDimensionPixelSize(R.styleable.Hint_hintRadius, hintRadius);
		hintColor = a.getColor(R.styleable.Hint_hintColor, hintColor);
		hintText = a.getString(R.styleable.Hint_hintText);
		// Falls back to the paint's current size, so the 10sp default survives when the attribute
		// is absent.
		text.setTextSize(a.getDimension(R.styleable.Hint_hintTextSize, text.getTextSize()));
		// 0 means the bubble width comes only from the text and the radius.
		hintWidth = a.getDimensionPixelSize(R.styleable.Hint_hintWidth, 0);
		a.recycle();
	}

	void showBadge(boolean shown) {
		badgeShown = shown;
		view.invalidate();
	}

	void showHint(boolean shown) {
		hintShown = shown;
		view.invalidate();
	}

	/**
	 * Left edge of the hint bubble, in px right of the view's horizontal centre; negative places
	 * the bubble by hintPosition.
	 */
	void setHintPadding(int px) {
		hintPadding = px;
		view.invalidate();
	}

	void setHintText(String value) {
		hintText = value;
		view.invalidate();
	}

	void draw(Canvas canvas) {
		// Returns early when nothing is shown, which skips the save and restore entirely.
		if (!badgeShown && !hintShown) {
			return;
		}
		canvas.save();
		// Adds the view's scroll back, so the marks stay fixed to the visible area instead of
		// moving with scrolled content.
		canvas.translate(view.getScrollX(), view.getScrollY());
		if (badgeShown) {
			drawBadge(canvas);
		}
		// A shown hint with null or empty text draws nothing.
		if (hintShown && hintText != null && hintText.length() > 0) {
			drawHint(canvas);
		}
		canvas.restore();
	}

	private void drawBadge(Canvas canvas) {
		int dw = 0;
		int dh = 0;
		int size = 2 * badgeRadius;
		if (badgeDrawable != null) {
			// A drawable with no intrinsic size, reported as 0 or less, takes the circle diameter
			// instead.
			dw = badgeDrawable.getIntrinsicWidth() > 0 ? badgeDrawable.getIntrinsicWidth() : size;
			dh = badgeDrawable.getIntrinsicHeight() > 0 ? badgeDrawable.getIntrinsicHeight() : size;
			// For example, a 24x16 drawable with padding 4 gives a 32 px square, and the circle is
			// drawn around it.
			size = Math.max(dw, dh) + 2 * badgePadding;
		}
		container.set(badgeMargin, badgeMargin, view.getWidth() - badgeMargin, view.getHeight() - badgeMargin);
		// Places a size-by-size square inside the margin box by badgePosition, and writes the
		// result into out.
		Gravity.apply(badgePosition, size, size, container, out);
		out.offset(0, badgeOffsetTop);
		if (badgeColor != Color.TRANSPARENT) {
			fill.setColor(badgeColor);
			canvas.drawCircle(out.exactCenterX(), out.exactCenterY(), size / 2f, fill);
		}
		if (badgeDrawable != null) {
			// The drawable is centred in the square at its own size, without scaling.
			int l = out.centerX() - dw / 2;
			int t = out.centerY() - dh / 2;
			badgeDrawable.setBounds(l, t, l + dw, t + dh);
			badgeDrawable.draw(canvas);
		}
	}

	private void drawHint(Canvas canvas) {
		int h = 2 * hintRadius;
		// The width is the largest of the diameter, hintWidth and the text width plus one radius;
		// with radius 16 px, a 50 px text gives 66, while a 10 px text gives 32, which is a
		// circle.
		int w = Math.max(Math.max(h, hintWidth), Math.round(text.measureText(hintText)) + hintRadius);
		if (hintPadding >= 0) {
			// For example, with view width 100 and padding 10, the bubble's left edge is at 60 and
			// its top is at hintMargin.
			int left = view.getWidth() / 2 + hintPadding;
			out.set(left, hintMargin, left + w, hintMargin + h);
		} else {
			container.set(hintMargin, hintMargin, view.getWidth() - hintMargin, view.getHeight() - hintMargin);
			Gravity.apply(hintPosition, w, h, container, out);
		}
		if (hintDrawable != null) {
			hintDrawable.setBounds(out);
			hintDrawable.draw(canvas);
		} else {
			fill.setColor(hintColor);
			oval.set(out);
			// The corner radius is half the height, so the ends of the bubble are round.
			canvas.drawRoundRect(oval, hintRadius, hintRadius, fill);
		}
		Paint.FontMetrics fm = text.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
		// vertically on the bubble.
		float baseline = out.exactCenterY() - (fm.ascent + fm.descent) / 2;
		canvas.drawText(hintText, out.exactCenterX(), baseline, text);
	}
}
