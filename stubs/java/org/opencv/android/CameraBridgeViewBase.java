// Stand-in for OpenCV's Android CameraBridgeViewBase: only the nested frame and listener interfaces.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One camera frame. matrixCanvas() is the transform used to draw the frame onto the surface
     * (null: scale the frame to the surface).
     */
    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();

        android.graphics.Matrix matrixCanvas();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }
}
