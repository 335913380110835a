/*
 * A view that hosts a RingGradientRotateDelegate, fills it from resources and styled attributes,
 * and draws it on every frame. Both XML constructors go through init, which loads default colours,
 * dash intervals and radius from resources and then lets any set attribute override them. The
 * code-only constructor uses a different radius resource and a fixed centre of 320,200. onMeasure
 * later replaces that centre with the middle of the view. onDraw draws and then invalidates, so
 * the ring keeps turning.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.prileria.layouts.R;

public class RingGradientRotateView extends View {
	
	private RingGradientRotateDelegate ringDelegate;
	
	public RingGradientRotateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public RingGradientRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public RingGradientRotateView(Context context) {
		super(context);
		
		// Only this constructor makes the view focusable.
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		ringDelegate = new RingGradientRotateDelegate();
		Resources res = context.getResources();
		// Reads the colours as plain integers, whereas init resolves each entry as a colour
		// resource through readColors.
		int[] gradientColorArr =  res.getIntArray(R.array.default_ringgradientrotateview_gradientcolores);
		float[] intervals = readDimen(res, res.obtainTypedArray(R.array.default_ringgradientrotateview_dash_intervals));
		float strokeWidth = 20;
		float ringradius = res.getDimension(R.dimen.day_number_select_circle_radius);
		ringDelegate.init(320, 200, gradientColorArr, intervals, strokeWidth, ringradius);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle){
		ringDelegate = new RingGradientRotateDelegate();
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ringRotateGradientStyle, defStyle, 0);
		
		// getIndexCount counts only attributes that have a value, so unset attributes keep the
		// defaults above.
		int n = a.getIndexCount();
		Resources res = getResources();
		int[] gradientColorArr = readColors(res, res.obtainTypedArray(R.array.default_ringgradientrotateview_gradientcolores));
		float[] intervals = readDimen(res, res.obtainTypedArray(R.array.default_ringgradientrotateview_dash_intervals));
		float strokeWidth = 20;
		float ringradius = res.getDimension(R.dimen.default_ringgradientrotateview_radius);
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.ringRotateGradientStyle_ringgradientcolors)
			{
				int resid = a.getResourceId(attr, 0);
				// A resource id of 0 means the attribute is not a reference, so the default array
				// is kept.
				if (resid > 0){
					gradientColorArr = res.getIntArray(resid);
				}
			}else if (attr == R.styleable.ringRotateGradientStyle_ringpathdashintervals){
				int resid = a.getResourceId(attr, 0);
				if (resid > 0){
					intervals = readDimen(res, res.obtainTypedArray(resid));
				}
			}else if (attr == R.styleable.ringRotateGradientStyle_ringwidth){
				strokeWidth = a.getDimension(attr, strokeWidth);
			}else if (attr == R.styleable.ringRotateGradientStyle_ringradius){
				ringradius = a.getDimension(attr, strokeWidth);
			}
		}
		// Recycled only after every attribute is read, because the TypedArray must not be used
		// after recycle.
		a.recycle();
		ringDelegate.init(gradientColorArr, intervals, strokeWidth, ringradius);
		
	}
	
	/**
	 * Each array entry must reference a colour resource; an entry with no resource id yields 0,
	 * and getColor(0) throws Resources.NotFoundException.
	 */
	private int[] readColors(Resources res, TypedArray typedArray){
		int[] colors = new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++){
			colors[i] = res.getColor(typedArray.getResourceId(i, 0));
		}
		typedArray.recycle();
		return colors;
	}
	
	/**
	 * Converts each referenced dimension resource to pixels; the array is recycled before
	 * returning, so callers pass a fresh TypedArray.
	 */
	private float[] readDimen(Resources res, TypedArray typedArray) {
		float[] dimens = new float[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++){
			dimens[i] = res.getDimension(typedArray.getResourceId(i, 0));
		}
		typedArray.recycle();
		return dimens;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ringDelegate.draw(canvas);
		// Invalidating from onDraw schedules the next draw, so the ring advances 3 degrees per
		// frame for as long as the view is drawn.
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recentres the ring on every measure pass, which rebuilds the shader; for example,
		// 400x300 gives a centre of 200,150.
		ringDelegate.onMearsure(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
	}

}
