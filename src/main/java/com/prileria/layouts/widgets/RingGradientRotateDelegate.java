/*
 * Draws a dashed, stroked circle painted with a sweep gradient that turns 3 degrees on each draw
 * call. init stores the colours, dash intervals, stroke width and radius. onMearsure stores the
 * centre and builds the shader from the current colours, so it must run before draw, which uses
 * mShader. New colours passed to init take effect only at the next onMearsure.
 */
package com.prileria.layouts.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class RingGradientRotateDelegate {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x;
	private float y;
	/**
	 * Rotation in degrees, kept in the range [0, 360) by draw.
	 */
	private float mRotate;
	private float radius;

	private Shader mShader;
	private int[] gradientColores;
	private Matrix mMatrix = new Matrix();
	
	
	public RingGradientRotateDelegate(){
		gradientColores = new int[] {Color.BLACK, Color.GRAY};

	}

	public void init(float x, float y, int[] gradientColorArr, float[] intervals, float strokeWidth, float ringRadius) {
		init(gradientColorArr, intervals, strokeWidth, ringRadius);
		onMearsure(x, y);
	}

	public void onMearsure(float x, float y) {
		this.x = x;
		this.y = y;
		mShader = new SweepGradient(this.x, this.y, gradientColores, null);
		paint.setShader(mShader);
	}

	public void draw(Canvas canvas) {
		// Rotating the shader's local matrix about the centre spins the gradient without moving
		// the circle.
		mMatrix.setRotate(mRotate, this.x, this.y);
		mShader.setLocalMatrix(mMatrix);
		// For example, 357 becomes 360, which resets to 0, so a full turn takes 120 draws.
		mRotate += 3;
		if (mRotate >= 360) {
			mRotate = 0;
		}
		canvas.drawCircle(this.x, this.y, radius, paint);
	}
	
	public void init(int[] gradientColorArr, float[] intervals, float strokeWidth, float ringRadius){
		
		this.gradientColores = gradientColorArr;
		paint.setStyle(Paint.Style.STROKE);
		// DashPathEffect needs an even number of intervals, at least two; the phase of 1 shifts
		// the dash pattern by one unit.
		PathEffect effect = new DashPathEffect(intervals, 1);
		paint.setPathEffect(effect);
		paint.setStrokeWidth(strokeWidth);
		radius = ringRadius;
	}

}
