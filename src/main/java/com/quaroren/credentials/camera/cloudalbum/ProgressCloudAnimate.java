/*
 * Draws a large cloud with a smaller cloud that drifts off its right edge, shrinking, rising along
 * a slope and fading, in a loop until broken() swaps in the broken drawable. onMeasure derives
 * three rectangles from the drawables' intrinsic sizes and the distance factor, and onLayout hands
 * two of them to the drawables. onDraw paints the background, then the bigger or broken drawable,
 * then the smaller one through smallerMatrix. While not broken, each onDraw posts animRunner,
 * which advances one step, updates the rectangle, matrix and alpha, and invalidates to get the
 * next draw. The bigger and smaller drawables must be set before measuring, since onMeasure reads
 * them without null checks.
 */
package com.quaroren.credentials.camera.cloudalbum;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quaroren.cameraskin.R;

public class ProgressCloudAnimate extends View {

	private Drawable drawableBigger;
	private Drawable drawableSmaller;
	private Drawable drawableBroken;
	private float distance;

	private Rect biggerDrawRect;
	private Rect smallerDrawRect;
	private Rect brokenDrawRect;
	private Rect smallerAnimDrawRect;

	private ColorStateList backgroundColor;

	/**
	 * Used as the slope dy/dx of the small cloud's path; setAngel replaces it with the tangent of
	 * an angle in degrees.
	 */
	private double angle = 0.2617993877991494;

	private boolean broken;

	private static final int[][] EMPTY_STATE = { {} };

	/**
	 * Row-major 3x3 identity values, so the small cloud starts untranslated.
	 */
	private float[] bitmapMatrixValues = new float[] { 1, 0, 0, 0, 1, 0, 0, 0,
			1 };
	private Matrix smallerMatrix;

	private int smallerAlpha = 255;

	/**
	 * Stored as the amount of scale lost over one cycle: the default attribute 0.3 gives 0.7 here,
	 * so the small cloud ends at 30% of its size.
	 */
	private float farSize = 1 - 0.3f;  // 最终缩小的比例

	/**
	 * Number of animation steps per cycle; each step is posted 10 ms after a draw.
	 */
	private float seepd = 50;
	private Runnable animRunner = new Runnable() {
		float farscale = 1;
		float moveright = 0;
		@Override
		public void run() {
			// A step already queued when broken() runs leaves the state untouched.
			if (!broken) {
				int x1 = (int) (biggerDrawRect.centerX() + 0);
				// x2 - x1 is the horizontal travel, from the bigger cloud's centre to the right
				// edge minus the final small width: width 300, centre 100, small width 60 gives
				// 282 - 100 = 182.
				int x2 = (int) (getMeasuredWidth() - smallerDrawRect.width()
						* (1 - farSize));
				farscale -= (farSize / seepd);
				// Left and top stay fixed, so the cloud shrinks towards its top-left corner; after
				// 50 steps with farSize 0.7, farscale is 0.3.
				smallerAnimDrawRect.right = (int) (smallerDrawRect.left + smallerDrawRect
						.width() * farscale);
				smallerAnimDrawRect.bottom = (int) (smallerDrawRect.top + smallerDrawRect
						.height() * farscale);

				// The offset is negated because screen y grows downwards, so the cloud rises as it
				// moves right.
				float x = moveright * (x2 - x1);
				float y = (float) (angle * x);
				// setScale resets the matrix to a pure scale, so the translation below replaces
				// the previous step's offset instead of adding to it.
				smallerMatrix.setScale(1, 1);
				smallerMatrix.postTranslate(x, -y);
				moveright += 1 / seepd;

				// Quadratic fade: at moveright 0.5 the alpha is 255 * 0.75 = 191, reaching 0 at
				// the end of the cycle.
				smallerAlpha = Math.max(0,
						(int) (255 * (1 - (moveright * moveright))));

				// Ends the cycle by putting position, scale and rectangle back to their start
				// values.
				if (moveright > 1) {
					moveright = 0;
					farscale = 1;

					smallerAnimDrawRect.set(smallerDrawRect);
				}
				// The redraw makes onDraw post the next step, keeping the loop going.
				invalidate();
			}
		}
	};

	public ProgressCloudAnimate(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public ProgressCloudAnimate(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressCloudAnimate(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		setWillNotDraw(false);

		biggerDrawRect = new Rect();
		smallerDrawRect = new Rect();
		smallerAnimDrawRect = new Rect();
		brokenDrawRect = new Rect();

		smallerMatrix = new Matrix();
		smallerMatrix.setValues(bitmapMatrixValues);

		// 获取属性
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressCloudAnimate, defStyle, 0);

		int count = attributes.getIndexCount();

		// Fallback background: one colour, 0 (fully transparent), for every state, used when no
		// android:background is given.
		backgroundColor = new ColorStateList(EMPTY_STATE, new int[1]);
		for (int i = 0; i < count; ++i) {
			int attr = attributes.getIndex(i);
			if (attr == R.styleable.ProgressCloudAnimate_android_background) {
				backgroundColor = attributes.getColorStateList(attr);
			} else if (attr == R.styleable.ProgressCloudAnimate_bigger) {
				setDrawableBigger(attributes.getDrawable(attr));
			} else if (attr == R.styleable.ProgressCloudAnimate_smaller) {
				setDrawableSmaller(attributes.getDrawable(attr));
			} else if (attr == R.styleable.ProgressCloudAnimate_broken) {
				setDrawableBroken(attributes.getDrawable(attr));
			} else if (attr == R.styleable.ProgressCloudAnimate_angle) {
				// The attribute is in degrees, default 15.
				setAngel(attributes.getInt(attr, 15));
			} else if (attr == R.styleable.ProgressCloudAnimate_distance) {
				// Extra width as a fraction of the bigger cloud's width; the view is (1 +
				// distance) times that width.
				setDistance(attributes.getFloat(attr, 15));
			} else if (attr == R.styleable.ProgressCloudAnimate_farsize) {
				farSize = 1 - attributes.getFloat(attr, 0.3f);
			} else if (attr == R.styleable.ProgressCloudAnimate_speed) {
				seepd = attributes.getInt(attr, 50);
			}
		}

	}

	public void setDistance(float distance) {
		this.distance = distance;

		requestLayout();
	}

	/**
	 * 设置偏角
	 * 
	 * @param angle
	 */
	public void setAngel(int angle) {
		// Dividing by 180f keeps fractional degrees: 15 becomes tan(pi / 12), about 0.268.
		this.angle = Math.tan(Math.PI * (angle / 180f));

		requestLayout();
	}

	public void setDrawableBigger(Drawable drawableBigger) {
		this.drawableBigger = drawableBigger;

		requestLayout();
	}

	public void setDrawableSmaller(Drawable drawableSmaller) {
		this.drawableSmaller = drawableSmaller;

		requestLayout();
	}

	public void setDrawableBroken(Drawable drawableBroken) {
		this.drawableBroken = drawableBroken;

		requestLayout();
	}

	/**
	 * Stops the loop and redraws 20 ms later to show the broken drawable; with no handler (view
	 * not attached) only the flag changes.
	 */
	public void broken() {
		broken = true;

		Handler handler = getHandler();
		if (handler != null) {
			handler.removeCallbacks(animRunner);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, 20);
		}
	}

	/**
	 * Clears the flag; the loop restarts only when a later onDraw posts animRunner again.
	 */
	public void resume() {
		broken = false;

		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int paddingRight = getPaddingRight();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int layoutWidth = -1;
		int layoutHeight = -1;

		int minWidth = 0;

		if (android.os.Build.VERSION.SDK_INT > 15) {
			minWidth = getMinimumWidth();
			getMinimumHeight();
		}

		int bigWidth = drawableBigger.getIntrinsicWidth();
		int bigHeight = drawableBigger.getIntrinsicHeight();

		int smallerWidth = drawableSmaller.getIntrinsicWidth();
		int smallerHeight = drawableSmaller.getIntrinsicHeight();

		int brokenWidth = drawableBroken == null ? 0 : drawableBroken
				.getIntrinsicWidth();
		int brokenHeight = drawableBroken == null ? 0 : drawableBroken
				.getIntrinsicHeight();

		// 0 拿宽度
		if (widthMode == MeasureSpec.EXACTLY) {
			// Fixed width.
			layoutWidth = widthSize - paddingLeft - paddingRight;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Use the full available width, but not less than the minimum width
			layoutWidth = Math.max(minWidth, widthSize) - paddingLeft
					- paddingRight;
		} else {
			// Be whatever size the image is.
			layoutWidth = Math.round(bigWidth * (1 + this.distance));
			// Unconstrained width follows the bigger drawable: intrinsic width 100 with distance
			// 1.5 gives 250.
			widthSize = layoutWidth + paddingLeft + paddingRight;

		}

		// 1 拿高度
		if (heightMode == MeasureSpec.EXACTLY) {
			// Fixed height.
			layoutHeight = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Keep the aspect ratio of the bigger image.
			layoutHeight = (int) (bigHeight / (float) bigWidth * layoutWidth / (1 + this.distance));
			// Height keeps the bigger drawable's aspect ratio over the bigger rectangle's width:
			// 100x60 with layoutWidth 250 and distance 1.5 gives 0.6 * 250 / 2.5 = 60.
			heightSize = Math.min(heightSize, layoutHeight + paddingTop
					+ paddingBottom);
		} else {
			// Keep the aspect ratio of the bigger image.
			layoutHeight = (int) (bigHeight / (float) bigWidth * layoutWidth / (1 + this.distance));
			heightSize = layoutHeight + paddingTop + paddingBottom;
		}

		// 2 base rectangle
		biggerDrawRect.set(0, 0, (int) (layoutWidth / (1 + distance)),
				layoutHeight);

		// 3 smaller Rect
		int width = (int) ((float) biggerDrawRect.width() * smallerWidth / bigWidth);
		int height = (int) ((float) biggerDrawRect.height() * smallerHeight / bigHeight);
		int left = biggerDrawRect.right - width;
		int top = biggerDrawRect.top + biggerDrawRect.height() / 2 - height / 2;
		smallerDrawRect.set(left, top, left + width, top + height);
		// Restarts the animated rectangle from the full-size position after every measure.
		smallerAnimDrawRect.set(smallerDrawRect);

		// 4 brokenRect
		if (brokenWidth > 0) {
			// Dividing by 2 yields half-extents, so the broken rectangle has the scaled size and
			// is centred on the bigger cloud.
			int brokenDrawWidth = (int) ((float) biggerDrawRect.width() * brokenWidth
					/ bigWidth / 2);
			int brokenDrawHeight = (int) ((float) biggerDrawRect.height() * brokenHeight
					/ bigHeight / 2);
			int cx = biggerDrawRect.centerX();
			int cy = biggerDrawRect.centerY();

			brokenDrawRect.set(cx - brokenDrawWidth, cy - brokenDrawHeight, cx
					+ brokenDrawWidth, cy + brokenDrawHeight);
		} else {
			// An empty rectangle marks the missing broken drawable, and onDraw then skips it.
			brokenDrawRect.set(0, 0, 0, 0);
		}

		setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
				resolveSize(heightSize, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// The smaller drawable's bounds are set in onDraw instead, since they change every step.
		drawableBigger.setBounds(biggerDrawRect);
		if (drawableBroken != null) {
			drawableBroken.setBounds(brokenDrawRect);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background colour follows the view's current drawable state, with 0 as fallback.
		int drawColor = backgroundColor.getColorForState(getDrawableState(), 0);
		canvas.drawColor(drawColor);
		// background done

		canvas.save();
		if (broken) {
			if (!brokenDrawRect.isEmpty()) {
				drawableBroken.draw(canvas);
			}
		} else {
			drawableBigger.draw(canvas);
		}

		canvas.save();
		if (canvas.isHardwareAccelerated()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// concat adds to the canvas matrix rather than replacing it.
		canvas.concat(smallerMatrix);
		// Alpha and bounds are reapplied each frame because animRunner changes them between draws.
		drawableSmaller.setAlpha(smallerAlpha);
		drawableSmaller.setBounds(smallerAnimDrawRect);
		drawableSmaller.draw(canvas);
		canvas.restore();
		canvas.restore();

		if (!broken) {
			animateSmallCloud();
		}
	}

	private void animateSmallCloud() {
		Handler handler = getHandler();
		if (handler != null) {
			// Removing first keeps only one step pending when onDraw runs several times before it
			// fires.
			handler.removeCallbacks(animRunner);
			handler.postDelayed(animRunner, 10);
		} else {
			// With no handler the loop stalls until a later draw finds one.
			Log.w("TAG", " handler null");
		}
	}

}
