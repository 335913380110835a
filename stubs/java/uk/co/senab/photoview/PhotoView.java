// Stand-in for Chris Banes' PhotoView (uk.co.senab.photoview), not served here: an ImageView that can be pinch-zoomed.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * While zoomable, a pinch scales the image between 1x and 3x around the fingers; turning zoom off
 * returns it to 1x.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;

	private boolean zoomable = true;
	private float scale = 1f;
	private float focusX;
	private float focusY;
	private ScaleGestureDetector detector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
				focusX = d.getFocusX();
				focusY = d.getFocusY();
				invalidate();
				return true;
			}
		});
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		if (!zoomable && scale != 1f) {
			scale = 1f;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomable) {
			detector.onTouchEvent(event);
			if (detector.isInProgress() || event.getPointerCount() > 1) {
				return true;
			}
		}
		return super.onTouchEvent(event) || zoomable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scale == 1f) {
			super.onDraw(canvas);
			return;
		}
		int save = canvas.save();
		canvas.scale(scale, scale, focusX, focusY);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
