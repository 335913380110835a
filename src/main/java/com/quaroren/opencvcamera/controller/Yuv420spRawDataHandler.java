/*
 * Saves each captured picture as a JPEG file cropped to a detected face, then reports the file Uri
 * and an EvaluateResult through IFileTakenPicListener.onTakenPic. onNV21Data rotates raw frames
 * taken at 90 or 270 degrees on the calling thread, then starts a worker. onJPEGData starts a
 * worker that decodes and rotates on its own thread. Both workers share ThreadFaceCropSaver: build
 * a grayscale Mat, run FaceFramingDetector through cvFaceArea, crop to the returned rectangle, and
 * write the file with saveData at the configured JPEG quality. When no face is found or detection
 * throws, the crop rect stays null and the whole frame is saved.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.prileria.android.utils.ImageUtils;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Storage;
import com.quaroren.opencvcamera.utils.YUV420Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * 包装原始图片(byte[])数据流, 裁剪人脸区域后保存为jpeg文件.
 * <ul>目前只支持下列格式
 * <li>{@linkplain android.graphics.ImageFormat#NV21}</li>
 * <li>{@linkplain android.graphics.ImageFormat#JPEG}</li>
 * </ul>
 */
class Yuv420spRawDataHandler implements TakePictureHandler.ITakenPicListener {

    private IFileTakenPicListener listener;
    private final int jpegQuality;
    /**
     * When true, onNV21Data returns false and leaves the picture to the JPEG path.
     */
    private final boolean jpegonly;
    /**
     * Forwarded to each worker, where it enables the indicate helpers' outline drawing.
     */
    private boolean debug;

    Yuv420spRawDataHandler(IFileTakenPicListener listener, boolean debug, int jpegQuality, boolean jpegonly) {
        this.listener = listener;
        this.debug = debug;
        this.jpegonly = jpegonly;
        this.jpegQuality = jpegQuality;

    }

    @Override
    public boolean onNV21Data(byte[] data, boolean mirror, int cameraOrientation, int fwidht, int fheight) {
        if (!jpegonly) {
            //旋转raw case.
            int frameWidth = fwidht;
            int frameHeight = fheight;
            boolean noRectify = true;
            // For 1920x1080 at 90 degrees, the frame becomes 1080 wide and 1920 high. At 0 or 180
            // the bytes are not rotated at all.
            if (cameraOrientation % 180 != 0) {//90或者270度
                frameWidth = fheight;
                frameHeight = fwidht;
                noRectify = false;
            }

            if (!noRectify) {
                if (mirror) {//镜面
                    // The rotate helpers receive the source frame's original width and height,
                    // which after the swap are frameHeight and frameWidth. The front camera takes
                    // the mirrored variant.
                    data = YUV420Utils.rotateYUV420SPDegree90AntiMirror(data, frameHeight, frameWidth);
                } else {//非镜面.
                    data = YUV420Utils.rotateYUV240SP_Clockwise(data, frameHeight, frameWidth);
                }
            }

            // The worker receives the already rotated bytes and the post-rotation dimensions, so
            // it does no rotation of its own.
            new ThreadYUVN21Saver(data,
                    mirror,
                    cameraOrientation,
                    listener,
                    frameWidth, frameHeight, jpegQuality, debug).start();

            // True sets TakePictureHandler's handled flag, which suppresses the JPEG callback for
            // this picture.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onJPEGData(byte[] data, boolean mirror, int cameraOrientation, int fwidht, int fheight) {
        new ThreadJpgSaver(data,
                mirror,
                cameraOrientation,
                listener,
                this.jpegQuality,
                this.debug).start();
    }

    @Override
    public boolean isJpegOnly() {
        return jpegonly;
    }


    /**
     * Base class for the two workers. It holds the captured bytes and capture parameters, and
     * provides face detection, cropping, debug outlining and file writing.
     */
    abstract static class ThreadFaceCropSaver extends Thread {
        protected final String TAG = this.getClass().getSimpleName();

        protected final byte[] data;
        protected final boolean mirror;
        protected final int cameraOrientation;
        protected final IFileTakenPicListener listener;
        protected final boolean debug;
        /**
         * JPEG compression quality passed straight to Bitmap.compress, which accepts 0 to 100.
         */
        private final int jQuality;

        ThreadFaceCropSaver(byte[] data, boolean mirror, int cameraOrientation, IFileTakenPicListener listener, int jPegQuality, boolean debug) {
            this.data = data;
            this.listener = listener;
            this.mirror = mirror;
            this.cameraOrientation = cameraOrientation;
            this.debug = debug;
            this.jQuality = jPegQuality;

        }

        protected void saveData(Bitmap bmp, EvaluateResult evaluate, File file) {
            FileOutputStream outRaw = null;
            try {
                outRaw = new FileOutputStream(file);

                // The bitmap is recycled right after compression, so callers must not use it after
                // saveData returns.
                bmp.compress(Bitmap.CompressFormat.JPEG, jQuality, outRaw);
                bmp.recycle();
                // Success is reported only after the JPEG bytes were written, with a file Uri for
                // the listener.
                this.listener.onTakenPic(Uri.fromFile(file), evaluate);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "save jpeg file " + Uri.fromFile(file).toString(), e);

                // Only a failure to open the file reaches onSaveFailure. The stream is closed in
                // finally on every path.
                listener.onSaveFailure(e);
            } finally {
                TaskUtils.closeSafe(outRaw);
            }
        }

        /**
         * Writes the unprocessed captured bytes to the file in 10 KB chunks. Errors are only
         * logged, and the listener is not told.
         */
        protected void saveOrginalData(EvaluateResult evaluate, File file) {
            OutputStream outRaw = null;
            ByteArrayInputStream rst = null;
            try {
                outRaw = new FileOutputStream(file);

                rst = new ByteArrayInputStream(data);

                byte[] buf = new byte[1024 * 10];
                int len = 0;
                while ((len = rst.read(buf)) != -1) {
                    outRaw.write(buf, 0, len);
                }

                Log.w(TAG, "save orginal file " + Uri.fromFile(file).toString());
            } catch (FileNotFoundException e) {
                Log.e(TAG, "save orginal file " + Uri.fromFile(file).toString(), e);
            } catch (IOException e) {
                Log.e(TAG, "save orginal file " + Uri.fromFile(file).toString(), e);
            } finally {
                TaskUtils.closeSafe(outRaw);
                TaskUtils.closeSafe(rst);
            }
        }

        protected Rect cvFaceArea(Mat gray, EvaluateResult evaluate) throws Exception {
            FaceFramingDetector fdt = new FaceFramingDetector();
            try {
                // Face size limits scale with the image width: for 1080 pixels the minimum is
                // 1080/20 = 54 and the maximum is 1080/3*2 = 720, with integer division done
                // before the multiply.
                boolean initted = fdt.initTraning(-1, gray.width() / 20, gray.width() / 3 * 2);
                // Null means no crop, either because the detector failed to initialise or because
                // no face was found.
                if (initted) {
                    boolean detected = fdt.detect(gray);
                    if (!detected) return null;
                } else {
                    return null;
                }

                Face face = fdt.face();
                // The same face goes into both EvaluateResult slots, so the result records the
                // face as found before any later change.
                evaluate.setFace(face);
                evaluate.setOrignalFace(face);
                // The crop comes from passing the face and the gray image size through
                // RectUtils.credOrginalSize, cafrect and rectf.
                return RectUtils.rectf(RectUtils.cafrect(RectUtils.credOrginalSize(gray.size(), face)));

            } finally {
                // The detector is destroyed on every path, including the early null returns and
                // thrown exceptions.
                fdt.destroy();
            }
        }

        protected Bitmap subBitmap(Bitmap bmp, Rect face) {
            Matrix matrix = new Matrix();
            // The identity scale makes createBitmap copy the region without resizing. The
            // rectangle must lie inside the bitmap, or createBitmap throws
            // IllegalArgumentException.
            matrix.setScale(1, 1); // 长和宽放大缩小的比例

            return Bitmap.createBitmap(bmp, face.left, face.top, face.width(), face.height(), matrix,
                    false);
        }

        protected void indicate(EvaluateResult evaluate, Bitmap bmp) {
            if (debug) {
                Face f = evaluate.getFace();
                // Drawing through a Canvas requires a mutable bitmap.
                Canvas canvas = new Canvas(bmp);// 创建画布
                Paint p = new Paint();

                p.setStrokeWidth(2);
                p.setColor(Color.BLUE);
                p.setAlpha(128);
                RectF rect = RectUtils.cafrect(f.head);
                // Eight coordinate pairs forming four segments, top, right, bottom and left, that
                // outline the head rectangle.
                float[] pts = new float[]{
                        rect.left, rect.top, rect.right,
                        rect.top, rect.right, rect.top,
                        rect.right, rect.bottom, rect.right, rect.bottom,
                        rect.left, rect.bottom, rect.left, rect.bottom, rect.left, rect.top};

                canvas.drawLines(pts, p);

            }
        }

        protected void indicate(EvaluateResult evaluate, Mat mat) {
            if (debug) {
                Face f = evaluate.getFace();

                Scalar color = new Scalar(128, 0, 255, 128);
                int thickno = 2;
                // The four corners are derived from the head rectangle's top-left and bottom-right
                // points, and the lines connect them in order around the box.
                Point p0 = f.head.tl();
                Point p1 = f.head.br();

                Point p2 = new Point(p1.x, p0.y);
                Point p3 = new Point(p0.x, p1.y);

                Imgproc.line(mat, p0, p2, color, thickno);
                Imgproc.line(mat, p2, p1, color, thickno);
                Imgproc.line(mat, p1, p3, color, thickno);
                Imgproc.line(mat, p3, p0, color, thickno);

            }
        }
    }

    static class ThreadJpgSaver extends ThreadFaceCropSaver {

        ThreadJpgSaver(byte[] data, boolean mirror, int cameraOrientation, IFileTakenPicListener listener, int jpegQuality, boolean debug) {
            super(data, mirror, cameraOrientation, listener, jpegQuality, debug);

        }

        @Override
        public void run() {
            // The decoded bitmap is already rotated, so the frame size recorded next is the
            // upright size.
            Bitmap bmp = decodeDataInBitmap();

            EvaluateResult evaluate = new EvaluateResult();
            evaluate.setFrameWidth(bmp.getWidth());
            evaluate.setFrameHeight(bmp.getHeight());

            Mat mat = new Mat();
            Utils.bitmapToMat(bmp, mat, false);

            Mat gray = new Mat();
            Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY);
            // The colour Mat is released as soon as the gray copy exists, because only the gray
            // image is needed for detection.
            mat.release();

            Rect rect = null;
            try {
                // Any detection exception is only printed, leaving rect null, so the uncropped
                // frame is saved instead.
                rect = cvFaceArea(gray, evaluate);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            evaluate.setCropRect(rect);
            gray.release();

            if (rect != null) {
                // The cropped copy replaces the full bitmap, and the full one is recycled to free
                // memory.
                Bitmap bmp1 = subBitmap(bmp, rect);
                bmp.recycle();
                bmp = bmp1;
            }

            File file = Storage.picFilePath();
            saveData(bmp, evaluate, file);

            bmp.recycle();

        }

        private Bitmap decodeDataInBitmap() {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // The original is recycled only when adjustPhotoRotation returned a new bitmap,
            // because the same object would otherwise be lost.
            Bitmap bmp1 = ImageUtils.adjustPhotoRotation(bmp, mirror, cameraOrientation);
            if (bmp1 != bmp) {
                bmp.recycle();
                bmp = bmp1;
            }
            return bmp;
        }
    }


    static class ThreadYUVN21Saver extends ThreadFaceCropSaver {

        /**
         * These are already the post-rotation dimensions computed in onNV21Data.
         */
        private int frameWidth;
        private int frameHeight;

        ThreadYUVN21Saver(byte[] data, boolean mirror, int cameraOrientation, IFileTakenPicListener listener, int width, int height, int jpegQuality, boolean debug) {
            super(data, mirror, cameraOrientation, listener, jpegQuality, debug);
            this.frameWidth = width;
            this.frameHeight = height;
        }

        @Override
        public void run() {
            EvaluateResult evaluate = new EvaluateResult();
            evaluate.setFrameWidth(this.frameWidth);
            evaluate.setFrameHeight(this.frameHeight);

            // The dimensions must match the rotated NV21 layout in data.
            Mat mat = new Mat(YUV420Utils.saveNv21ToJpeg(this.data, frameWidth, frameHeight));

            Mat mGray = new Mat();
            Imgproc.cvtColor(mat, mGray, Imgproc.COLOR_RGB2GRAY);

            Rect face = null;
            try {
                // A detection exception is only printed and leaves face null, so the full frame is
                // saved.
                face = cvFaceArea(mGray, evaluate);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            evaluate.setCropRect(face);
            mGray.release();

            org.opencv.core.Rect facerect;
            Bitmap bmp = null;
            if (face != null) {
                facerect = new org.opencv.core.Rect(
                        face.left, face.top, face.width(), face.height());
                // This Mat is a region view sharing mat's pixels, so it is converted to a bitmap
                // and released before mat itself.
                Mat matFace = new Mat(mat, facerect);

                bmp = Bitmap.createBitmap(matFace.width(), matFace.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(matFace, bmp);

                matFace.release();
            } else {
                // Without a face the whole frame is converted, using ARGB_8888 as matToBitmap
                // requires.
                bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mat, bmp);
            }

            File file = Storage.picFilePath();
            saveData(bmp, evaluate, file);

            // mat is released only after any region view has been copied out and released.
            mat.release();

            bmp.recycle();

        }
    }

}
