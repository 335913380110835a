/*
 * Evaluates a portrait photo on a worker thread and cuts the person out of its background. run()
 * loads an image from a Uri or a given Mat, scaled down to the screen width. It then scores
 * sharpness and colour cast, detects a face and classifies the background. Next it builds a
 * grabCut mask from the face rect and contour hulls, refines it, and derives the silhouette, head
 * top, head and face widths and gravity centres. Each result goes into one EvaluateResult and is
 * reported to the listener as found; with a debug listener every step waits on a shared lock
 * condition until nextStep() or close() signals it.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.controller.CredCamBackgroundDetector;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Thread that loads an image, detects the face and evaluates the photo quality.
 */
public class EvaluateAssembly extends Thread {
	private static final String TAG = EvaluateAssembly.class.getSimpleName();

    private final CameraProfile cameraProfile;
    /**
     * Source image path; loadImage ignores it whenever orginalMat is set.
     */
    private final Uri file;
	/**
	 * Caller's Mat; loadMat reads it only through a resized copy and never releases it.
	 */
	private final Mat orginalMat;
	private final IEvaluateAssemblyListener listener;
	private final IEvaluateAssemblyDebugerListener debugListener;
	/**
	 * Single result object filled step by step; the same instance is passed to the success and
	 * failure callbacks.
	 */
	private final EvaluateResult evaluate;

	/**
	 * Fraction of the threshold width used as the erosion kernel side in erodedContours; the side
	 * is clamped to at least 1 pixel.
	 */
	private float erodedRate;

	/**
	 * RGB fill colour for pixels outside the cutout, built from an Android colour int in
	 * setCutoutBg.
	 */
	private Scalar cutoutBg;
	/**
	 * Set once run() has drawn the first cutout; until then setCutoutBg only stores the colour,
	 * because mat and mask do not yet exist.
	 */
	private boolean cutouted;
	/**
	 * grabCut label mask (0 background, 1 foreground, 2 probable background, 3 probable
	 * foreground); like mat it outlives run() and is released by close() or by run()'s finally
	 * block.
	 */
	private Mat mask;
	Mat mat = null;

	/**
	 * Guarded by lock and never cleared, so a closed instance stays cancelled.
	 */
	private boolean cancel;
	/**
	 * True from the start of run() to its finally block; close() reads it under the lock to decide
	 * who releases mat and mask.
	 */
	private volatile boolean running;
	/**
	 * Shared by close(), nextStep(), isCancel() and waitSignal(); in debug mode the condition is
	 * where run() waits between steps.
	 */
	private Lock lock;
	private Condition condition;
	/**
	 * When true, run() also computes debug histograms, face skin width and balance, and an edge
	 * map of the background.
	 */
	private final boolean executeCutoff;
	/**
	 * Downscale divisor set by loadImage and passed to onSize.
	 */
	private float scale;

	/**
	 * 
	 * @param listener
	 * @param file
	 *            if file is null, use the path given by Storage.picFilePath().
	 */
	public EvaluateAssembly(IEvaluateAssemblyListener listener, Uri file, final EvaluateResult result) {
		this(listener, file, result, Color.RED, null, false);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Uri file) {
		this(listener, file, null, Color.RED, null, false);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Mat mat, final EvaluateResult result) {
		this(listener, mat, result, Color.RED, null, false);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Mat mat) {
		this(listener, mat, null, Color.RED, null, false);
	}


	public EvaluateAssembly(IEvaluateAssemblyListener listener, Uri uri, final EvaluateResult result, int cutoutBGColor,
			IEvaluateAssemblyDebugerListener stepByStepListener, boolean excuteCutoff) {
		this(listener, uri, null, result, cutoutBGColor, stepByStepListener, excuteCutoff);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Uri uri, int cutoutBGColor,
			IEvaluateAssemblyDebugerListener stepByStepListener, boolean excuteCutoff) {
		this(listener, uri, null, null, cutoutBGColor, stepByStepListener, excuteCutoff);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Mat mat, final EvaluateResult result, int cutoutBGColor,
			IEvaluateAssemblyDebugerListener stepByStepListener, boolean excuteCutoff) {
		this(listener, null, mat, result, cutoutBGColor, stepByStepListener, excuteCutoff);
	}

	public EvaluateAssembly(IEvaluateAssemblyListener listener, Mat mat, int cutoutBGColor,
			IEvaluateAssemblyDebugerListener stepByStepListener, boolean excuteCutoff) {
		this(listener, null, mat, null, cutoutBGColor, stepByStepListener, excuteCutoff);
	}

	private EvaluateAssembly(IEvaluateAssemblyListener listener, Uri uri, Mat mat, final EvaluateResult result,
			int cutoutBGColor, IEvaluateAssemblyDebugerListener stepByStepListener, boolean excuteCutoff) {
		this.listener = listener;
		// A null uri falls back to the storage picture path even when a Mat is given; loadImage
		// then ignores that path.
		this.file = (uri == null) ? Uri.fromFile(Storage.picFilePath()) : uri;
		this.orginalMat = mat;
		this.debugListener = stepByStepListener;
		this.lock = new ReentrantLock();
		this.condition = lock.newCondition();
		// Runs before any mask exists; cutouted is still false, so no cutout is drawn here.
		setCutoutBg(cutoutBGColor);
		this.executeCutoff = excuteCutoff;
        cameraProfile = CameraProfile.get();

		if(result == null)
			evaluate = new EvaluateResult();
		else
			evaluate = result;
	}

	/**
	 * Redraws the cutout in the new colour once run() has set cutouted, reusing the kept mat and
	 * mask, so it must come before close() releases them. The Mat handed to onCutout is released
	 * as soon as the callback returns.
	 */
	public void setCutoutBg(int cutoutBGColor) {
		cutoutBg = new Scalar(Color.red(cutoutBGColor), Color.green(cutoutBGColor), Color.blue(cutoutBGColor));
		if (cutouted) {
			Mat cutout = null;
			try {
				cutout = cutout(mat, mask, cutoutBg, new Scalar(3));
				listener.onCutout(cutout);
			} finally {
				if (cutout != null)
					cutout.release();
			}
		}
	}

	/**
	 * Setting cancel and then signalling wakes a run() blocked in waitSignal(), which then throws
	 * "user cancel". mat and mask are released here, or by run() itself if it is still working,
	 * rather than always at the end of run() so setCutoutBg() can still use them.
	 */
	public void close() {
		lock.lock();
		try {
			this.cancel = true;
			condition.signal();
			if (!running && mat != null)
				mat.release();
			if (!running && mask != null) {
				mask.release();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Reads cancel under the lock so that a close() from another thread is seen.
	 */
	private boolean isCancel() {
		lock.lock();
		try {
			return cancel;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Each stage stores into evaluate, notifies the listener and then calls waitingIfCancel. A
	 * true return, meaning a cancel outside debug mode, ends the run quietly. A cancel in debug
	 * mode throws InterruptedException, which ends in onFailed.
	 */
	public void run() {
		// A close() before start means no image is loaded and running never becomes true.
		if (isCancel())
			return;
        Mat gray = null;
		// Set before loading, so a concurrent close() leaves mat and mask for the finally block to
		// release.
		running = true;
		try {
			mat = loadImage();
			evaluate.evaluateSize(mat.width(), mat.height());
			listener.onSize(mat.width(), mat.height(), scale);
			listener.onRGBLoad(mat);
			if (waitingIfCancel())
				return;
            gray = CVUtils.rgb2gay(mat);
			if (debugListener != null)
				debugListener.onGrayLoad(gray);
			if (waitingIfCancel())
				return;
			Defrtodetect def = new Defrtodetect();
			defEvaluate(def, mat, gray);
			// Throws IllegalStateException when no face is found, which skips every later step and
			// leads to onFaceNotFound.
			Face face = detectface(gray);
			evaluate.setFace(face);
			listener.onFaceDetected(face, mat);
			if (waitingIfCancel())
				return;

			// In debug mode the detector's own steps pause on the same condition; an
			// InterruptedException during that wait is swallowed and the callback returns true
			// instead.
			CredCamBackgroundDetector bgDetector;
			if (debugListener != null)
				bgDetector = new CredCamBackgroundDetector(debugListener,
						new CredCamBackgroundDetector.IDebugStepListener() {

							@Override
							public boolean nextStep() {
								try {
									return waitingIfCancel();
								} catch (InterruptedException e) {
								}
								return true;
							}

						});
			else
				bgDetector = new CredCamBackgroundDetector();
			// Array layout read below: [0] complexity, [1] dark flag, [2] contrast, [3] bound
			// saliency.
			double[] mutilValues = bgDetector.detectextreme(mat, face);

			double complexity = mutilValues[0];
			int dark = (int) mutilValues[1];

			// A dark background takes precedence over complexity. Otherwise complexity at or below
			// the profile threshold counts as OK: with threshold 0.5, complexity 0.4 gives
			// onBackgroundOK and 0.6 gives onBackgroundMess.
			if(dark == 1) {
				evaluate.setBackgroundDark();
				listener.onBackgroundDark();
			} else if (complexity <= cameraProfile.thresholdBackgroundComplexityExtreme()) {
				evaluate.setBackgroundComplexityOk();
				listener.onBackgroundOK();
			} else {
				evaluate.setBackgroundComplexityScore(complexity);
				listener.onBackgroundMess(complexity);
			}
			int contrast = (int) mutilValues[2];
			evaluate.setContrast(contrast);
			int boundsaliency = (int) mutilValues[3];
			evaluate.setBoundSaliency(boundsaliency);
			listener.onContrast(contrast);
			listener.onBoundsaliency(boundsaliency);

            if(debugListener != null)
                listener.onSize(mat.width(), mat.height(), scale);

            // face info.
			Mat facemat = new Mat(mat, face.head);
            evaluate.setFaceBrightness(def.brightavg(facemat));
            facemat.release();

			// Contours are searched separately in an enlarged head area and in a body area, and
			// each set is merged into one convex hull.
			Rect headBiggerRect = CVUtils.headrect(face.head);
			// adaptive threshold within the area around the user's head
			List<MatOfPoint> headContours = findContoursAdaptive(mat, headBiggerRect);
			if (debugListener != null)
				debugListener.showContours(headContours, mat);
			if (waitingIfCancel())
				return;
			List<MatOfPoint> bodyContours = findContoursAdaptive(mat, CVUtils.bodyrect(face.head, mat));
			if (debugListener != null)
				debugListener.showContours(bodyContours, mat);
			if (waitingIfCancel())
				return;
			MatOfPoint headHull = CVUtils.convexHull(headContours);
			CVUtils.release(headContours);
			if (debugListener != null)
				debugListener.showConvexHull(headHull, mat);
			if (waitingIfCancel())
				return;

			MatOfPoint bodyHull = CVUtils.convexHull(bodyContours);
			if (debugListener != null)
				debugListener.showConvexHull(bodyHull, mat);
			CVUtils.release(bodyContours);

			if (waitingIfCancel())
				return;
			// The body hull is adjusted against the head rect and image size, then replaces the
			// raw hull.
			MatOfPoint redressHull = CVUtils.redressBodyHull(face.head, bodyHull, gray.size(), 0.7f);
			bodyHull.release();// replaced by redressHull
			bodyHull = redressHull;

			if (debugListener != null)
				debugListener.showConvexHull(bodyHull, mat);
			if (waitingIfCancel())
				return;
			// Initial mask: everything is probable background (2), with the face rect and both
			// hulls filled as probable foreground (3).
			mask = unionHeadBodyMask(face.head, mat.size(), headHull, bodyHull,               new Scalar(3) , new Scalar(2));
			headHull.release();
			bodyHull.release();
			if (debugListener != null)
				debugListener.onGrabcutMask(mask, mat);
			if (waitingIfCancel())
				return;
			// Two grabCut iterations relabel mask in place. Because the mask holds only labels 2
			// and 3, the output stays within those two, so the later comparisons against 3 select
			// every foreground pixel.
			grabcut(mat, mask);
			if (debugListener != null)
				debugListener.onGrabcutMask(mask, mat);
			if (waitingIfCancel())
				return;

			if (executeCutoff) {

				Mat bg = CVUtils.background(mask, mat, new Scalar(2), new Scalar(0, 0, 0));
				if (debugListener != null)
					debugListener.showMat(bg);
				if (waitingIfCancel())
					return;

				// These histograms are only shown to the debug listener; each image is released
				// right after.
				Histogram hist = new Histogram();
				Mat histimg = hist.generateHistogram(gray);
				if (debugListener != null) {
					debugListener.showHistMat(histimg);
				}
				histimg.release();

				if (waitingIfCancel())
					return;

				Mat bgray = new Mat();
				Imgproc.cvtColor(bg, bgray, Imgproc.COLOR_RGB2GRAY);
				if (debugListener != null)
					debugListener.showMat(bgray);
				if (waitingIfCancel())
					return;
				histimg = hist.generateHistogram(bg);
				bgray.release();
				if (debugListener != null) {
					debugListener.showHistMat(histimg);
				}
				histimg.release();

				if (waitingIfCancel())
					return;
				histimg = hist.hsvHistogram(bg);
				bg.release();
				if (debugListener != null) {
					debugListener.showHistMat(histimg);
				}

				histimg.release();
				if (waitingIfCancel())
					return;
				histimg = hist.hsvHistogram(mat);
				bg.release();
				if (debugListener != null) {
					debugListener.showHistMat(histimg);
				}
				histimg.release();

				if (waitingIfCancel())
					return;

				bg.release();

			}

			// Binary image: 255 where grabCut left probable foreground, 0 elsewhere.
			Mat threshold = thresholdGrabCutted(gray, mask, new Scalar(3));
			if (debugListener != null)
				debugListener.showMat(threshold);
			if (waitingIfCancel())
				return;

			List<MatOfPoint> contours = findThresholdContours(threshold);
			// Only the largest-area contour is kept, so small detached blobs drop out of the
			// silhouette.
			maxSizeOutline(contours);
			if (debugListener != null)
				debugListener.showContours(contours, mat);

			if (waitingIfCancel())
				return;

			// The mask is rebuilt from that single contour, discarding scattered grabCut
			// foreground so the cutout matches the silhouette.
			reviseMainMask(mask, contours, new Scalar(3), new Scalar(2));

			// Erosion shrinks the silhouette before its outline is flattened to PointF for the
			// result and the listener.
			List<MatOfPoint> erodedContours = erodedContours(threshold, erodedRate);
			if (debugListener != null)
				debugListener.showContours(erodedContours, mat);

			if (waitingIfCancel())
				return;

			ArrayList<PointF> pts = pathNormalize(erodedContours);
			evaluate.setErodedContours(pts);
			listener.onErodedContours(pts, erodedContours);
			// The MatOfPoint list given to the listener is released right after the call.
			CVUtils.release(erodedContours);
			// Head top and head width come from the full silhouette contour, which is still needed
			// here and released further down.
			Point headtopPt = headtop(contours);
			Point[] headWidthPoints = headwidth(face, contours);
			if (executeCutoff) {
				// A separate grabCut on the head area isolates skin; labels 2 and 3 play bgd and
				// fgd here, and faceWidth scans for 3.
				Mat headskinMask = headskinMask(face, mat, new Scalar(2), new Scalar(3));
				Point[] faceWidthPoints = faceWidth(face, headskinMask, 3);
				ThresholdBalance tbFaceskin = headskinBalance(headskinMask, gray, face, def, new Scalar(2), new Scalar(3));
				evaluate.setHeadtopPt(headtopPt);
				evaluate.setMostLeftHeadPt(headWidthPoints[0]);
				evaluate.setMostRightHeadPt(headWidthPoints[1]);
				evaluate.setMostLeftFacePt(faceWidthPoints[0]);
				evaluate.setMostRightFacePt(faceWidthPoints[1]);
				evaluate.setFaceskinThresholdBalance(tbFaceskin);
				listener.onHeadFeature(headtopPt, headWidthPoints[0], headWidthPoints[1], faceWidthPoints[0],
						faceWidthPoints[1], tbFaceskin);
				if (debugListener != null)
					debugListener.onFaceSkinMask(headskinMask, mat);
				headskinMask.release();
				if (waitingIfCancel())
					return;
			} else {
				evaluate.setHeadtopPt(headtopPt);
				evaluate.setMostLeftHeadPt(headWidthPoints[0]);
				evaluate.setMostRightHeadPt(headWidthPoints[1]);
				listener.onHeadFeature(headtopPt, headWidthPoints[0], headWidthPoints[1]);
			}

			// cutouted is set before the callbacks, so a setCutoutBg() made from a listener
			// redraws with the live mask.
			Mat cutout = cutout(mat, mask, cutoutBg, new Scalar(3));
			cutouted = true;
			listener.onCutoutMask(evaluate, mask);
			listener.onCutout(cutout);
			if (waitingIfCancel())
				return;
			cutout.release();

			if (executeCutoff) {
				Mat bgmat = CVUtils.background(mask, mat, new Scalar(2), new Scalar(0, 0, 0));
				// The silhouette is refilled as probable foreground, after the background copy has
				// been taken.
				Imgproc.fillPoly(mask, contours, new Scalar(3));
				CVUtils.release(contours);
				Mat edges = new Mat();
				// Canny thresholds scale with the width: a width of 600 gives 40 and 60.
				Imgproc.Canny(bgmat, edges, bgmat.width() / 15, bgmat.width() / 10);
				bgmat.release();
				if (debugListener != null)
					debugListener.showMat(edges);
				if (waitingIfCancel())
					return;
				edges.release();
			} else {
				CVUtils.release(contours);
			}

			// Gravity centres are computed on the silhouette threshold before it is released.
			balance(def, threshold, face.head);
			threshold.release();

			listener.onEvaluated(evaluate);

			// In debug mode the run never ends normally: grabCut keeps iterating on the mask until
			// close() makes waitSignal throw, which is reported through onFailed.
			if (debugListener != null)
				do {
					grabcut(mat, mask);
					debugListener.onIterGrabcutMask(mask, mat);
					if (waitingIfCancel())
						return;
				} while (true);

		} catch (IllegalStateException e) {
			listener.onFaceNotFound(evaluate, e);
		} catch (FileNotFoundException e) {
			listener.onFailed(evaluate, e);
		} catch (InterruptedException e) {
			listener.onFailed(evaluate, e);
		} catch (IllegalArgumentException e) {
			listener.onFailed(evaluate, e);
		} catch (Exception e) {
			listener.onFailed(evaluate, e);
		} finally {
            // gray is always released here. mat and mask are released here only if close() came
            // during the run; otherwise they stay alive for setCutoutBg() until close().
            if (gray != null)
                gray.release();
            lock.lock();
            try {
                running = false;
                if (cancel) {
                    if (mat != null)
                        mat.release();
                    if (mask != null)
                        mask.release();
                }
            } finally {
                lock.unlock();
            }
        }
	}

	/**
	 * Computes three gravity centres of the silhouette: for the whole image, for the rows above
	 * the head's bottom edge, and for the body rect. The last two are shifted back to full-image
	 * coordinates with offset.
	 */
	private void balance(Defrtodetect def, Mat threshold, Rect head) throws InternalError,
			InterruptedException {
		Point tbGravity = def.gravityCenter(threshold);
		evaluate.setFullGravity(tbGravity);
		listener.onFullGravity(tbGravity);
		if (waitingIfCancel())
			return;

		// The head band spans all columns and rows 0 up to the head bottom; a bottom y of 180.7
		// gives 180 rows.
		Rect headpart = new Rect(0, 0, threshold.width(), Double.valueOf(head.br().y).intValue());
		Mat headroi = new Mat(threshold, headpart);
		Point tbHead = def.gravityCenter(headroi);
		CVUtils.offset(tbHead, headpart.tl());
		headroi.release();
		evaluate.setHeadGravity(tbHead);
		listener.onHeadGravity(tbHead);
		if (waitingIfCancel())
			return;

		Rect bodyrect = CVUtils.bodyrect(head, threshold);
		Mat bodyroi = new Mat(threshold, bodyrect);
		Point tbBody = def.gravityCenter(bodyroi);
		bodyroi.release();
		CVUtils.offset(tbBody, bodyrect.tl());
		evaluate.setBodyGravity(tbBody);
		listener.onBodyGravity(tbBody);

		if (waitingIfCancel())
			return;
	}

	/**
	 * Paints every row above the eye centre as bgd, so only skin below the eyes is thresholded;
	 * the offset is (0,0) because the threshold covers the whole image.
	 */
	private ThresholdBalance headskinBalance(Mat headskinMask, Mat gray, Face face, Defrtodetect def,
			Scalar bgd, Scalar fgd) throws InternalError, InterruptedException {
		Mat undereyefaceMask = new Mat();
		headskinMask.copyTo(undereyefaceMask);
		Rect filluppereye = new Rect(0, 0, undereyefaceMask.width(), (int) face.eyeCenter().y);
		Imgproc.rectangle(undereyefaceMask, filluppereye.tl(), filluppereye.br(), bgd, -1);
		Mat headskinThreshold = thresholdGrabCutted(gray, undereyefaceMask, fgd);
		undereyefaceMask.release();
		ThresholdBalance balance = thresholdGravityEvaluate(def, headskinThreshold, new Point());
		headskinThreshold.release();
		return balance;
	}

	/**
	 * Builds a full-size bgd mask with a fgd box below the eyes, then runs six grabCut iterations
	 * only inside an enlarged head rect.
	 */
	private Mat headskinMask(Face face, Mat rgb, Scalar bgd, Scalar fgd) throws InterruptedException {
		Rect facerect = face.head;
		// For a head rect at (100,100) sized 80x80, fw and fh are 20, giving a 120x120 area from
		// (80,60), clipped to the image.
		int fw = facerect.width / 4;
		int fh = facerect.height / 4;
		int x = facerect.x - fw;
		if (x < 0)
			x = 0;
		int y = facerect.y - fh * 2;
		if (y < 0)
			y = 0;
		Rect headrect = new Rect(x, y, fw * 6, fh * 6);
		Point br = headrect.br();
		if (br.x > rgb.width())
			br.x = rgb.width();
		if (br.y > rgb.height())
			br.y = rgb.height();
		// keep the head area inside the image
		headrect = new Rect(headrect.tl(), br);
		Mat headmask = new Mat(rgb.size(), CvType.CV_8UC1, bgd);
		Point eyecenter = face.eyeCenter();
		// Halved quarters, 10 each for an 80 px head, size the skin box: 46 wide and 35 tall,
		// starting 23 px left of the eye centre and about 6.67 px below it.
		fh /= 2;
		fw /= 2;
		Rect faceskin = new Rect((int) (eyecenter.x - (2.3) * fw), (int) (eyecenter.y + fh / 1.5),
				(int) (4.6 * fw), (int) (3.5 * fh));
		Imgproc.rectangle(headmask, faceskin.tl(), faceskin.br(), fgd, -1);
		// These ROI Mats share data with headmask and rgb, so grabCut's relabelling lands in the
		// returned mask.
		Mat roiheadmask = new Mat(headmask, headrect);
		Mat roisource = new Mat(rgb, headrect);
		grabcut(roisource, roiheadmask, 6);
		roiheadmask.release();
		roisource.release();
		return headmask;
	}

	/**
	 * Widens a band around the eye line, with half-height of head height divided by 20 down to 1
	 * (4 px to 80 px for an 80 px head). It stops once the contour width inside the band exceeds
	 * the eye distance. The entries stay null if no band holds any contour point.
	 */
	private Point[] headwidth(Face face, List<MatOfPoint> contours) {
		Point eyecenter = face.eyeCenter();
		double eyedistance = face.getEyeRight().x - face.getEyeLeft().x;
		double headheight = face.head.height;
		Point[] pts = new Point[2];
		for (int i = 20; i > 0; i--) {
			double deta = headheight / i;
			if (headwidth(eyecenter.y - deta, eyecenter.y + deta, contours, pts) > eyedistance)
				break;
		}
		return pts;
	}

	/**
	 * Returns the horizontal span of contour points with y in [top, bottom] and stores the
	 * leftmost and rightmost of them in pts; when none match, pts is left untouched and 0 is
	 * returned.
	 */
	private double headwidth(double top, double bottom, List<MatOfPoint> contours, Point[] pts) {
		double left = Double.MAX_VALUE;
		double right = 0;
		Point lpt = new Point();
		Point rpt = new Point();
		for (MatOfPoint mpt : contours) {
			int rows = mpt.rows();
			int cols = mpt.rows();
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					double[] pt = mpt.get(row, col);
					if (pt != null && pt[1] >= top && pt[1] <= bottom) {
						if (left > pt[0]) {
							left = pt[0];
							lpt.x=left;
							lpt.y=pt[1];
						}
						if (right < pt[0]) {
							right = pt[0];
							rpt.x=right;
							rpt.y=pt[1];
						}
					}
				}
			}
		}
		if (left != Double.MAX_VALUE && right != 0) {
			pts[0] = lpt;
			pts[1] = rpt;
			return right - left;
		}
		return 0;
	}

	/**
	 * Smallest y over all contour points; with no points the result stays (0, Double.MAX_VALUE).
	 */
	private Point headtop(List<MatOfPoint> contours) {
		final Point point = new Point(0, Double.MAX_VALUE);
		for (MatOfPoint mpt : contours) {
			int rows = mpt.rows();
			int cols = mpt.rows();
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					double[] pt = mpt.get(row, col);
					if (pt != null && point.y > pt[1]) {
						point.y = pt[1];
						point.x = pt[0];
					}
				}
			}
		}
		return point;
	}

	/**
	 * Scans rows from one sixth of the head height above the head rect to one sixth above its
	 * bottom. For a head at y 100 with height 120, that is rows 80 to 199. It looks for pixels
	 * equal to GC_PR_FGD; the points stay (0,0) when none match.
	 */
	private Point[] faceWidth(Face face, Mat headskinMask, int GC_PR_FGD) {
		Point[] pts = { new Point(), new Point() };
		int detah = face.head.height / 6;
		int startY = face.head.y - detah;
		startY = Math.max(0, startY);
		int endY = (int) (face.head.br().y - detah);
		endY = Math.min(endY, headskinMask.height());
		int leftX = headskinMask.width();
		int rightX = 0;
		for (int row = startY; row < endY; row++) {
			for (int col = 0; col < headskinMask.cols(); col++) {
				double[] pt = headskinMask.get(row, col);
				if (pt != null && pt[0] == GC_PR_FGD) {
					if (leftX > col) {
						leftX = col;
						pts[0].x = col;
						pts[0].y = row;
					}
					if (rightX < col) {
						rightX = col;
						pts[1].x = col;
						pts[1].y = row;
					}
				}
			}
		}
		return pts;
	}

	/**
	 * The face rect is filled too, so the face counts as foreground even where the hulls miss it.
	 */
	private Mat unionHeadBodyMask(Rect facerect, Size size, MatOfPoint headHull, MatOfPoint bodyHull,
			Scalar fgd, Scalar bgd) {
		Mat mask = new Mat(size, CvType.CV_8UC1, bgd);
		Imgproc.rectangle(mask, facerect.tl(), facerect.br(), fgd, -1);
		Imgproc.fillPoly(mask, Arrays.asList(bodyHull, headHull), fgd);
		return mask;
	}

	/**
	 * Every pixel is reset to bgd, so only pixels inside contours end up as fgb.
	 */
	private void reviseMainMask(Mat mask, List<MatOfPoint> contours, Scalar fgb, Scalar bgd) {
		mask.setTo(bgd);
		Imgproc.fillPoly(mask, contours, fgb);
	}

	/**
	 * Flattens all contours into one PointF list, in contour order.
	 */
	private ArrayList<PointF> pathNormalize(List<MatOfPoint> erodedContours) {
		ArrayList<PointF> mpts = new ArrayList<PointF>();
		for (MatOfPoint ec : erodedContours)
			for (Point pt : ec.toArray())
				mpts.add(RectUtils.capointf(pt));
		return mpts;
	}

	/**
	 * Returns a Mat of the same size and type as mat: 255 where grabcuttedMask equals fgd, 0
	 * elsewhere. The 1x1 source Mat holds the label value for Core.compare.
	 */
	private Mat thresholdGrabCutted(Mat mat, Mat grabcuttedMask, Scalar fgd) {
		final Mat black = new Mat(mat.size(), mat.type(), new Scalar(255));
		final Mat threshold = new Mat(mat.size(), mat.type(), new Scalar(0));
		final Mat source = new Mat(1, 1, CvType.CV_8U, fgd);
		final Mat copy = new Mat();
		Core.compare(grabcuttedMask, source, copy, Core.CMP_EQ);
		black.copyTo(threshold, copy);
		source.release();
		copy.release();
		black.release();
		return threshold;
	}

	private void grabcut(Mat rgb, Mat mask) {
		grabcut(rgb, mask, 2);
	}

	/**
	 * Fresh models on each call mean every call restarts from the mask's labels; the rect argument
	 * is ignored under GC_INIT_WITH_MASK.
	 */
	private void grabcut(Mat rgb, Mat mask, int niteCount) {
		Mat bgdModel = new Mat();
		Mat fgdModel = new Mat();
		Imgproc.grabCut(rgb, mask, new Rect(new Point(), rgb.size()), bgdModel, fgdModel, niteCount,
				Imgproc.GC_INIT_WITH_MASK);
		bgdModel.release();
		fgdModel.release();
	}

	/**
	 * Square kernel of ones; erosion removes white pixels within about half the kernel side of any
	 * black pixel.
	 */
	private Mat erode(Mat mat, int core) {
		Mat kernal = new Mat(core, core, CvType.CV_8UC1, new Scalar(1));
		Mat erode = new Mat(mat.width(), mat.height(), mat.type());
		Imgproc.erode(mat, erode, kernal);
		kernal.release();
		return erode;
	}

	/**
	 * The +1 widening lets a rect that ends on the right or bottom edge pass the check. Thresholds
	 * come from the rect, so a 200x320 rect gives 50 and 20. Contours are shifted from ROI to
	 * image coordinates.
	 */
	private List<MatOfPoint> findContoursAdaptive(Mat gray, Rect rect) {
		if (!CVUtils.rectContain(new Rect(0, 0, gray.width() + 1, gray.height() + 1), rect))
			throw new IllegalArgumentException("target rect outside of parent mat");
		int threshold1 = rect.width / 4;
		int threshold2 = rect.height / 16;
		Point offset = rect.tl();
		Mat roi = new Mat(gray, rect);
		List<MatOfPoint> contours = CVUtils.findContours(roi, threshold1, threshold2);
		CVUtils.offset(contours, offset);
		roi.release();
		return contours;
	}

	private List<MatOfPoint> findThresholdContours(Mat threshold) {
		return CVUtils.findContours(threshold);
	}

	/**
	 * tryLock skips the signal if another thread holds the lock at that moment; a run waiting in
	 * await has released the lock, so the signal reaches it.
	 */
	public void nextStep() {
		if (lock.tryLock()) {
			try {
				condition.signal();
			} finally {
				lock.unlock();
			}
		}
	}

	/**
	 * In debug mode this blocks until the next step, then returns false or throws on cancel;
	 * otherwise it never blocks and just reports the cancel flag.
	 */
	private boolean waitingIfCancel() throws InterruptedException {
		if (debugListener != null) {
			waitSignal();
			return false;
		}
		return isCancel();
	}

	/**
	 * Cancel is checked both before and after await, so a close() that came earlier and one that
	 * wakes the wait both end the run.
	 */
	private void waitSignal() throws InterruptedException {
		lock.lock();
		try {
			if (cancel)
				throw new InterruptedException("user cancel");
			condition.await();
			if (cancel)
				throw new InterruptedException("user cancel");
		} finally {
			lock.unlock();
		}
	}

	/**
	 * imread yields BGR, so a file image is resized and then converted to RGB; a given Mat is only
	 * resized and keeps its channel order.
	 */
	private Mat loadImage() throws FileNotFoundException {
		Mat mat;
		if (orginalMat != null)
			mat = loadMat();
		else {
			mat = Imgcodecs.imread(file.getPath());
			Mat image = new Mat();
			scale = scaleFactor(mat.width());
			Size dsize = new Size(mat.width() / scale, mat.height() / scale);
			Imgproc.resize(mat, image, dsize);
			mat.release();

			// The released mat object is reused here as the cvtColor target.
			Imgproc.cvtColor(image, mat, Imgproc.COLOR_BGR2RGB);
			image.release();
		}
		return mat;
	}

	private Mat loadMat() {
		Mat image = new Mat();
		scale = scaleFactor(orginalMat.width());
		Size dsize = new Size(orginalMat.width() / scale, orginalMat.height() / scale);
		Imgproc.resize(orginalMat, image, dsize);
		return image;
	}

	/**
	 * Divides by the ratio to half the screen width, rounded. With a 1080 px screen, 4000 px gives
	 * round(7.41) = 7 and 820 gives 2; anything up to 540 stays 1.
	 */
	private float scaleFactor(int sourceWidth) {
		int halfScreenWidth = JoyeEnvironment.Instance.getScreenWidth() / 2;
		return (sourceWidth <= halfScreenWidth) ? 1 : Math.round(sourceWidth / Float.valueOf(halfScreenWidth));
	}

	/**
	 * Returns a canvas filled with the background colour, with image pixels copied wherever mask
	 * equals fgb.
	 */
	private Mat cutout(Mat mat, Mat mask, Scalar scalar, Scalar fgb) {
		final Mat cutout = new Mat(mat.size(), CvType.CV_8UC3, scalar);
		final Mat comparePoint = new Mat(1, 1, CvType.CV_8U, fgb);
		final Mat cutoutmask = new Mat();
		Core.compare(mask, comparePoint, cutoutmask, Core.CMP_EQ);
		mat.copyTo(cutout, cutoutmask);
		cutoutmask.release();
		comparePoint.release();
		return cutout;
	}

	/**
	 * Sharpness is measured on the gray image and colour cast on the RGB one; each result is
	 * stored and reported before the next pause.
	 */
	private void defEvaluate(Defrtodetect def, Mat mat, Mat gray) throws InterruptedException {
        float sharpness = def.sharpness(gray);
        evaluate.setSharpness(sharpness);
        listener.onEvaluateSharpness(sharpness);

		if (waitingIfCancel())
			return;

		if (waitingIfCancel())
			return;

		Defrtodetect.ColorExceptionResult colourCast = def.colorException(mat);
		evaluate.setColorException(colourCast);
		listener.onColourCast(colourCast);
		if (waitingIfCancel())
			return;
	}

	/**
	 * Detector sizes derive from the image width, so 600 px gives 30 and 400. destroy() runs on
	 * both success and failure, and an IOException is rewrapped so that run() treats it as face
	 * not found.
	 */
	private Face detectface(Mat gray) throws IllegalStateException {
		FaceFramingDetector detector = new FaceFramingDetector();
		try {
			boolean ready = detector.initTraning(-1, (gray.width() / 20), gray.width() / 3 * 2);
			if (!ready || !detector.detect(gray))
				throw new IllegalStateException("face not detected.");
			return detector.face();
		} catch (IOException e) {
			throw new IllegalStateException("init face detector err", e);
		} finally {
			detector.destroy();
		}
	}

	/**
	 * fitEllipse needs at least five points, hence the check.
	 */
	private RotatedRect ellipse(List<MatOfPoint> headContours) throws CvException, IllegalStateException {
		ArrayList<Point> pts = new ArrayList<Point>();
		for (MatOfPoint hc : headContours) {
			pts.addAll(hc.toList());
		}
		if (pts.size() < 5)
			throw new IllegalStateException("can't find ellipse");
		MatOfPoint2f fl = new MatOfPoint2f(pts.toArray(new Point[0]));
		RotatedRect ellipse = Imgproc.fitEllipse(fl);
		fl.release();
		return ellipse;
	}

	/**
	 * Columns left of the gravity x, taken from a copy of threshold.
	 */
	private Mat left(Mat threshold, Point gravity) {
		Rect rect = new Rect(0, 0, Double.valueOf(gravity.x).intValue(), threshold.height());
		return new Mat(copy(threshold), rect);
	}

	/**
	 * Columns from the gravity x to the right edge, mirrored so they read outward from the gravity
	 * line like the left half.
	 */
	private Mat right(Mat threshold, Point gravity) {
		int x = Double.valueOf(gravity.x).intValue();
		Rect rect = new Rect(x, 0, threshold.width() - x, threshold.height());
		Mat m = new Mat(copy(threshold), rect);
		Mat dst1 = new Mat();
		Core.flip(m, dst1, 1);
		m.release();
		return dst1;
	}

	private Mat copy(Mat c) {
		Mat result = new Mat();
		c.copyTo(result);
		return result;
	}

	/**
	 * Returns a ThresholdBalance holding offset and the gravity centre of threshold.
	 */
	private ThresholdBalance thresholdGravityEvaluate(Defrtodetect def, Mat threshold, Point offset)
			throws InternalError, InterruptedException {
		ThresholdBalance result = new ThresholdBalance(offset);
		Mat halfLeft = null;
		boolean release1 = false;
		Mat halfRigth = null;
		boolean release2 = false;
		try {
			Point ptGravity = def.gravityCenter(threshold);
			result.gravity(ptGravity);
		} finally {
			if (release1)
				halfLeft.release();
			if (release2)
				halfRigth.release();
		}
		return result;
	}

	/**
	 * The kernel side is width times erodedRate, clamped to 1; a width of 600 at rate 0.01 gives
	 * 6. Only the largest eroded contour is kept.
	 */
	private List<MatOfPoint> erodedContours(Mat threshold, float erodedRate) {
		int coresize = (int) (threshold.width() * erodedRate);
		if (coresize < 1)
			coresize = 1;
		Mat erode = erode(threshold, coresize);
		List<MatOfPoint> erodedContours = findThresholdContours(erode);
		maxSizeOutline(erodedContours);
		erode.release();
		return erodedContours;
	}

	/**
	 * Keeps only the largest-area contour in the list and releases the others. On equal areas the
	 * later contour wins, and empty contours are released and skipped.
	 */
	private void maxSizeOutline(List<MatOfPoint> contours) {
		MatOfPoint maxmp = null;
		double area = -1;
		for (MatOfPoint mp : contours) {
			if (mp.cols() * mp.rows() == 0) {
				mp.release();
				continue;
			}
			double marea = Imgproc.contourArea(mp);
			if (area <= marea) {
				if (maxmp != null)
					maxmp.release();
				maxmp = mp;
				area = marea;
			} else {
				mp.release();
			}
		}
		if (maxmp != null) {
			contours.clear();
			contours.add(maxmp);
		}
	}
}
