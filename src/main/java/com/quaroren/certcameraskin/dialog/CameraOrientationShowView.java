/*
 * An ImageView that reads back its measured height and width after every measure pass and reports
 * them to one registered callback, height first and then width. The listener must be set before
 * layout to receive the first report.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prileria.android.utils.IDestroy;

public class CameraOrientationShowView extends ImageView implements IDestroy {
	private int messureHeight;
	private int messureWidth;
	private IOnMeasureOKCallBack listener;

	public CameraOrientationShowView(Context context) {
		this(context, null);
	}

	public CameraOrientationShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.messureHeight = this.getMeasuredHeight();
		this.messureWidth = this.getMeasuredWidth();

		// onMeasure can run many times, so the callback may fire repeatedly. With no listener set,
		// the sizes are only stored in the fields.
		if (this.listener != null)
			this.listener.measureOk(this.messureHeight, this.messureWidth);
	}

	private void init() {

	}

	public void setOnListener(IOnMeasureOKCallBack listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Package-private, so only classes in this package can register for the size reports.
	 */
	interface IOnMeasureOKCallBack {
		void measureOk(int messureHeight, int messureWidth);
	}
}
