/*
 * Draws a camera-preview overlay: a face outline drawable fitted into the view, a scanning strip
 * that bounces inside the outline, two head-line markers and an aim marker placed around the last
 * detected face, and a blinking vertical distance hint. onMeasure derives every rectangle from the
 * drawables' intrinsic sizes, the rates read from XML attributes and the camera frame size given
 * to framingSize. onDraw paints while indicating and then posts redrawRunner 20 ms later.
 * redrawRunner advances the strip, toggles the blink, moves the markers from the current face and
 * invalidates, which calls onDraw again and keeps the loop going. Calls that may come from other
 * threads queue their layout work with post, and a lock guards the indicating flag between
 * startIndicate/stopIndicate and onDraw.
 */
package com.quaroren.cameraskin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.opencvcamera.controller.PoseType;
import com.quaroren.opencvcamera.facedetections.Face;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AimToHeadIndicatorView extends View {

	/**
	 * Receives the mask-bottom position in view pixels: distanceOfoutlineBottomToMaskBottom
	 * divided by the fit scale, plus the outline's top offset, plus 0.5 so that truncating the
	 * float rounds it. It is called on every measureOutlineBounds call, even when the bounds did
	 * not change.
	 */
	public interface IOutlineBottomToMaskBottomMeaasure{

		public void onOutlineBottomToMaskBottomOK(float distance);

	}

	/**
	 * Called at the end of onMeasure, only when the outline bounds differ from the previous pass.
	 * By then framingFaceRect and framingCropRect are already updated, so the listener can read
	 * them through the getters.
	 */
	public interface IOutLineBoundsChangeListener{

		public void onBoundsChanged( AimToHeadIndicatorView view);

	}

	private final static String TAG = "AimToHeadIndicatorView";
	/**
	 * Delay in milliseconds between redrawRunner ticks; it sets the animation rate.
	 */
	private final static long FRAMING_TIME = 20;

	/**
	 * Pixels the strip moves per tick. scanStepHalf starts from it, but once a strip drawable is
	 * measured it holds half the strip height, which is used as the shadow offset and as the flag
	 * that enables the shadow.
	 */
	private int scanStep = 5;
	private int scanStepHalf = scanStep / 2;
	private Lock lock;

	private Drawable outlineDrawable;
	private Rect outlineBounds;
	private int outlineIntrinsicWidth;
	private int outlineIntrinsicHeight;
	/**
	 * Fractions of the outline bounds that give framingCropRect; its width and height also set the
	 * marker spacing and the top of the distance hint. It starts empty, and each XML attribute
	 * fills one edge.
	 */
	private RectF outlineRectRates;
	/**
	 * The three face rates are fractions of the outline size; framingFaceRect is built only when
	 * all three are above zero.
	 */
	private float faceOutlineWidthRate;
	private float faceOutlineTopRate;
	private float faceOutlineBottomRate;
	/**
	 * Expressed in the outline drawable's intrinsic pixels; measureOutlineBounds divides it by the
	 * fit scale to convert it to view pixels.
	 */
	private int distanceOfoutlineBottomToMaskBottom;
	private IOutlineBottomToMaskBottomMeaasure outlineBottomToMaskBottomMeaasurelistener;

	private Drawable stripDrawable;
	private Rect stripBounds;

	/**
	 * Camera frame size; it stays -1 until framingSize is called, which keeps framingScale
	 * negative so that no markers are placed.
	 */
	private int framingWidth = -1;
	private int framingHeight = -1;
	/**
	 * Center-crop mapping from camera-frame coordinates to view coordinates; an offset is negative
	 * on the axis where the scaled frame overflows the view.
	 */
	private float framingScale;
	private float framingOffsetX;
	private float framingOffsetY;

	private int measureWidth;
	private int measureHeight;
	/**
	 * Fraction of the outline's width and height that the strip covers; 0.7 leaves a 15% margin on
	 * each side.
	 */
	private float scanningExtend = 0.7f;

	/**
	 * True while the strip moves down.
	 */
	private boolean direction = true;

	/**
	 * Read and written only while holding lock.
	 */
	private boolean indicating;




	private boolean scanLineShowSwitch = true;
	private boolean faceOutlineShowSwitch = true;


	/**
	 * Vertical travel range of the strip top; roirectScanningStripAlpha is the faint trail drawn
	 * behind the strip.
	 */
	private int boundScanningMinY;
	private int boundScanningMaxY;
	private Rect roirectScanningStripAlpha;

	/**
	 * Alpha out of 255 for the trail; the strip itself is drawn at 255.
	 */
	private final static int ALPHA_SHADOW = 55;

	/**
	 * Copied into the existing RectF without a relayout; onMeasure uses it only when the outline
	 * bounds change.
	 */
	public void setOutlineRectRates(RectF rectRates) {
		this.outlineRectRates.set(rectRates);
	}

	/**
	 * The four edge setters fill outlineRectRates one attribute at a time during init.
	 */
	private void setOutlineRectBRYRate(float rate) {

		outlineRectRates.bottom = rate;

	}

	private void setOutlineRectBRXRate(float rate) {

		outlineRectRates.right = rate;

	}

	private void setOutlineRectTLYRate(float rate) {

		outlineRectRates.top = rate;
	}

	private void setOutlineRectTLXRate(float rate) {

		outlineRectRates.left = rate;
	}

	/**
	 * Read in onMeasure only when the outline bounds change.
	 */
	public void setFaceOutlineWidthRate(float rate){
		this.faceOutlineWidthRate = rate;
	}

	public void setFaceOutlineTopRate(float faceOutlineTopRate) {
		this.faceOutlineTopRate = faceOutlineTopRate;
	}

	public void setFaceOutlineBottomRate(float faceOutlineBottomRate) {
		this.faceOutlineBottomRate = faceOutlineBottomRate;
	}

	/**
	 * Characters found in this string are drawn raised by one and a half half-heights in the
	 * distance hint.
	 */
	public void setSpecialSign(String string){

		this.distanceSpecialSign = string;
		invalidate();

	}

	public void setBoundsChangeListener( IOutLineBoundsChangeListener listener){

		boundsChangeListener = listener;

	}

	/**
	 * Null until a layout computes it. The same instance is then updated by later layouts.
	 */
	public Rect getFramingCropRect() {

		return framingCropRect;

	}

	/**
	 * Null until a layout with all three face rates above zero; updated in place afterwards.
	 */
	public Rect getFramingFaceRect(){

		return this.framingFaceRect;
	}

	public AimToHeadIndicatorView(Context context) {
		this(context, null);
	}

	public AimToHeadIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AimToHeadIndicatorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Animation tick, run on the UI thread through postDelayed in onDraw. It ends with invalidate,
	 * so the next onDraw posts it again; nothing reposts it once onDraw stops reaching its end.
	 */
	private Runnable redrawRunner = new Runnable() {

		// sharkingTime is the next instant at which the blink flips. The hint is shown for 1200 ms
		// and hidden for 200 ms.
		long sharkingTime = 0;
		private final long sharkingShow = 1200;
		private final long sharkingHide = 200;

		@Override
		public void run() {

			// The blink runs only while a distance error is set. For example, a flip to shown at
			// time t schedules the next flip for t + 1200.
			if( null != distance ){

				long time = System.currentTimeMillis();

				if( time > sharkingTime ){
					sharkingDistanceHint = !sharkingDistanceHint;
					sharkingTime = time + (sharkingDistanceHint? sharkingShow:sharkingHide );
				}


			}


			// The strip bounces between the bounds. With minY 100, maxY 500, height 20 and step 5,
			// it moves down until its top would pass 480, undoes that step and reverses, then
			// moves up until its top would drop below 100. Its top therefore stays within [minY,
			// maxY - height].
			if (direction) {
				stripBounds.top += scanStep;
				stripBounds.bottom += scanStep;
				if (stripBounds.top > boundScanningMaxY - stripBounds.height()) {
					stripBounds.top -= scanStep;
					stripBounds.bottom -= scanStep;
					direction = false;
				}
			} else {
				stripBounds.top -= scanStep;
				stripBounds.bottom -= scanStep;
				if (stripBounds.top < boundScanningMinY) {
					stripBounds.top += scanStep;
					stripBounds.bottom += scanStep;
					direction = true;
				}
			}

			// The trail is the strip shifted against the current direction. Moving down with strip
			// 100..120, step 5 and half 10, the trail covers 95..110.
			if( scanStepHalf > 0 ){

				roirectScanningStripAlpha.set(stripBounds);
				if( direction ){
					roirectScanningStripAlpha.top -= scanStep;
					roirectScanningStripAlpha.bottom -= scanStepHalf;
				}else{
					roirectScanningStripAlpha.bottom += scanStep;
					roirectScanningStripAlpha.top += scanStepHalf;
				}

			}


			// Markers need a measured outline, a positive framing scale (framingSize called), a
			// head-line drawable and a face. The face head is in camera-frame coordinates, so its
			// centre is scaled by framingScale and shifted by the offsets.
			if ( outlineScaledWidth > 0 && framingScale > 0
					&& headlineDrawable != null && face != null) {

				double headCenterX = ( face.head.x + face.head.width /2 ) * framingScale;
				double headCenterY = ( face.head.y + face.head.height /2) * framingScale;

				// The lines sit outlineScaledWidth to each side of the head centre. With centre
				// 260, half width 150 and offset -40, they fall at x = 70 and x = 370.
				int leftLineX = Double.valueOf(headCenterX - outlineScaledWidth + framingOffsetX).intValue() ;
				int rightLineX = Double.valueOf(headCenterX + outlineScaledWidth + framingOffsetX).intValue();
				// Lifts each line so that its point eyeAtLinePosition below its top meets the head
				// centre.
				int y = Double.valueOf(headCenterY - eyeAtLinePosition + framingOffsetY).intValue();

				// A line that would leave the view horizontally gets zero width, so onDraw treats
				// it as empty and skips it.
				if (leftLineX >= 0
						&& leftLineX <= measureWidth - headLineWidth) {
					rectLeftLine.left = leftLineX ;
					rectLeftLine.right = headLineWidth + leftLineX;
					rectLeftLine.top = y;
					rectLeftLine.bottom = headLineHeight + y;
				} else {
					rectLeftLine.left = rectLeftLine.right = 0;
				}

				if (rightLineX >= 0
						&& rightLineX <= measureWidth - headLineWidth) {
					rectRightLine.left = rightLineX;
					rectRightLine.right = headLineWidth + rightLineX;
					rectRightLine.top = y;
					rectRightLine.bottom = headLineHeight + y;
				} else {
					rectRightLine.left = rectRightLine.right = 0;
				}

				// Shifts rectAim by the gap between its centre and the head centre in view
				// coordinates, which keeps its intrinsic size and centres it on the head.
				if( aimDrawable != null ){
					int dx = Double.valueOf( rectAim.centerX() - headCenterX - framingOffsetX ).intValue();
					int dy = Double.valueOf( rectAim.centerY() - headCenterY - framingOffsetY ).intValue();
					rectAim.left -= dx;
					rectAim.right -= dx;
					rectAim.top -= dy;
					rectAim.bottom -= dy;
					aimDrawable.setBounds(rectAim);
				}

			}else{
				rectLeftLine.left = rectLeftLine.right = 0;
				rectRightLine.left = rectRightLine.right = 0;
			}

			invalidate();
		}
	};

	private void init(Context context, AttributeSet attrs, int defStyle) {

		// Shared by startIndicate, stopIndicate and onDraw.
		lock = new ReentrantLock();

		// The rectangles must exist before the attribute loop, because the drawable setters write
		// into them.
		outlineBounds = new Rect();
		outlineRectRates = new RectF();
		stripBounds = new Rect();
		roirectScanningStripAlpha = new Rect();
		rectLeftLine = new Rect();
		rectRightLine = new Rect();
		rectAim = new Rect();

		rectDistanceDraw = new Rect();
		// The text size set here is provisional; onMeasure resets it from the width of the hint
		// area.
		textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextSize(40);
		hintColor = ColorHelper.createColor(Color.BLACK);
		textPaint.setColor(hintColor.getDefaultColor());
		textRect = new Rect();

		// Renders in a software layer whenever JoyeEnvironment.Instance.fitSdk(16) returns false.
		if( !JoyeEnvironment.Instance.fitSdk(16) ){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.AimToHeadIndicatorView, defStyle, 0);

		// Only attributes present in the XML are visited, so the field defaults stay for absent
		// ones.
		final int count = attributes.getIndexCount();

		for (int index = 0; index < count; index++) {

			final int attr = attributes.getIndex(index);
			if (attr == R.styleable.AimToHeadIndicatorView_stripDrawable) {

				int resid = attributes.getResourceId(attr, 0);
				if (resid > 0) {
					setScanStripDrawable(resid);
				}

			} else if (attr == R.styleable.AimToHeadIndicatorView_outlineDrawable) {

				int resid = attributes.getResourceId(attr, 0);
				if (resid > 0) {
					setOutLineDrawable(resid);
				}

			}else if (attr == R.styleable.AimToHeadIndicatorView_headlineDrawable) {

				int resid = attributes.getResourceId(attr, 0);
				if (resid > 0) {
					setHeadLineDrawable(resid);
				}

			}else if (attr == R.styleable.AimToHeadIndicatorView_aimDrawable) {

				int resid = attributes.getResourceId(attr, 0);
				if (resid > 0) {
					setAimDrawable(resid);
				}

			} else if (attr == R.styleable.AimToHeadIndicatorView_outlineRectTLX) {

				float rate = attributes.getFloat(attr, 0);
				setOutlineRectTLXRate(rate);

			} else if (attr == R.styleable.AimToHeadIndicatorView_outlineRectTLY) {

				float rate = attributes.getFloat(attr, 0);
				setOutlineRectTLYRate(rate);

			} else if (attr == R.styleable.AimToHeadIndicatorView_outlineRectBRX) {

				float rate = attributes.getFloat(attr, 0);
				setOutlineRectBRXRate(rate);

			} else if (attr == R.styleable.AimToHeadIndicatorView_outlineRectBRY) {

				float rate = attributes.getFloat(attr, 0);
				setOutlineRectBRYRate(rate);

			} else if (attr == R.styleable.AimToHeadIndicatorView_scanStep) {

				setScanStep(attributes.getDimensionPixelOffset(attr, 3));

			} else if (attr == R.styleable.AimToHeadIndicatorView_scanningExtend) {

				setScanningExtend(attributes.getFloat(attr, 0.8f));

			} else if (attr == R.styleable.AimToHeadIndicatorView_distanceDrawable) {

				setDistanceDrawable(attributes.getDrawable(attr));

			} else if (attr == R.styleable.AimToHeadIndicatorView_distanceHintFar) {

				setFarHint(attributes.getString(attr));

			} else if (attr == R.styleable.AimToHeadIndicatorView_distanceHintClose) {

				setCloseHint(attributes.getString(attr));

			} else if (attr == R.styleable.AimToHeadIndicatorView_android_textColor) {

				setHintColor(attributes.getColorStateList(attr));

			} else if (attr == R.styleable.AimToHeadIndicatorView_distanceSpecialSign ) {

				setSpecialSign(attributes.getString(attr));

			}else if( attr == R.styleable.AimToHeadIndicatorView_outlineFaceWidth  ){

				float rate = attributes.getFloat(attr, 0);
				setFaceOutlineWidthRate( rate );

			}else if( attr == R.styleable.AimToHeadIndicatorView_outlineFaceTop  ){

				float rate = attributes.getFloat(attr, 0);
				setFaceOutlineTopRate( rate);

			}else if( attr == R.styleable.AimToHeadIndicatorView_outlineFaceBottom  ){

				float rate = attributes.getFloat(attr, 0);
				setFaceOutlineBottomRate( rate);

			}else if( attr == R.styleable.AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom  ){

				int pixel = attributes.getDimensionPixelSize(attr, 174);
				setDistanceOfoutlineBottomToMaskBottom( pixel );

			}

		}

		// The TypedArray must be recycled after use.
		attributes.recycle();
	}

	private String distanceSpecialSign;

	private Drawable distanceDrawable;
	private Drawable aimDrawable;
	/**
	 * Points to closeHint or farHint, whichever matches the current error; chosen in onMeasure.
	 */
	private String[] distanceHints;

	public void setDistanceOfoutlineBottomToMaskBottom(int distance){

		distanceOfoutlineBottomToMaskBottom = distance;

	}

	public void setIOutlineBottomToMaskBottomMeaasureListener( IOutlineBottomToMaskBottomMeaasure listener ){
		this.outlineBottomToMaskBottomMeaasurelistener = listener;
	}

	public void setCloseHint(int resid){

		setCloseHint(getResources().getString(resid));

	}
	/**
	 * Splits the text into one-char strings so that onDraw can stack them vertically. An empty
	 * string gives an empty array, which onMeasure skips.
	 */
	private void setCloseHint(String string) {
		closeHint = new String[string.length()];
		for (int i = 0; i < closeHint.length; i++) {
			closeHint[i] = string.substring(i, i + 1);
		}

		invalidate();
	}

	private String[] closeHint;

	public void setFarHint(int resid){

		setFarHint(getResources().getString(resid));

	}
	private void setFarHint(String string) {
		farHint = new String[string.length()];
		for (int i = 0; i < farHint.length; i++) {
			farHint[i] = string.substring(i, i + 1);
		}
		invalidate();
	}

	private String[] farHint;

	private Rect rectDistanceDraw;
	private TextPaint textPaint;
	private ColorStateList hintColor;
	private Rect textRect;


	/**
	 * Takes effect at the next layout, where its bounds are set.
	 */
	public void setDistanceDrawable(Drawable drawable) {

		distanceDrawable = drawable;

	}

	/**
	 * Requests a layout so that the strip bounds are recomputed with the new extent.
	 */
	public void setScanningExtend(float scanningExtend) {
		this.scanningExtend = scanningExtend;
		requestLayout();
	}

	/**
	 * Does not update scanStepHalf; the next layout with a strip drawable overwrites it.
	 */
	public void setScanStep(int scanStep) {
		this.scanStep = scanStep;
		requestLayout();
	}

	public void setScanStripDrawable(int resid) {

		if (resid > 0) {
			stripDrawable = getResources().getDrawable(resid);
		}

		requestLayout();
	}

	/**
	 * The intrinsic size is cached because measureOutlineBounds scales from it.
	 */
	public void setOutLineDrawable(int resid) {

		if (resid > 0) {
			outlineDrawable = getResources().getDrawable(resid);

			outlineIntrinsicWidth = outlineDrawable.getIntrinsicWidth();
			outlineIntrinsicHeight = outlineDrawable.getIntrinsicHeight();

		}
		requestLayout();
	}

	private Drawable headlineDrawable;
	private int headLineWidth;
	private int headLineHeight;
	private double eyeAtLinePosition;
	private Rect rectLeftLine;
	private Rect rectRightLine;
	private Rect rectAim;

	/**
	 * The eye point sits 1/2.2 of the way down the line; a 44 px tall line gives 20.0.
	 */
	public void setHeadLineDrawable(int resid){
		if (resid > 0) {
			headlineDrawable = getResources().getDrawable(resid);
			headLineWidth = headlineDrawable.getIntrinsicWidth();
			headLineHeight = headlineDrawable.getIntrinsicHeight();
			rectRightLine.top = rectLeftLine.top = 0;
			rectRightLine.bottom = rectLeftLine.bottom = headLineHeight;

			eyeAtLinePosition = headLineHeight / 2.2;
		}

		requestLayout();

	}

	/**
	 * Uses postInvalidate so it can be called from any thread; the onDraw that follows restarts
	 * the tick loop.
	 */
	public void startIndicate() {

		lock.lock();
		try {
			indicating = true;
			postInvalidate();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The next onDraw returns before reposting redrawRunner, so the animation stops.
	 */
	public void stopIndicate() {

		lock.lock();
		try {
			indicating = false;
			postInvalidate();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * These switches only affect onDraw and do not invalidate; the next tick shows the change.
	 */
	public void startIndicateScanLine(){
		scanLineShowSwitch = true;
	}

	public void stopIndicateScanLine(){
		scanLineShowSwitch = false;
	}

	public void startIndicateHeadLineDrawable(){
		headlineDrawableShowSwitch = true;
	}

	public void stopIndicateHeadLineDrawable(){
		headlineDrawableShowSwitch = false;
	}

	public void startIndicateAimDrawable(){
		aimDrawabelShowSwitch = true;
	}

	public void stopIndicateAimDrawable(){
		aimDrawabelShowSwitch = false;
	}

	public void startIndicateFaceOutline(){
		faceOutlineShowSwitch = true;
	}

	public void stopIndicateFaceOutline(){
		faceOutlineShowSwitch = false;
	}

	private boolean headlineDrawableShowSwitch = true;
	private boolean aimDrawabelShowSwitch = true;

	/**
	 * Sized at its intrinsic size at the origin; redrawRunner moves it onto the head.
	 */
	public void setAimDrawable(int resid) {

		if (resid > 0) {
			aimDrawable = getResources().getDrawable(resid);
			rectAim.set(0, 0, aimDrawable.getIntrinsicWidth(),
					aimDrawable.getIntrinsicHeight());
		}

	}

	private Face face;

	/**
	 * Stored by reference and read on the next tick.
	 */
	public void onFace( Face face){

		this.face = face;

	}

	/**
	 * The expected face width is in view pixels. Clearing outlineBounds makes the next onMeasure
	 * see a change, so it rebuilds the dependent rectangles and notifies the listener.
	 */
	public void setBaselineOfFaceWidth(int faceWidthExpect){
		this.expectFaceWidth = faceWidthExpect;
		adjustOutlineBounds();
	}

	public void resetBaselineOfFaceWidth(){
		expectFaceWidth = -1;
		adjustOutlineBounds();
	}

	private void adjustOutlineBounds() {

		outlineBounds.left = 0;
		outlineBounds.right = 0;
		outlineBounds.bottom = 0;
		outlineBounds.top = 0;

		postRequestLayout();
	}

	private int expectFaceWidth = -1;

	/**
	 * Called with the camera preview size; the layout is posted so that the mapping is recomputed
	 * on the UI thread.
	 */
	public void framingSize(Camera.Size size) {
		this.framingWidth = size.width;
		this.framingHeight = size.height;
		Log.w(TAG, "framingWidth:" + framingWidth + " framingHeight:"
				+ framingHeight);

		post(new Runnable() {

			@Override
			public void run() {
				requestLayout();
			}
		});

	}

	private PoseType distance;
	private boolean sharkingDistanceHint;

	/**
	 * Only a change of error type resets the blink to shown and relayouts to pick the hint and its
	 * bounds; repeating the same error does nothing.
	 */
	public void distanceError(PoseType errno) {

		if( null == this.distance || !distance.equals(errno) ){

			this.sharkingDistanceHint = true;
			this.distance = errno;

			postRequestLayout();
		}

	}

	public void distanceFar(){

		distanceError( PoseType.DISTANCE_FAR);

	}

	public void distanceClose(){

		distanceError( PoseType.DISTANCE_CLOSED);

	}

	/**
	 * Does nothing when no error is set.
	 */
	public void distanceOk() {

		if ( null != this.distance) {
			this.distance = null;
			this.sharkingDistanceHint = false;

			postRequestLayout();
		}

	}

	/**
	 * Queues requestLayout on the view's message queue, so callers on any thread can trigger a
	 * layout.
	 */
	private void postRequestLayout() {
		post(new Runnable() {

			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	private int stictPositon;
	/**
	 * outlineScaledWidth is half the crop width in view pixels, used as the head-to-line distance.
	 * outlineScaledTop is the crop height, used to offset the hint area.
	 */
	private float outlineScaledWidth;
	private float outlineScaledTop;

	private IOutLineBoundsChangeListener boundsChangeListener;
	private Rect framingCropRect;
	private Rect framingFaceRect;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measureWidth = getMeasuredWidth();
		measureHeight = getMeasuredHeight();

		boolean notifyBoundsChanged = false;

		// The dependent rectangles are rebuilt only inside the change check below.
		if (null != outlineDrawable) {

			Rect bounds = measureOutlineBounds(outlineIntrinsicWidth,
					outlineIntrinsicHeight, measureWidth, measureHeight,
					this.faceOutlineWidthRate, this.expectFaceWidth);


			if( outlineBounds.left != bounds.left ||
					outlineBounds.top != bounds.top ||
					outlineBounds.right != bounds.right ||
					outlineBounds.bottom != bounds.bottom	){

				notifyBoundsChanged = true;

				outlineBounds.set(bounds);

				// Example: an outline 600x800 with width rate 0.5 gives a face 300 wide at
				// 150..450; a top rate of 0.2 puts its top at 160. It is then offset into view
				// coordinates.
				if( faceOutlineWidthRate > 0 && faceOutlineTopRate > 0 && faceOutlineBottomRate > 0 ){

					if( framingFaceRect == null ){
						framingFaceRect = new Rect();
					}

					float fw = outlineBounds.width() * faceOutlineWidthRate;

					framingFaceRect.left = (int) ( (outlineBounds.width() - fw) / 2 );
					framingFaceRect.right = (int) ( framingFaceRect.left + fw);
					framingFaceRect.top = (int) ( outlineBounds.height()*faceOutlineTopRate );
					framingFaceRect.bottom = (int) ( outlineBounds.height()*faceOutlineBottomRate );

					framingFaceRect.offset(outlineBounds.left, outlineBounds.top);

				}


				if( null != outlineRectRates && !outlineRectRates.isEmpty() ){

					if( null == framingCropRect ){
						framingCropRect = new Rect();
					}

					framingCropRect.left = (int) ( outlineBounds.width()*outlineRectRates.left);
					framingCropRect.right = (int) ( outlineBounds.width()*outlineRectRates.right);
					framingCropRect.top = (int) ( outlineBounds.height()*outlineRectRates.top);
					framingCropRect.bottom = (int) ( outlineBounds.height()*outlineRectRates.bottom);

					framingCropRect.offset(outlineBounds.left, outlineBounds.top);

				}

				outlineScaledWidth = outlineBounds.width()*outlineRectRates.width()/2;
				outlineScaledTop = outlineBounds.height()*outlineRectRates.height();
				outlineDrawable.setBounds(outlineBounds);
			}
		}

		// Example: an outline 600x800 with extent 0.7 gives ww 90 and hh 120, so the strip is 420
		// wide. A 210x10 intrinsic strip then has hScale 0.5 and a height of 20.
		if (null != stripDrawable) {

			if( !outlineBounds.isEmpty()){

				int intrinsicW = stripDrawable.getIntrinsicWidth() ;
				int intrinsicH = stripDrawable.getIntrinsicHeight() ;

				float ww = outlineBounds.width() * (1 - this.scanningExtend) / 2;
				float hh = outlineBounds.height() * (1 - this.scanningExtend) / 2;

				stripBounds.top = Float.valueOf(outlineBounds.top + hh).intValue();
				stripBounds.left = Float.valueOf(outlineBounds.left + ww).intValue();
				stripBounds.right = Float.valueOf(outlineBounds.right - ww).intValue();

				float hScale = Float.valueOf(intrinsicW) / stripBounds.width();
				float expectH = intrinsicH / hScale;

				stripBounds.bottom = Float.valueOf(stripBounds.top + expectH).intValue();

				boundScanningMinY = stripBounds.top;
				boundScanningMaxY = Float.valueOf(outlineBounds.bottom - hh).intValue();

			}
			// This runs even with an empty outline, giving half the current strip height.
			scanStepHalf = stripBounds.height() / 2;
		}

		// Example: a view of 1080x1920 with a 640x480 frame gives scales 1.6875 and 4.0, so 4.0 is
		// used. The frame becomes 2560x1920, with offsetX -740 and offsetY 0.
		float scaleW = (float) measureWidth / framingWidth;
		float scaleH = (float) measureHeight / framingHeight;
		framingScale = Math.max(scaleW, scaleH);
		float width = framingScale * framingWidth;
		float height = framingScale * framingHeight;
		framingOffsetX = (measureWidth - width) / 2;
		framingOffsetY = (measureHeight - height) / 2;

		// for draw distance hint
		stictPositon = measureHeight / 4;
		if (distanceDrawable != null && distance != null) {

			distanceHints = PoseType.DISTANCE_CLOSED.equals(distance) ? closeHint : farHint;

			if (distanceHints != null && distanceHints.length > 0) {
				// The hint area runs from the view centre plus half the crop width to the right
				// edge. Its bottom is a placeholder replaced below.
				rectDistanceDraw.set((int) (measureWidth / 2 + outlineScaledWidth),
						(int) (outlineBounds.top + outlineScaledTop),
						measureWidth, outlineBounds.top);

				// Text size is 28% of the area width.
				textPaint.setTextSize(rectDistanceDraw.width() * 0.28f);

				float textheight = 0;
				int hintTextWidth = 0;
				final float halfheight = textPaint.getTextSize() / 2;

				for (int i = 0; i < distanceHints.length; i++) {
					textRect.set(0, 0, 0, 0);
					textPaint.getTextBounds(distanceHints[i], 0, 1, textRect);
					textheight += textRect.height() + halfheight;
					hintTextWidth = Math.max(hintTextWidth, textRect.width());
				}
				// The summed height is halved because the characters fill two columns, plus three
				// half-sizes of padding. Four chars 30 high at size 40 give 200, so the bottom is
				// top + 160.
				rectDistanceDraw.bottom = (int) (rectDistanceDraw.top + textheight / 2 + halfheight * 3);

				distanceDrawable.setBounds(rectDistanceDraw);
			}
		}

		if( notifyBoundsChanged && null != boundsChangeListener ){

			boundsChangeListener.onBoundsChanged(this);

		}

	}


	/**
	 * Fits the drawable inside the container using the larger intrinsic-to-container ratio and
	 * centres it. For example, 500x700 in 1080x1920 uses 0.463 and gives 1080x1512 with top 204. A
	 * positive expected face width overrides the size: 300 at rate 0.5 gives width 600 and height
	 * 840, keeping the aspect ratio.
	 */
	private Rect measureOutlineBounds( int intrinsicWidth,
			int intrinsicHeight, int containerWidth, int containerHeight,
			float faceWidthOutlineRate, int exatractFaceWidthInContainer) {

		float exatractWidth = intrinsicWidth;
		float exatractHeight = intrinsicHeight;

		Rect bounds = new Rect();

		float iwScale = exatractWidth / containerWidth;
		float ihScale = exatractHeight / containerHeight;

		float scale = Math.max(iwScale, ihScale);

		float width = intrinsicWidth / scale;
		float height = intrinsicHeight / scale;

		if( exatractFaceWidthInContainer > 0 ){

			width = exatractFaceWidthInContainer / faceWidthOutlineRate;

			float ewScale = width / intrinsicWidth;

			height = intrinsicHeight * ewScale;

		}


		float diffW = (containerWidth - width )/2;
		float diffH = (containerHeight - height)/2;

		bounds.left = (int) diffW;
		bounds.right = (int) (bounds.left + width);

		bounds.top = (int) diffH;
		bounds.bottom = (int) (bounds.top + height);

		float outlineBottomToMaskBottomDistance = distanceOfoutlineBottomToMaskBottom/scale ;

		float outlineBottomToView = outlineBottomToMaskBottomDistance + diffH ;

		if( null != outlineBottomToMaskBottomMeaasurelistener ){
			outlineBottomToMaskBottomMeaasurelistener.onOutlineBottomToMaskBottomOK( 0.5f + outlineBottomToView  );
		}

		return bounds;
	}

	/**
	 * tryLock skips painting instead of blocking while startIndicate or stopIndicate holds the
	 * lock, and the tick is still reposted in that case. When not indicating, the early return
	 * also skips the repost.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if( lock.tryLock() ){

			try {

				if (!indicating) {
					return;
				}

				canvas.save();

				if (null != outlineDrawable && faceOutlineShowSwitch ) {
					outlineDrawable.draw(canvas);
				}

				if( null != stripDrawable && scanLineShowSwitch  ){


					// draw shadow rect
					if( scanStepHalf > 0 ){
						stripDrawable.setBounds( roirectScanningStripAlpha );
						stripDrawable.setAlpha(ALPHA_SHADOW);
						stripDrawable.draw( canvas );
					}


					stripDrawable.setBounds( stripBounds );
					stripDrawable.setAlpha(255);
					stripDrawable.draw( canvas );
				}

				// Set when at least one head line is non-empty; the aim is drawn only then.
				boolean isAimEmpty = false;
				if( !rectLeftLine.isEmpty() ){
					isAimEmpty = true;
				}
				if( !rectLeftLine.isEmpty() && headlineDrawableShowSwitch ){
					headlineDrawable.setBounds( rectLeftLine );
					headlineDrawable.draw( canvas );
				}

				if( !rectRightLine.isEmpty() ){
					isAimEmpty = true;
				}
				if( !rectRightLine.isEmpty() && headlineDrawableShowSwitch ){
					headlineDrawable.setBounds( rectRightLine );
					headlineDrawable.draw( canvas );
				}

				if( aimDrawable != null && isAimEmpty && aimDrawabelShowSwitch ){

					aimDrawable.draw(canvas);

				}

				// Drawn only during the shown phase of the blink.
				if( null != distance && distanceDrawable != null && sharkingDistanceHint && distanceHints != null ){

					distanceDrawable.draw( canvas );

					textPaint.setColor(hintColor.getColorForState(getDrawableState(), hintColor.getDefaultColor()));

					// The second half of the characters goes in the left column and the first half
					// in a column three half-sizes to the right. With 5 chars, indices 2 to 4 go
					// on the left and 0 to 1 on the right, so the right column reads first.
					float textx = rectDistanceDraw.left + rectDistanceDraw.width()* 0.3f;
					final float halfheight = textPaint.getTextSize()/2;
					float texty = rectDistanceDraw.top + halfheight * 3 ;

					int index;
					for (index = distanceHints.length/2; index < distanceHints.length; index++) {
						textRect.set(0, 0, 0, 0);
						String str = distanceHints[index];
						textPaint.getTextBounds(str, 0, 1, textRect);

						// Each character advances downward by its own bounds height plus half the
						// text size.
						canvas.drawText(str, textx, isSpecialSign(str)? texty-halfheight*1.5f: texty, textPaint);
						texty += textRect.height() + halfheight;
					}

					textx += halfheight * 3;
					texty = rectDistanceDraw.top + halfheight * 3 ;

					for (index = 0; index < distanceHints.length/2; index++) {
						textRect.set(0, 0, 0, 0);
						String str = distanceHints[index];
						textPaint.getTextBounds(str,0, 1, textRect);

						canvas.drawText(str, textx , isSpecialSign(str)? texty-halfheight*1.5f:texty, textPaint);
						texty += textRect.height() + halfheight;
					}
				}	

				canvas.restore();
			} finally {
				lock.unlock();
			}
		}

		// Removing the pending tick first keeps only one queued, so extra draws from other
		// invalidate calls do not speed up the animation.
		removeCallbacks(redrawRunner);
		postDelayed(redrawRunner, FRAMING_TIME);
	}

	/**
	 * True when the one-char string occurs anywhere in distanceSpecialSign.
	 */
	private boolean isSpecialSign(String string ){

		return distanceSpecialSign != null && distanceSpecialSign.indexOf(string) >= 0 ;

	}

	/**
	 * Resolves a colour-state-list resource; onDraw picks the colour that matches the view's
	 * drawable state.
	 */
	public void setHintColor(int color) {

		setHintColor(getResources().getColorStateList(color));

	}

	private void setHintColor(ColorStateList colorStateList) {

		this.hintColor = colorStateList;
		invalidate();
	}


}
