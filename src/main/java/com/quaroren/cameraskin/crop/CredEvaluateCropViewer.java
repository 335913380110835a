/*
 * Displays an OpenCV Mat and runs a staged flow on it. A face-based cropper returns a crop. That
 * crop is animated from its place in the full picture to the view centre and then grown to full
 * width, while an evaluate/matting assembly works on a copy. The assembly's callbacks feed contour
 * rectangles that drive two fade animations, a final matted Mat that replaces the bitmap, and
 * landmarks from which a standard crop rectangle is computed and masked, optionally aligned under
 * a template drawable. A ReentrantLock guards the bitmap, Mats and message fields shared by
 * callbacks, runnables and onDraw. Progress and error text reach a dialog through a runnable
 * posted on the view's handler, and failures go to a registered listener or become that error
 * text.
 */
package com.quaroren.cameraskin.crop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.cameraskin.ColorHelper;
import com.quaroren.cameraskin.R;
import com.quaroren.opencvcamera.controller.CredMatCropper;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.opencvcamera.quality.EvaluateMattingAssembly;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.quality.IEvaluateMattingListener;
import com.quaroren.opencvcamera.standard.CredStandardCropper;
import com.quaroren.opencvcamera.standard.CredTempleteStandardOffset;
import com.quaroren.opencvcamera.standard.ICredCategory;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.opencvcamera.utils.RectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CredEvaluateCropViewer extends View{
	private static final String TAG="CredEvaluateCropViewer";
	/**
	 * Code handed to the detail listener's onFailManufactureCrop when the crop failure is not an
	 * IllegalErrCodeException and so carries no code of its own.
	 */
	protected static final int ERR_INTERNAL = 9;

	/**
	 * Set from the android:background attribute; onDraw fills the canvas with its colour for the
	 * current drawable state, or black when it is null.
	 */
	private android.content.res.ColorStateList backgroundColor;
	private ICredCategory templete;
	private Drawable templeteDrawable;
	/**
	 * Flipped by a repeated setCredTemplete call with the same template, but only when
	 * templeteToggleHiden was set from XML; onDraw skips the template while it is false.
	 */
	private boolean showTempleteToggle=true;
	private boolean templeteToggleHiden;
	/**
	 * Built in applyTemplete; measureBitmapScale needs it, with the template drawable, the
	 * evaluation result and the standard crop, to align the bitmap to the template's crop box
	 * instead of plain fit-to-width.
	 */
	private CredTempleteStandardOffset standard;
	
	/**
	 * Copy of the cropped picture, owned by this view: replaced and released in
	 * showCredOriginalMat, released in recycle, and used as the size reference for contours and
	 * the standard crop.
	 */
	private Mat matStandardCred;
	/**
	 * Mat delivered by the assembly's onDone; getStandardCred copies the standard crop region out
	 * of it.
	 */
	private Mat mattingStandardCred;
	/**
	 * Crop as fractions of width and height; every use multiplies x, y, width and height by a
	 * pixel size.
	 */
	private CredStandardCropper.RectFloat rectStandardCrop;
	/**
	 * True only when the current listener also implements ICropViewDetailListener; then failures
	 * go to the detail callbacks instead of being shown as text.
	 */
	protected boolean enableDetailFail;
	private ICropViewListener listener;
	private ICropViewDetailListener detailListener;
	/**
	 * When false, setCredTemplete returns at once and no template is ever applied.
	 */
	private boolean showTemplete=true;

	private boolean templeteChanged;

	/**
	 * Cached in onMeasure; the crop animations read these to find the view centre and the final
	 * width.
	 */
	private int measureWidth;
	private int measureHeight;

	/**
	 * Once set by recycle, drawMat and onDraw do nothing.
	 */
	private boolean recycled;

	/**
	 * Reentrant because locked methods such as drawMat call bitmapInit, which locks again.
	 */
	private Lock lock;

	/**
	 * The bitmap is drawn with bitmapMatrix (identity) while the canvas uses bitmapScale, which
	 * holds fit-to-width, template alignment or the animation's translations.
	 */
	private Bitmap bitmap;
	private Matrix bitmapMatrix;
	private Matrix bitmapScale;
	protected CredAppraise score;
	/**
	 * Destination of the crop in view coordinates during the crop animation; an empty rectangle
	 * makes onDraw draw the whole bitmap instead.
	 */
	private RectF credOriginalAnimatingDrawRect;

	private Drawable manufactureCropMask;
	private Matrix framingMatrix;
	protected boolean framingMaskShow;
	private Paint bitmapPaint;
	private Matrix templeteMatrix;
	private float[] bitmapMatrixValues={1.0f, 0, 0, 0, 1.0f, 0, 0, 0, 1.0f};
	private Paint cropCredBackgroundPaint;
	private Paint cropOuterPaint;
	/**
	 * Set by stopAnimateCropping and cleared by cropAndEvaluate; each animation runnable checks it
	 * first and stops the sequence when it is set.
	 */
	private boolean abortAnimCropping;
	/**
	 * Vertical template shift in pixels, from setTempleteDrawbleOffsetY or the templeteOffsetY
	 * attribute; it must be set before applyTemplete runs, which passes it to
	 * CredTempleteStandardOffset.
	 */
	private int offset_tmplete_upper;
	/**
	 * Frame size and face landmarks from the assembly; contour scaling, the standard crop and the
	 * template alignment all read it.
	 */
	private EvaluateResult evaluateResultOfMatting;
	

	/**
	 * Crop rectangle in displayed-bitmap pixels, already multiplied by showingScale; it is the
	 * source rectangle while the crop is animated.
	 */
	private Rect credOrignalRect;
	/**
	 * True from the post in showCredOriginalMat until the second crop animation finishes; while
	 * set, showMattingMat refuses, the template is hidden and pending messages wait.
	 */
	protected boolean animatingCropped;
	private Paint standardMaskOutRegionPaint;
	private android.content.res.ColorStateList standardMaskOutColorStateList;
	/**
	 * Filled with INVERSE_WINDING, so painting it covers everything outside the standard crop
	 * rectangle.
	 */
	private Path standardMaskRectPath;
	private boolean showFinalMatting;
	/**
	 * Rectangles that together make up the frame area outside the foreground contour, in frame
	 * coordinates; onDraw paints them with the mask and background paints.
	 */
	private List<Rect> foreContoursRects;
	/**
	 * Non-null only after formForeContours2Path ran; animateForeContours will not schedule
	 * anything without it.
	 */
	private Region backgroundRegion;
	private List<MatOfPoint> erodedContours;

	private Paint foreContoursBackgroundPainter;

	private Path formForeContoursPath;

	private Paint foreContoursMaskPainter;

	/**
	 * Current stage of the contour animation: foreContoursAnimateRunner1, then
	 * foreContoursAnimateRunner2, then null once the second stage ends.
	 */
	private Runnable foreContoursAnimateRunner;

	/**
	 * Custom matting background from XML or setMattingDefaultBackgroundColor; the long-click
	 * toggle in init is registered only when the XML supplied one.
	 */
	private ColorStateList mattingBackgroundColorStateList;

	/**
	 * Toggled by long click; when true the template or gray background is used instead of the
	 * custom colour.
	 */
	protected boolean usingStandardBackgroundColor;
	
	private CredEvaluateCropProgressDialog progressDlg;
	/**
	 * False until the crop animation stops or finishes, so messages set earlier are held and shown
	 * later by showPendingMessage.
	 */
	private boolean messageShowable;
	/**
	 * message is progress text and failMessage is error text; progressShowRunner gives failMessage
	 * precedence when both are set.
	 */
	private String message ;
	private String failMessage;

	private EvaluateMattingAssembly assembly;
	
	private static final long DELAY_SHOW_WHOLE_PIC=60;
	/**
	 * Ratio applied by the last normalizeShowingMat call: 1 unless the Mat was wider than the
	 * screen.
	 */
	private float showingScale;

	private Handler myHandler;

	/**
	 * Invalidates and then requests layout so that onMeasure recomputes the bitmap, mask and
	 * template matrices.
	 */
	private Runnable requestLayout=new Runnable() {
		@Override
		public void run() {
			CredEvaluateCropViewer.this.invalidate();
			CredEvaluateCropViewer.this.requestLayout();
		}
	};

	/**
	 * Stops both crop animation runnables on their next tick, ends the animating state, and lets
	 * held messages show by flushing them now.
	 */
	protected void stopAnimateCropping() {
		this.abortAnimCropping=true;
		this.animatingCropped=false;
		this.messageShowable=true;
		showPendingMessage();
	}
	/**
	 * Clears any old text first, then maps the code; an unknown code yields the internal-error
	 * text from the exception. Clearing the template afterwards makes the next layout fall back to
	 * plain fit-to-width.
	 */
	protected void failMatting(int errCode) {
		dismissMessage();
		try {
			failMessage = errCode2String(errCode);
		} catch (IllegalArgumentException e) {
			failMessage = e.getMessage();
		}
		showPendingMessage();
		cleanTemplete();
	}
	
	/**
	 * Same flow as failMatting, for edge-evaluation codes.
	 */
	protected void failEdge(int errCode) {
		dismissMessage();
		try {
			failMessage = errCode2String(errCode);
		} catch (IllegalArgumentException e) {
			failMessage = e.getMessage();
		}
		showPendingMessage();
		cleanTemplete();
	}
	
	/**
	 * Same flow as failMatting, for foreground/background codes.
	 */
	protected void failForeBackground(int errCode) {
		dismissMessage();
		try {
			failMessage = errCode2String(errCode);
		} catch (IllegalArgumentException e) {
			failMessage = e.getMessage();
		}
		showPendingMessage();
		cleanTemplete();
	}
	
	/**
	 * Only an IllegalErrCodeException carries a code. Any other exception maps to -1, which
	 * errCode2String rejects, so the text becomes the internal-error string followed by "---" and
	 * -1.
	 */
	protected void failCrop(Exception e) {
		dismissMessage();
		try {
			if(e instanceof IllegalErrCodeException){
				IllegalErrCodeException ee=(IllegalErrCodeException) e;
				int errCode = ee.getErrCode();
				failMessage = errCode2String(errCode);
			} else {
				failMessage = errCode2String(-1);
			}
		} catch (IllegalArgumentException e1) {
			failMessage = e1.getMessage();
		}
		showPendingMessage();
		cleanTemplete();
	}

	/**
	 * Codes 3000 to 3002 share one edge message, and 99 returns literal English text. Any other
	 * code throws IllegalArgumentException whose message is the internal-error string, "---" and
	 * the code; every caller catches it and shows that message instead.
	 */
	private String errCode2String(int errCode) {
		String failMessage;
		if(99==errCode){
			failMessage="training file not found";
		} else if(1000==errCode){
			failMessage= getResources().getString(R.string.cred_err_sharpness);
		} else if(1001==errCode){
			failMessage= getResources().getString(R.string.cred_err_imgquality_brightness_full);
		} else if(1002==errCode){
			failMessage= getResources().getString(R.string.cred_err_imgquality_brightness_face);
		} else if(1003==errCode){
			failMessage= getResources().getString(R.string.cred_err_imgquality_colorcast);
		} else if(2000==errCode){
			failMessage= getResources().getString(R.string.cred_err_pose_eye_incline_left);
		} else if(2001==errCode){
			failMessage= getResources().getString(R.string.cred_err_pose_eye_incline_right);
		} else if(3000==errCode){
			failMessage= getResources().getString(R.string.cred_err_evaluate_edge);
		} else if(3001==errCode){
			failMessage= getResources().getString(R.string.cred_err_evaluate_edge);
		} else if(3002==errCode){
			failMessage= getResources().getString(R.string.cred_err_evaluate_edge);
		} else if(4000==errCode){
			failMessage= getResources().getString(R.string.cred_err_matting);
		} else if(5000==errCode){
			failMessage= getResources().getString(R.string.cred_err_manufacture_noface);
		} else if(5001==errCode){
			failMessage= getResources().getString(R.string.cred_err_manufacture_nofacefeature);
		} else if(5002==errCode){
			failMessage= getResources().getString(R.string.cred_err_manufacture_headsmall);
		} else if(5003==errCode){
			failMessage= getResources().getString(R.string.cred_err_manufacture_outofimage);
		} else if(6000==errCode){
			failMessage= getResources().getString(R.string.cred_err_standardcrop_nodefine);
		} else if(7000==errCode){
			failMessage= getResources().getString(R.string.cred_err_evaluate_noface);
		} else if(7001==errCode){
			failMessage= getResources().getString(R.string.cred_err_evaluate_nofacefeature);
		} else{
			throw new IllegalArgumentException(getResources().getString(R.string.comm_internal_error)+"---"+errCode);
		}
		return failMessage;
	}
	
	/**
	 * Dropping the drawable and standard stops onDraw from drawing the template and makes
	 * measureBitmapScale use fit-to-width on the posted layout pass.
	 */
	private void cleanTemplete() {
		templete=null;
		templeteChanged=false;
		templeteDrawable=null;
		standard=null;
		postRequestLayout();
	}
	
	/**
	 * Old rectangles and region are cleared first, so fewer than 10 points leaves nothing drawn
	 * and animateForeContours idle. Points are scaled in place from matStandardCred pixels to
	 * frame pixels, changing the caller's array: frame width 600 over a Mat width of 300 gives
	 * scale 2, and (10, 20) becomes (20, 40).
	 */
	protected void showForeContours(Point[] contours) {
		foreContoursRects.clear();
		backgroundRegion=null;
		if(contours.length<10){
			return;
		}
		List<Point> newContours=new ArrayList<Point>(contours.length);
	   	float scale = (float) evaluateResultOfMatting.getFrameWidth()/matStandardCred.width();
		for (Point pt : contours) {
			pt.x*=scale;
			pt.y*=scale;
			newContours.add(pt);
		}
		formForeContours2Path(newContours);
	}
	/**
	 * The contour polygon is clipped to the frame, so XOR with the full frame leaves the frame
	 * minus the polygon. RegionIterator then splits that area into rectangles that onDraw can fill
	 * one by one. The caller guarantees at least one point for get(0).
	 */
	private void formForeContours2Path(List<Point> contours) {
		backgroundRegion=new Region();
		backgroundRegion.set(0, 0, evaluateResultOfMatting.getFrameWidth(), evaluateResultOfMatting.getFrameHeight());
		int size = contours.size();
		formForeContoursPath.reset();
		Point pt=contours.get(0);
		formForeContoursPath.moveTo((float)pt.x, (float)pt.y);
		for (int i = 1; i < size; i++) {
			pt = contours.get(i);
			formForeContoursPath.lineTo((float)pt.x, (float)pt.y);
		}
		formForeContoursPath.close();
		Region contoursRegion=new Region();
		contoursRegion.setPath(formForeContoursPath, backgroundRegion);
		backgroundRegion.op(contoursRegion, Region.Op.XOR);//取差集
		RegionIterator cutoffRegionIter = new RegionIterator(backgroundRegion);
		while( true) {
		    Rect r = new Rect();
		    if( !cutoffRegionIter.next(r)) break;
		    foreContoursRects.add(r);
		}
	}
	
	/**
	 * Removing before posting keeps a single chain of ticks for the current stage, delayed by the
	 * current interval, which the runners shorten once matting is done.
	 */
	protected void animateForeContours() {
		if(backgroundRegion!=null && foreContoursAnimateRunner!=null){
			CredEvaluateCropViewer.this.removeCallbacks(foreContoursAnimateRunner);
			CredEvaluateCropViewer.this.postDelayed(foreContoursAnimateRunner, (long) foreContoursAnimateInterval);
		}
	}
	
	/**
	 * All constructors end in init, which creates the matrices, paints, lock and click wrapper
	 * that the rest of the class uses without null checks.
	 */
	public CredEvaluateCropViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public CredEvaluateCropViewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CredEvaluateCropViewer(Context context) {
		this(context, null);
	}

	/**
	 * The listener actually registered with View is the OnClickListenerWrapper from init; callers'
	 * listeners are stored in its wrapper slot and run after its inner one.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener){
		onClickListener.wrapper=listener;
	}
	/**
	 * @param listener the listener to set
	 */
	public void setListener(ICropViewListener listener) {
		// enableDetailFail is recomputed on every call; a plain ICropViewListener leaves it false,
		// so failures are also shown as text.
		this.listener = listener;
		this.enableDetailFail=false;
		if(listener instanceof ICropViewDetailListener){
			enableDetailFail=true;
			this.detailListener = (ICropViewDetailListener) listener;
		}
	}
	
	public void setMattingDefaultBackgroundColor(int defaultColor) {
		this.mattingBackgroundColorStateList=ColorHelper.createColor(defaultColor);
	}
	
	//自动裁剪并评估
	public void cropAndEvaluate(Mat mat){
		// Shows the raw picture first, which also sets showingScale for the crop rectangle
		// reported later. The result comes back through cropedListener. The start message is held
		// while messageShowable is false.
		if(mat.empty()){
			throw new IllegalArgumentException("orignal mat is empty");
		}
		drawMat(mat);
		
		abortAnimCropping=false;
		CredMatCropper matCropper = new CredMatCropper(cropedListener );
		matCropper.cropByFace(mat);
		showMessage(R.string.credcrop_msg_start);
	}
	
	private CredMatCropper.ICropResultListener cropedListener=new CredMatCropper.ICropResultListener() {
		@Override
		public void onCroped(Mat croped, EvaluateResult evaluateResult) {
			// Keeps the crop result and hands the cropped Mat and its rectangle in raw-picture
			// pixels to showCredOriginalMat, which rescales the rectangle.
			evaluateResultOfCropOriginal=evaluateResult;
			showCredOriginalMat(croped, evaluateResult.getCropRect());
		}
		
		@Override
		public void onCropFail(Exception e) {
			// A listener always hears onCropFail; a detail listener also gets the code or
			// ERR_INTERNAL, otherwise the text is shown. stopAnimateCropping then ends any
			// animation and releases held messages.
			if(listener==null){
				failCrop(e);
			} else {
				listener.onCropFail();
				if(enableDetailFail){
					if(e instanceof IllegalErrCodeException){
						IllegalErrCodeException ee=(IllegalErrCodeException) e;
						int errCode = ee.getErrCode();
						detailListener.onFailManufactureCrop(errCode);
					} else {
						detailListener.onFailManufactureCrop(ERR_INTERNAL);
					}
				} else {
					failCrop(e);
				}
			}
			stopAnimateCropping();
		}
	};
	private EvaluateResult evaluateResultOfCropOriginal;

	public Mat getMatStandardCred(){
		// Returns a clone, so the caller's Mat is independent of the one this view releases.
		return matStandardCred.clone();
	}

	public CredAppraise getScore() {
		return score;
	}
	
	public void getStandardCred(Mat to, boolean replaceDefaultBackgroundColor) {
		// Passing true makes getMattingBackgroundColor skip the custom colour, so the assembly
		// repaints the template or gray background before the copy. Example: Mat 400x500 and crop
		// (0.1, 0.2, 0.8, 0.6) give the region x 40, y 100, width 320, height 300. The custom
		// colour is requested again afterwards unless the user had toggled to the standard one.
		replaceBackgroundAgain(replaceDefaultBackgroundColor);
		org.opencv.core.Rect rect=new org.opencv.core.Rect();
		rect.x= (int) (mattingStandardCred.width() * rectStandardCrop.x);
		rect.y=(int) (mattingStandardCred.height() * rectStandardCrop.y);
		rect.width=(int) (mattingStandardCred.width() * rectStandardCrop.width);
		rect.height=(int) (mattingStandardCred.height() * rectStandardCrop.height);
		Mat mat=new Mat(mattingStandardCred,rect);
		mat.copyTo(to);
		if(replaceDefaultBackgroundColor && !usingStandardBackgroundColor){//换回标准背景色
			replaceBackgroundAgain(false);
		}
	}
	
	private void evaluate(Mat mat) {
		try {
			// The assembly gets its own clone, so releasing matStandardCred here does not affect
			// it; the start colour ignores forced replacement.
			assembly().evaluate(mat.clone(), getMattingBackgroundColor(false));
			showMessage(R.string.credcrop_msg_evaluate);
			Log.w(TAG, "assembly.start();");
		} catch (IllegalStateException e) {
			String msg = "fail creating assembly, java method not found:"+ e.getMessage();
			Log.w(TAG, msg );
			showMessage(msg);
		} catch (IOException e) {
			String msg="fail creating assembly, can't init training file:"+e.getMessage();
			Log.w(TAG,msg);
			showMessage(msg);
		}
	}

	/**
	 * Created once and reused: replaceBackgroundAgain calls it directly and recycle closes it.
	 * Construction can throw, leaving the field null for a later retry.
	 */
	private EvaluateMattingAssembly assembly() throws IllegalStateException,IOException {
		if(assembly==null){
			assembly = new EvaluateMattingAssembly(assemblyListener);
		}
		return assembly;
	}
	
	private IEvaluateMattingListener assemblyListener=new IEvaluateMattingListener() {
		@Override
		public void onEvaluateResult(EvaluateResult evaluateResult) {
			// Evaluation arrives before the contours and the final Mat; it starts the standard
			// crop.
			evaluatedCredOriginal(evaluateResult);
		}

		@Override
		public void onForeContours(Point[] contours) {
			// A new contour set restarts the handshake with onDone and hides any earlier final
			// matting.
			mattingDone=false;
			showFinalMatting=false;
			showForeContours(contours);
		}

		@Override
		public void onDone(Mat mat) {
			// Handshake with the contour animation. If it is still running, onDone only sets
			// mattingDone; the runners speed up and the second one shows the Mat at its end.
			// Without a runner or region the Mat shows at once. When mattingDone is already true,
			// the new Mat is shown directly.
			mattingStandardCred=mat;
			if(mattingDone){
				showMattingMat();
			} else {
				mattingDone=true;
				if(foreContoursAnimateRunner==null || backgroundRegion==null){
					foreContoursBackgroundPainter=null;
					foreContoursMaskPainter=null;
					showMattingMat();
				}
			}
		}
		
		@Override
		public void onFailForeBackground(int errCode) {
			// Same routing as the crop failure: a listener hears onFail, and only without detail
			// support is the text shown here.
			if(listener==null){
				failForeBackground(errCode);
			} else {
				listener.onFail();
				if(enableDetailFail){
					detailListener.onFailForeBackground(errCode);
				} else {
					failForeBackground(errCode);
				}
			}
		}
		
		@Override
		public void onFailEdge(int errCode) {
			if(listener==null){
				failEdge(errCode);
			} else {
				listener.onFail();
				if(enableDetailFail){
					detailListener.onFailEdge(errCode);
				} else {
					failEdge(errCode);
				}
			}
		}
		
		@Override
		public void onFailMatting(int errCode) {
			// Matting failures follow the same routing as the other assembly failures.
			if(listener==null){
				failMatting(errCode);
			} else {
				listener.onFail();
				if(enableDetailFail){
					detailListener.onFailMatting(errCode);
				} else {
					failMatting(errCode);
				}
			}
		}

		@Override
		public void onAppraiseScores(CredAppraise appraiseScores) {
			// Stored for getScore before the listener is told.
			score=appraiseScores;
			if(listener!=null){
				listener.onAppraised();
			}
		}
		
	};

	protected void evaluatedCredOriginal(EvaluateResult evaluateResult) {
		// The standard crop runs 10 ms later on the handler rather than inside this callback.
		evaluateResultOfMatting=evaluateResult;
		showMessage(R.string.credcrop_msg_previewcred);
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				standardCrop(evaluateResultOfMatting);
			}
		}, 10);
		
	}
	/**
	 * Resizes the crop to the evaluation frame so bitmap pixels match contour and crop
	 * coordinates; for example a 300x400 crop with an 600x800 frame is drawn at 600x800, smaller
	 * only if wider than the screen. The contour animation then starts after half an interval, 50
	 * ms by default.
	 */
	private void standardCrop(final EvaluateResult evaluateResult) {
		Mat sizeMat = new Mat();
		double width=evaluateResult.getFrameWidth();
		double height=evaluateResult.getFrameHeight();
		Imgproc.resize(matStandardCred, sizeMat, new Size(width,height));
		drawMat(sizeMat);
		sizeMat.release();
		standardCropIfReady();
		foreContoursAnimateRunner=foreContoursAnimateRunner1;
		CredEvaluateCropViewer.this.postDelayed(new Runnable() {

			@Override
			public void run() {
				animateForeContours();
			}
		}, (long) (foreContoursAnimateInterval/2));
	}
	private void stardardCropRectPath(CredStandardCropper.RectFloat croprect) {
		// Fractions are scaled by the bitmap size: bitmap 600x800 and crop (0.1, 0.05, 0.8, 0.9)
		// give left 60, top 40, right 540, bottom 760.
		float left=bitmap.getWidth()*croprect.x;
		float top=bitmap.getHeight()*croprect.y;
		float right=bitmap.getWidth()*croprect.width + left;
		float bottom=bitmap.getHeight()*croprect.height + top;
		standardMaskRectPath.reset();
		standardMaskRectPath.moveTo(left, top);
		standardMaskRectPath.lineTo(right, top);
		standardMaskRectPath.lineTo(right, bottom);
		standardMaskRectPath.lineTo(left, bottom);
		standardMaskRectPath.close();
		standardMaskRectPath.setFillType(Path.FillType.INVERSE_WINDING);
		// The mask colour follows the drawable state of the XML colour list, or gray without one.
		int defaultColor = Color.GRAY;
		if(standardMaskOutColorStateList!=null){
			defaultColor = standardMaskOutColorStateList.getDefaultColor();
		}
		standardMaskOutRegionPaint.setColor(standardMaskOutColorStateList ==null?defaultColor :standardMaskOutColorStateList.getColorForState(getDrawableState(),defaultColor));
	}
	
	private void showCredOriginalMat(Mat sizeMat, Rect rect) {
		// The rectangle is scaled by the showingScale of the raw picture drawn in cropAndEvaluate,
		// which must still be current, so it matches that bitmap's pixels.
		lock.lock();
		try {
			credOrignalRect = RectUtils.scale(rect, showingScale);
			if(matStandardCred!=null){
				matStandardCred.release();
			}
			matStandardCred=new Mat();
			sizeMat.copyTo(matStandardCred);
		} finally{
			lock.unlock();
		}
		// After 60 ms the animating flag makes the posted layout pass start the crop animation in
		// onMeasure, and evaluation begins on the stored copy.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				animatingCropped=true;
				postRequestLayout();
				evaluate(matStandardCred);
			}
		}, 60);
	}
	
	/**
	 * Returns false while the crop animation runs or no matted Mat exists; the end of the crop
	 * animation then draws the plain crop instead. Showing the Mat clears all messages.
	 */
	protected boolean showMattingMat() {
		boolean show;
		if(animatingCropped || mattingStandardCred==null || mattingStandardCred.empty()){
			show=false;
		} else{
			dismissMessage();
			drawMat(mattingStandardCred);
			this.showFinalMatting=true;
			show=true;
		}
		return show;
	}
	
	/**
	 * 模板图的纵向偏移
	 * @param templeteDrawbleOffsetY
	 */
	public void setTempleteDrawbleOffsetY(int templeteDrawbleOffsetY){
		// Only affects templates applied after this call and the next template measurement.
		this.offset_tmplete_upper=templeteDrawbleOffsetY;
		Log.w(TAG, "offset_tmplete_upper "+offset_tmplete_upper);
	}

	public void setCredTemplete(ICredCategory categoryTemplete) {
		// templeteChanged stays set once a different template instance was seen (identity compare)
		// until it is applied. The same instance again only flips visibility, and only with
		// templeteToggleHiden.
		lock.lock();
		try {
			if(!this.showTemplete){
				return;
			}
			if(!templeteChanged){
				templeteChanged=this.templete!=categoryTemplete;
			}
			if(templeteChanged){
				this.templete=categoryTemplete;
				this.templeteDrawable=getContext().getResources().getDrawable(this.templete.templete());
				showTempleteToggle=true;
				applyTemplete();
				templeteChanged=false;
			} else if(this.templeteToggleHiden){
				showTempleteToggle=!showTempleteToggle?true:false;//toggle switch
				postInvalidate();//redraw
			}
		} finally{
			lock.unlock();
		}
	}

	private void applyTemplete() {
		// Builds the offset standard with the current upper offset, resets the assembly background
		// to the template colour, and recomputes the standard crop if an evaluation exists.
		if(this.templete!=null){
			standard=new CredTempleteStandardOffset(this.templete.standard(), getResources().getDisplayMetrics(),null,0,offset_tmplete_upper);
			replaceBackgroundAgain(false);//换回模板默认背景色
			standardCropIfReady();
		}
	}
	/**
	 * set 0 will remove manufactureCropMask
	 * @param drawableId
	 */
	public void setManufactureCropMask(int drawableId) {
		// Ids of 0 or less remove the mask; framingMaskShow follows whether a drawable was loaded.
		lock.lock();
		try {
			manufactureCropMask=drawableId>0?getResources().getDrawable(drawableId):null;
			framingMaskShow=manufactureCropMask!=null;
			postRequestLayout();
		} finally{
			lock.unlock();
		}
	}
	
	public void recycle() {
		// Marks the view recycled so later drawing stops, then frees the bitmap, the crop Mat and
		// the assembly under the lock.
		lock.lock();
		try {
			this.recycled=true;
			recycleBitmap();
			if(matStandardCred!=null){
				matStandardCred.release();
			}
			if(assembly!=null){
				assembly.close();
			}
		} finally{
			lock.unlock();
		}
        Log.w(TAG, "cropview recycled ");
	}
	
	/**
	 * While animating, a measure pass rebuilds the animation rectangle and schedules a step;
	 * otherwise it recomputes bitmapScale. The mask and template matrices are refreshed on every
	 * pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureWidth=getMeasuredWidth();//finial and set by px
		measureHeight=getMeasuredHeight();
		lock.lock();
		try {
			if(bitmap!=null){
				if(animatingCropped){
					measureAnitatingBitmap(measureWidth,measureHeight);
				} else{
					measureBitmapScale();
				}
			}
		} finally{
			lock.unlock();
		}
		
		if(framingMaskShow){
			measureFramingMask(measureWidth,measureHeight);
		}
		
		if(templeteDrawable!=null){
			measureTempleteDrawable(measureWidth,measureHeight);
		}
	}
	
	/**
	 * Drawing order: background, bitmap, contour mask rectangles, contour background rectangles,
	 * outside-crop mask, framing mask, template. The early return still runs finally, which
	 * restores the outer save.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor==null?Color.BLACK:backgroundColor.getColorForState(getDrawableState(), Color.BLACK));
		canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		lock.lock();
		try {
			if(this.recycled){
				return;
			}
			if(bitmap!=null){
				// An empty animation rectangle means no crop animation, so the whole bitmap is
				// drawn through bitmapMatrix.
				if(credOriginalAnimatingDrawRect==null || credOriginalAnimatingDrawRect.isEmpty()){
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					canvas.setMatrix(bitmapScale);
					canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
					canvas.restore();
				} else{
					// During the crop animation only the crop's source rectangle is drawn, scaled
					// into the moving view rectangle.
					canvas.save(Canvas.MATRIX_SAVE_FLAG );
					canvas.setMatrix(bitmapScale);
					canvas.drawBitmap(bitmap, credOrignalRect, credOriginalAnimatingDrawRect, bitmapPaint);
					canvas.restore();
				}
			}
			// The mask rectangles are painted before the background ones so the fading background
			// covers the fading mask.
			if(!this.foreContoursRects.isEmpty() && (foreContoursMaskPainter!=null || foreContoursBackgroundPainter!=null)){
				Iterator<Rect> ite;
				canvas.save();
				canvas.setMatrix(bitmapScale);
				ite=foreContoursRects.iterator();
				//draw back-mask first, or overlay will occur
				if(foreContoursMaskPainter!=null){
					while(ite.hasNext()){
						canvas.drawRect(ite.next(), foreContoursMaskPainter);
					}
				}
				canvas.restore();
				canvas.save();
				canvas.setMatrix(bitmapScale);
				ite=foreContoursRects.iterator();
				if(foreContoursBackgroundPainter!=null){
					while(ite.hasNext()){
						canvas.drawRect(ite.next(), foreContoursBackgroundPainter);
					}
				}
				canvas.restore();
			}
			if(showFinalMatting ){
				canvas.save();
				canvas.setMatrix(bitmapScale);
				canvas.drawPath(standardMaskRectPath, standardMaskOutRegionPaint);
				canvas.restore();
			}
			if(framingMaskShow){
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.setMatrix(framingMatrix);
				manufactureCropMask.draw(canvas);
				canvas.restore();
			}
			// The template waits for a crop and for the end of the crop animation.
			if(matStandardCred!=null && !animatingCropped && templeteDrawable!=null && showTempleteToggle){
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.setMatrix(templeteMatrix);
				templeteDrawable.draw(canvas);
				canvas.restore();
			}
		} finally{
			lock.unlock();
			canvas.restore();
		}
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Load attributes
		setWillNotDraw(false);
		// Created before anything else because the attribute handling below may call locked code.
		lock = new ReentrantLock();
		
		bitmapMatrix=new Matrix();
		bitmapScale=new Matrix();
		
		bitmapMatrix.setValues(bitmapMatrixValues);
		bitmapScale.setValues(bitmapMatrixValues);
		
		bitmapPaint=new Paint(Paint.ANTI_ALIAS_FLAG);

		templeteMatrix=new Matrix();
		templeteMatrix.setValues(bitmapMatrixValues);
		framingMatrix=new Matrix();
		framingMatrix.setValues(bitmapMatrixValues);
		cropCredBackgroundPaint=new Paint();
		cropCredBackgroundPaint.setStyle(Paint.Style.FILL);
		cropOuterPaint=new Paint();
		cropOuterPaint.setStyle(Paint.Style.FILL);
		standardMaskOutRegionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		standardMaskOutRegionPaint.setStyle(Paint.Style.FILL);
		standardMaskOutRegionPaint.setColor(Color.GRAY);
		standardMaskRectPath = new Path();
		
		foreContoursRects = new ArrayList<Rect>();
		formForeContoursPath=new Path();
		
		bitmapMatrix=new Matrix();
		bitmapMatrix.setValues(bitmapMatrixValues);

		// Attributes are read in the order the TypedArray reports them; durations fall back to the
		// current field values.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CredEvaluateViewer, defStyle, 0);
		final int N = a.getIndexCount();
		int index;
		int attr;
		for (int i = 0; i < N; i++) {
			index = i;
			attr = a.getIndex(index);
			if ( attr==R.styleable.CredEvaluateViewer_android_background) {
				backgroundColor=a.getColorStateList(attr);
			} else if ( attr==R.styleable.CredEvaluateViewer_templeteToggleHiden) {
				templeteToggleHiden=a.getBoolean(attr, false);
			} else if ( attr==R.styleable.CredEvaluateViewer_templeteOffsetY) {
				setTempleteDrawbleOffsetY(a.getDimensionPixelSize(attr,0));
			} else if ( attr==R.styleable.CredEvaluateViewer_showTemplate) {
				setShowTemplete(a.getBoolean(attr, showTemplete));
			} else if ( attr==R.styleable.CredEvaluateViewer_mattingAnimDuration1) {
				setMattingAnimDuration1(a.getInt(attr, getMattingAnimDuration1()));
			} else if ( attr==R.styleable.CredEvaluateViewer_mattingAnimDuration2) {
				setMattingAnimDuration2(a.getInt(attr, getMattingAnimDuration2()));
			} else if ( attr==R.styleable.CredEvaluateViewer_mattingBackgroundColor) {
				mattingBackgroundColorStateList=a.getColorStateList(attr);
			} else if ( attr==R.styleable.CredEvaluateViewer_standardMaskOutColor) {
				standardMaskOutColorStateList=a.getColorStateList(attr);
			}
		}
		a.recycle();
		// The wrapper stays registered for the view's lifetime; setOnClickListener only fills its
		// wrapper slot.
		OnClickListenerWrapper listener = new OnClickListenerWrapper();
		super.setOnClickListener(listener);
		CredEvaluateCropViewer.this.onClickListener=listener;
		if(this.mattingBackgroundColorStateList!=null){
			setLongClickable(true);
			// Each long click flips between the custom colour and the template or gray background
			// and asks the assembly to repaint.
			setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					usingStandardBackgroundColor=!usingStandardBackgroundColor;
					replaceBackgroundAgain(false);
					return true;
				}
			});
		}
	}

	private void drawMat(Mat sizeMat) {
		// Converts the Mat into the shared bitmap, reusing it when the size matches. The temporary
		// Mat from downscaling is released, but never the caller's.
		lock.lock();
		try {
			if(this.recycled){
				return;
			}
			
			Mat temp=normalizeShowingMat(sizeMat);
			
			//init bitmap
			int imgWidth=temp.width();
			int imgHeight=temp.height();
			bitmapInit(imgWidth,imgHeight);
			
			//draw original
			Utils.matToBitmap(temp, bitmap, false);
			if(temp!=sizeMat){
				temp.release();
			}
			postInvalidate();
		} finally{
			lock.unlock();
		}
	}
	
	private Mat normalizeShowingMat(Mat origin) {
		// Example: screen width 1080 and a 2160x2880 Mat give showingScale 0.5 and a 1080x1440
		// copy. Narrower Mats are returned as is with scale 1.
		showingScale=1.0f;
		Mat temp;
		float maxWidth = JoyeEnvironment.Instance.getScreenWidth();//屏幕可渲染的最大宽度
		if(origin.width()>maxWidth){
			showingScale=maxWidth/origin.width(); //to set crop's rect
			float toWidth=origin.width()*showingScale;
			float toHeight=origin.height()*showingScale;
			Size sz=new Size(toWidth, toHeight);
			temp=new Mat();
			Imgproc.resize(origin, temp, sz);
		} else{
			temp=origin;
		}
		return temp;
	}
	
	private void bitmapInit(int imgWidth, int imgHeight) {
		// A size change frees the old bitmap first; RGB_565 stores no alpha channel.
		lock.lock();
		try {
			if(bitmap!=null && (bitmap.getWidth()!=imgWidth || bitmap.getHeight()!=imgHeight)){
				recycleBitmap();
			}
			if(bitmap==null){
				bitmap=Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
				Log.w(TAG, "create bitmap + w "+imgWidth +" h "+imgHeight );
			}
		} finally{
			lock.unlock();
		}
	}

	/**
	 * 回收bitmap
	 */
	private void recycleBitmap() {
		// Sets the field to null even for a bitmap that was already recycled elsewhere.
		if(bitmap!=null){
			if(!bitmap.isRecycled()){
				bitmap.recycle();
				bitmap=null;
				Log.w(TAG, "recycleBitmap");
			}
		}
		bitmap=null;
	}
	
	/**
	 * Removing first collapses several requests made before the next message into one layout pass.
	 */
	private void postRequestLayout(){
		removeCallbacks(requestLayout);
		post(requestLayout);
	}

	private void measureFramingMask(int measureWidth2, int measureHeight2) {
		// Scales the mask to the view width; for example view 1080x1920 and mask 540x800 give
		// fscale 2 and an overrideHeight of 960, and the matrix then shifts it down by (960 - 800)
		// / 2 = 80 view pixels.
		int fw=manufactureCropMask.getIntrinsicWidth();
		int fh=manufactureCropMask.getIntrinsicHeight();
		float fscale = measureWidth2/Float.valueOf(fw);//适配
		manufactureCropMask.setBounds(0, 0, fw, fh);
		float overrideHeight=measureHeight2/fscale;
		float offsetY = (overrideHeight - fh)/2;
		framingMatrix.setScale(fscale, fscale);
		framingMatrix.postTranslate(0, offsetY);
	}
	
	private void measureAnitatingBitmap(int measureWidth2, int measureHeight2) {
		// Maps the crop rectangle from bitmap pixels to view pixels with the fit-to-width scale:
		// view width 1080 and bitmap width 540 give 2, so (100, 150, 300, 400) becomes (200, 300,
		// 600, 800). bitmapScale becomes identity because this rectangle is already in view
		// coordinates.
		int bmWidth=bitmap.getWidth();
		float scale = measureWidth2/Float.valueOf(bmWidth);//适配
		float left=credOrignalRect.left*scale;
		float top=credOrignalRect.top*scale;
		float right=credOrignalRect.right*scale;
		float bottom=credOrignalRect.bottom*scale;
		credOriginalAnimatingDrawRect = new RectF(left, top, right, bottom);
		bitmapScale.setScale(1, 1);
		animateCropedMat();
	}
	
	private void animateCropedMat() {
		// Reschedules the centring step every 10 ms unless the animation was aborted.
		removeCallbacks(animateCropedMatRunnable);
		if(!abortAnimCropping){
			postDelayed(animateCropedMatRunnable, 10);
		}
	}
	protected void animateCropedMatMoveToUpper() {
		// Moves to the growing stage, cancelling any pending centring tick so only one runnable
		// drives bitmapScale.
		if(abortAnimCropping){
			stopAnimateCropping();
		}else{
			removeCallbacks(animateCropedMatRunnable);
			removeCallbacks(animateCropedMatRunnable2);
			postDelayed(animateCropedMatRunnable2, 10);
		}
	}
	
	/**
	 * First stage: moves the crop to the view centre by translating bitmapScale. Zero remaining
	 * offsets on both axes mark the first tick. Each tick subtracts a step from the remaining
	 * offsets; when a remainder falls below its step the step shrinks to it. When both reach zero
	 * the second stage starts.
	 */
	private Runnable animateCropedMatRunnable=new Runnable() {
		private int INTEVER_MOVECENTER;
		private float stepX;
		private float stepY;
		private float centerXOffset;
		private float centerYOffset;
		
		@Override
		public void run() {
			if(abortAnimCropping ){
				stopAnimateCropping();
			}else{
				if(centerXOffset==0 && centerYOffset==0){
					// The hardware layer lasts until the second stage finishes and sets software
					// again.
					CredEvaluateCropViewer.this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					float destCenterX=measureWidth/2.0f;
					float destCenterY=measureHeight/2.0f;
					// The dominant axis moves measureHeight/80 px per tick and the other axis
					// proportionally: height 1920 gives 24, and offsets (240, -120) give steps 24
					// and -120/(240/24) = -12.
					INTEVER_MOVECENTER=measureHeight/80;
					centerXOffset=destCenterX-credOriginalAnimatingDrawRect.centerX();
					stepX=centerXOffset==0?0:
						(centerXOffset>0?INTEVER_MOVECENTER:-INTEVER_MOVECENTER);
					centerYOffset=destCenterY-credOriginalAnimatingDrawRect.centerY();
					stepY=centerYOffset==0?0:
						(centerYOffset>0?INTEVER_MOVECENTER:-INTEVER_MOVECENTER);
					if(Math.abs(centerXOffset)>Math.abs(centerYOffset)){
						stepY=centerYOffset/(centerXOffset/stepX);
					} else {
						stepX=centerXOffset/(centerYOffset/stepY);
					} 
					if(listener!=null){
						listener.onAnimateCroppedStart();
					}
				}
				//x
				if(stepX!=0){
					centerXOffset=centerXOffset-stepX;
					if(Math.abs(centerXOffset)<Math.abs(stepX)){
						stepX=centerXOffset;
					}
				} 
				//y
				if(stepY!=0){
					centerYOffset=centerYOffset-stepY;
					if(Math.abs(centerYOffset)<Math.abs(stepY)){
						stepY=centerYOffset;
					}
				}
				//x,y
				if(stepX!=0 || stepY!=0){
					bitmapScale.postTranslate(stepX, stepY);
				}
				
				invalidate();
				if(centerXOffset==0 && centerYOffset==0){
					animateCropedMatMoveToUpper();
				} else{
					animateCropedMat();
				}
			}
		}
	};
	/**
	 * Second stage: recentres the rectangle itself, then grows it each tick while lifting its top.
	 * It ends when the width equals measureWidth and the top is 0.
	 */
	private Runnable animateCropedMatRunnable2=new Runnable() {
		private int INTEVER_MOVECENTER;
		private boolean started=false;
		private float scale;
		
		@Override
		public void run() {
			if(abortAnimCropping ){
				stopAnimateCropping();
			}else{
				if(started==false){
					started=true;
					// bitmapScale loses the first stage's translation, so the rectangle is moved
					// to the centre directly and the picture stays in place.
					bitmapScale.reset();
					bitmapScale.setScale(1, 1);
					scale = Float.valueOf(credOriginalAnimatingDrawRect.height())/Float.valueOf(credOriginalAnimatingDrawRect.width());
					float destCenterX=measureWidth/2.0f;
					float destCenterY=measureHeight/2.0f;
					// Half-height/40 px per tick, for example 960/40 = 24; scale keeps the
					// height-to-width ratio fixed while growing.
					INTEVER_MOVECENTER=(int) (destCenterY/40);
					float centerXOffset=destCenterX-credOriginalAnimatingDrawRect.centerX();
					float centerYOffset=destCenterY-credOriginalAnimatingDrawRect.centerY();
					credOriginalAnimatingDrawRect.set(credOriginalAnimatingDrawRect.left+centerXOffset, credOriginalAnimatingDrawRect.top+centerYOffset, credOriginalAnimatingDrawRect.right+centerXOffset, credOriginalAnimatingDrawRect.bottom+centerYOffset);
					framingMaskShow=false;
					invalidate();
				}else{
					float width = credOriginalAnimatingDrawRect.width();
					width=width+INTEVER_MOVECENTER;
					if(width>measureWidth){
						// Clamped ticks also speed up the lift of the top by 3 px each.
						INTEVER_MOVECENTER=INTEVER_MOVECENTER+3;
						width=measureWidth;
					}
					float top = credOriginalAnimatingDrawRect.top;
					float left = (measureWidth-width)/2.0f;
					float height = width * scale;
					top=top-INTEVER_MOVECENTER;
					if(top<0){
						top=0;
					}
					credOriginalAnimatingDrawRect.set(left,top,left+width, top+height);
					invalidate();
					if(width==measureWidth && top==0){
						started=false;
						animatingCropped=false;
						messageShowable=true;
						// Emptying the rectangle makes onDraw draw the whole bitmap again. The
						// matted Mat is shown if ready, otherwise the plain crop, and held
						// messages are released.
						credOriginalAnimatingDrawRect.set(0, 0, 0, 0);
						CredEvaluateCropViewer.this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
						if(!showMattingMat()){
							drawMat(matStandardCred);
						}
						requestLayout();
						showPendingMessage();
						if(listener!=null){
							listener.onAnimateCroppedFinish();
						}
						return;
					}
				}
				animateCropedMatMoveToUpper();
			}
		}
	};

	
	private void measureTempleteDrawable(int measureWidth2, int measureHeight2) {
		// Scales the template to the view width. The shift is applied before the scale, so it
		// moves by offset × fscale² view pixels: drawable width 540 in a 1080 view and offset 10
		// move it up 40 px.
		int fw=templeteDrawable.getIntrinsicWidth();
		int fh=templeteDrawable.getIntrinsicHeight();
		float fscale = measureWidth2/Float.valueOf(fw);//适配
		templeteDrawable.setBounds(0, 0, fw, fh);
		templeteMatrix.setScale(fscale, fscale);
		templeteMatrix.preTranslate(0, -(offset_tmplete_upper*fscale)); //修正偏移
	}
	
	//参考图，输出裁边
	private void standardCropIfReady() {
		// Does nothing until an evaluation result exists. It uses matStandardCred size and
		// standard id 0 when no template is set, then rebuilds the mask path and the layout.
		if(evaluateResultOfMatting!=null){
			CredStandardCropper standardcropper=new CredStandardCropper(matStandardCred.width(), matStandardCred.height(),
					evaluateResultOfMatting.getFace().face(),evaluateResultOfMatting.getHeadtopPt(),
					evaluateResultOfMatting.getFace().getEyeLeft(),evaluateResultOfMatting.getFace().getEyeRight(),
					evaluateResultOfMatting.getFace().jaw());
			rectStandardCrop = standardcropper.crop(templete==null?0:templete.standard().getStandardId());
			Log.w(TAG, "standard crop result: "+rectStandardCrop.toString());
			stardardCropRectPath(rectStandardCrop);
			postRequestLayout();
		}
	}

	private void replaceBackgroundAgain(boolean replaceDefaultBackgroundColor) {
		// Repaints only after matting finished and while a template is set; otherwise the call has
		// no effect.
		if(mattingDone){//换背景色
			if(templete!=null){
				assembly.replaceBackground(getMattingBackgroundColor(replaceDefaultBackgroundColor));
			}
		}
	}

	private int getMattingBackgroundColor(boolean replaceDefaultBackgroundColor) {
		int backgroundColorDefault=Color.GRAY;
		// The custom colour wins only when one exists, the user has not toggled to standard, and
		// no replacement is forced; otherwise the template colour or gray is used.
		if(mattingBackgroundColorStateList!=null && !usingStandardBackgroundColor && !replaceDefaultBackgroundColor){//指定背景色
			backgroundColorDefault = mattingBackgroundColorStateList.getColorForState(getDrawableState(),mattingBackgroundColorStateList.getDefaultColor());
		}else{//模板背景色或默认背景色
			if(templete==null){//默认背景色
				backgroundColorDefault=Color.GRAY;
			}else{//模板背景色
				backgroundColorDefault=getResources().getColor(this.templete.backgroundColor());
			}
		}
		return backgroundColorDefault;
	}
	
	private void measureBitmapScale() {
		// Aligns the bitmap's standard crop under the template's crop box. Translating by T/scale
		// - crop before scaling maps the crop corner exactly onto T. Example: template width 540
		// in a 1080 view gives fscale 2; crop corner (20, 40) and right edge 270 give (40, 80) and
		// width 500. A 600-wide frame with crop x 0.1 and width 0.8 gives 480 px, scale ≈1.042,
		// and the corner at 60 lands on 40.
		if(templeteDrawable!=null && standard!=null && evaluateResultOfMatting!=null && rectStandardCrop!=null){
			int fw=templeteDrawable.getIntrinsicWidth();
			float fscale = measureWidth/Float.valueOf(fw);//适配
			float templeteCropTLX = standard.getCropTLX()*fscale;
			float templeteCropTLY = standard.getCropTLY()*fscale;
			float templeteCropWidth = standard.getCropBRX()-standard.getCropTLX();
			templeteCropWidth*=fscale;
			
			float mattingWidth = evaluateResultOfMatting.getFrameWidth();
			float mattingHeight = evaluateResultOfMatting.getFrameHeight();
			
			float scale = templeteCropWidth/(rectStandardCrop.width*mattingWidth);

			bitmapScale.reset();

			float cropx=mattingWidth * rectStandardCrop.x;
			float cropy=mattingHeight * rectStandardCrop.y;
			bitmapScale.setTranslate(templeteCropTLX/scale-cropx, templeteCropTLY/scale-cropy);
			
			bitmapScale.postScale(scale, scale,0,0);
		} else{
			//按宽度缩放
			int bmWidth=bitmap.getWidth();
			// Without a full template setup the bitmap is only scaled to the view width.
			float scale = measureWidth/Float.valueOf(bmWidth);//适配
			bitmapScale.setScale(scale, scale,0,0);
		}
	}

	/**
	 * Shows error text, else progress text, else dismisses the dialog. The dialog is created
	 * lazily and kept until both texts are null.
	 */
	private Runnable progressShowRunner=new Runnable() {
		
		@Override
		public void run() {
			if(failMessage!=null){
				showDlgIfNot();
				progressDlg.errMessage(failMessage);
			} else if(message!=null){
				showDlgIfNot();
				progressDlg.showMessage(message);
			} else {
				if(progressDlg!=null){
					progressDlg.dismiss();
					progressDlg=null;
				}
			}
		}
		private void showDlgIfNot() {
			if(progressDlg==null){
				progressDlg=new CredEvaluateCropProgressDialog(getContext());
				progressDlg.show();
			}
		}
	};
	/**
	 * Tick delay in ms for the contour animation; reset to 100 at the start of the first stage and
	 * halved when matting completes mid-stage.
	 */
	private float foreContoursAnimateInterval=100;
	/**
	 * Stage lengths in ms; they set the first alpha steps before the per-tick growth applies.
	 */
	private int mattingAnimDuration1=1200;
	private int mattingAnimDuration2=12000;
	
	/**
	 * Set by onDone and reset by onForeContours; both contour runners read it to speed up and to
	 * decide whether to show the matted Mat at the end.
	 */
	private boolean mattingDone=false;
	private OnClickListenerWrapper onClickListener;
	
	
	private void showPendingMessage() {
		// Nothing is posted while messages are held; the text stays in the fields for a later
		// call.
		boolean showPending = messageShowable && !animatingCropped;
		if(showPending){
			Handler handler = getHandler();
			handler.removeCallbacks(progressShowRunner);
			handler.post(progressShowRunner);
		}
	}
	/**
	 * Caches the attached handler and falls back to a main-looper handler while detached, so
	 * message and standard-crop posts never get a null handler.
	 */
	@Override
	public Handler getHandler() {
		Handler handler=super.getHandler();
		if(handler!=null){
			myHandler=handler;
		}else if(myHandler==null){
			myHandler=new Handler(Looper.getMainLooper());
		}
		return myHandler;
	}
	private void dismissMessage() {
		// Clears both texts; callers that set a new one right after replace the posted dismissal,
		// because the same runnable is removed and posted again.
		lock.lock();
		try {
			message=null;
			failMessage=null;
			showPendingMessage();
		} finally{
			lock.unlock();
		}
	}
	/**
	 * Text given here goes into failMessage, so it is shown as an error.
	 */
	protected void showMessage(String errmsg) {
		lock.lock();
		try {
			this.failMessage =errmsg;
			showPendingMessage();
		} finally{
			lock.unlock();
		}
	}
	
	/**
	 * Progress text; an existing failMessage still takes precedence when the dialog updates.
	 */
	private void showMessage(int messageId) {
		lock.lock();
		try {
			this.message =getResources().getString(messageId);
			showPendingMessage();
		} finally{
			lock.unlock();
		}
	}
	
	/**
	 * First contour stage: fades a white mask in over the area outside the foreground until its
	 * alpha passes 210, then hands over to the second stage.
	 */
	private Runnable foreContoursAnimateRunner1 = new Runnable() {
		private int maskColor = Color.WHITE;
		private int maskAlpha=0;
		private float maskAlphaStep=0;
		private int maskAnimateEndAlpha = 210;
		private boolean speed=false;
		@Override
		public void run() {
			// An alpha of 0 marks a fresh start. With 1200 ms and 100 ms ticks the step is 210/12
			// = 17.5, at least 1.
			if(maskAlpha<=0){//维护设置
				foreContoursAnimateInterval=100;
				maskAlphaStep=maskAnimateEndAlpha/(getMattingAnimDuration1()/foreContoursAnimateInterval);
				foreContoursMaskPainter=new Paint(Paint.ANTI_ALIAS_FLAG);
				foreContoursMaskPainter.setStyle(Paint.Style.FILL);
				foreContoursBackgroundPainter=null;
				maskAlphaStep = Math.max(1f, maskAlphaStep);
			}
			// The first tick after matting completes doubles the step and halves the interval;
			// later ticks grow the step 30% instead of 5%.
			if(mattingDone && !speed){
				speed=true;
				maskAlphaStep=maskAlphaStep*2;
				foreContoursAnimateInterval/=2.0;
			} else if(speed){
				maskAlphaStep=(float)(maskAlphaStep*1.3);
			} else {
				maskAlphaStep=(float)(maskAlphaStep*1.05);
			}
			// The colour takes the alpha from before this tick's increase, so the first tick is
			// fully transparent; adding the float step to the int alpha drops the fraction.
			maskColor=Color.argb(maskAlpha, Color.red(maskColor),Color.green(maskColor), Color.blue(maskColor));
			foreContoursMaskPainter.setColor(maskColor);
			maskAlpha+=maskAlphaStep;

			if(maskAlpha>maskAnimateEndAlpha){
				foreContoursAnimateRunner=foreContoursAnimateRunner2;//第二阶段动画
				maskAlpha=0;
				speed=false;
			}
			CredEvaluateCropViewer.this.invalidate();
			CredEvaluateCropViewer.this.animateForeContours();
		}
	};
	
	/**
	 * Second contour stage: fades the matting background colour in over the same rectangles while
	 * fading the white mask out. It ends when the background alpha passes 180.
	 */
	private Runnable foreContoursAnimateRunner2 = new Runnable() {
		private int standardBackgroundColor=Color.RED;
		private int backgroundAlpha = 0;
		private float backgroundAlphaStep=0;
		private int backgroundAnimateEndAlpha = 180;
		private boolean speed=false;
		private int maskColor = Color.GRAY;
		private int maskAlpha=255;
		private float maskAlphaStep=0;
		@Override
		public void run() {
			if(backgroundAlpha<=0){//维护设置
				standardBackgroundColor=getMattingBackgroundColor(false);
				// With 12000 ms and a 100 ms interval the background step is 180/120 = 1.5; the
				// mask step is its current alpha over the same tick count, at least 1.
				backgroundAlphaStep=backgroundAnimateEndAlpha/(getMattingAnimDuration2()/foreContoursAnimateInterval);//改变动画时长
				foreContoursBackgroundPainter=new Paint(Paint.ANTI_ALIAS_FLAG);
				foreContoursBackgroundPainter.setStyle(Paint.Style.FILL);
				//拿到上一次的遮罩颜色
				maskColor=foreContoursMaskPainter.getColor();
				// The mask fade-out starts from the alpha the first stage last set.
				maskAlpha=Color.alpha(maskColor);
				maskAlphaStep=maskAlpha/(getMattingAnimDuration2()/foreContoursAnimateInterval);

				backgroundAlphaStep = Math.max(1f, backgroundAlphaStep);
				maskAlphaStep = Math.max(1f, maskAlphaStep);
				if(mattingDone){
					backgroundAlphaStep=backgroundAlphaStep*2;
				}
			}
			//算法加速
			if(mattingDone && !speed){
				// Same speed-up as the first stage: step doubled and interval halved once, then
				// 30% growth per tick.
				speed=true;
				backgroundAlphaStep=backgroundAlphaStep*2;
				foreContoursAnimateInterval/=2.0;
			} else if(speed){
				backgroundAlphaStep=(float)(backgroundAlphaStep*1.3);
				maskAlphaStep=(float)(maskAlphaStep*1.3);
			} else {
				backgroundAlphaStep=(float)(backgroundAlphaStep*1.05);
				maskAlphaStep=(float)(maskAlphaStep*1.05);
			}
			standardBackgroundColor=Color.argb(backgroundAlpha, Color.red(standardBackgroundColor),Color.green(standardBackgroundColor), Color.blue(standardBackgroundColor));
			foreContoursBackgroundPainter.setColor(standardBackgroundColor);
			backgroundAlpha+=backgroundAlphaStep;
			//已经有了背景颜色,逐渐变没
			if(maskAlpha>0){
				// The mask paint is dropped once its alpha reaches 0 so onDraw stops drawing it.
				maskColor=Color.argb(maskAlpha, Color.red(maskColor),Color.green(maskColor), Color.blue(maskColor));
				foreContoursMaskPainter.setColor(maskColor);
				maskAlpha=(int)(maskAlpha-maskAlphaStep);
			}else if(foreContoursMaskPainter!=null){
				foreContoursMaskPainter=null;
			}

			if(backgroundAlpha>backgroundAnimateEndAlpha){
				// Clearing the runner ends the chain. If matting is still running, the progress
				// text is shown and onDone later finds no runner and shows the Mat itself.
				foreContoursAnimateRunner=null;
				backgroundAlpha=0;
				speed=false;
				if(mattingDone){
					foreContoursBackgroundPainter=null;
					foreContoursMaskPainter=null;
					showMattingMat();
				} else {
					showMessage(R.string.credcrop_msg_matting);
				}
			} else {
				animateForeContours();
			}
			CredEvaluateCropViewer.this.invalidate();
		}
	};
	
	/**
	 * Runs the inner listener first and then the one given to setOnClickListener; either may be
	 * null.
	 */
	static class OnClickListenerWrapper implements View.OnClickListener {
		View.OnClickListener inner;
		View.OnClickListener wrapper;
		
		@Override
		public void onClick(View v) {
			if(inner!=null){
				inner.onClick(v);
			}
			if(wrapper!=null){
				wrapper.onClick(v);
			}
		}
	}
	
	/**
	 * Only read by setCredTemplete; turning it off after a template was applied leaves that
	 * template in place.
	 */
	private void setShowTemplete(boolean showingTempleteTmpl) {
		this.showTemplete = showingTempleteTmpl;
	}
	public int getMattingAnimDuration1() {
		return mattingAnimDuration1;
	}
	/**
	 * Takes effect the next time the first contour stage starts and computes its step.
	 */
	public void setMattingAnimDuration1(int mattingAnimDuration1) {
		this.mattingAnimDuration1 = mattingAnimDuration1;
	}
	public int getMattingAnimDuration2() {
		return mattingAnimDuration2;
	}
	/**
	 * Takes effect the next time the second contour stage starts and computes its steps.
	 */
	public void setMattingAnimDuration2(int mattingAnimDuration2) {
		this.mattingAnimDuration2 = mattingAnimDuration2;
	}
}
