/*
 * Crops a camera frame around the largest face on a background thread and reports the result
 * through a listener. cropByFace starts a CropThread, which builds a new
 * CredManufacturerStandardCropper, loads its face finder, crops the frame into a new Mat, and
 * fills an EvaluateResult with the frame size, the face and the crop rectangle. An IOException or
 * an error-code exception goes to onCropFail instead. The cropper is destroyed and the result Mat
 * released in the finally block, after the listener has returned.
 */
package com.quaroren.opencvcamera.controller;

import android.util.Log;

import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import java.io.IOException;

import org.opencv.core.Mat;

public class CredMatCropper {
    private static final String TAG="CredMatCropper";
    public static interface ICropResultListener {
        void onCroped(Mat cropedMat, EvaluateResult res);
        void onCropFail(Exception errCode);
    }
    private final ICropResultListener listener;
    public CredMatCropper(ICropResultListener cropedListener){
        listener=cropedListener;
    }



    /**
     * Each call starts its own thread, so the listener is called on that worker thread, not on the
     * caller's.
     */
    public void cropByFace(Mat mat) {
        new CropThread(listener,mat).start();
    }

    static class CropThread extends Thread{
        private final ICropResultListener listener;
        private final Mat mat;
        private final EvaluateResult evaluate;

        CropThread(ICropResultListener listener, Mat mat) {
            this.listener = listener;
            this.mat = mat;
            this.evaluate=new EvaluateResult();
        }

        @Override public void run() {
            CredManufacturerStandardCropper cropper=null;Mat res=null;
            try{
                cropper=new CredManufacturerStandardCropper();
                // The return value is ignored; if loading fails, crop throws code 99. The maximum
                // face width divides before it multiplies: a 640-wide frame gives 640/3*2 = 213*2
                // = 426.
                cropper.initTraining(100,mat.width()/3*2);
                res=new Mat();

                cropper.crop(mat,res);
                evaluate.setFrameWidth(mat.width()); evaluate.setFrameHeight(mat.height());
                evaluate.setFace(cropper.face());
                evaluate.setOrignalFace(cropper.face());
                evaluate.setCropRect(cropper.getCropRect());
                listener.onCroped(res,evaluate);
            }catch(IOException e){
                Log.e(TAG, "init training file failure ", e);
                listener.onCropFail(new RuntimeException("load training file failure.programmer forget it? ",e));
            }catch(IllegalErrCodeException e){
                listener.onCropFail(e);
            }
            finally {
                if(cropper!=null)cropper.destroy();
                // The cropped Mat is released once onCroped returns, so a listener must copy it to
                // keep the pixels.
                if(res!=null&&!res.empty())res.release();
            }
        }
    }
}
