/*
 * Declares the callbacks a matting and evaluation run reports through: appraisal scores,
 * foreground contours, the finished image, three kinds of failure and the evaluation result. It
 * also defines a table of int error codes.
 */
package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;
import org.opencv.core.Point;

  public interface IEvaluateMattingListener {
        /**
         * Codes are grouped by thousands (1000s blur, brightness and color, 2000s eye bias, 3000s
         * edges, 4000 matting, 5000s and 6000 crop, 7000s evaluation) plus 99 on its own.
         */
        int ERR_EDGE_HEAD = 3000;
        int ERR_EDGE_ADULT_BODY = 3001;
        int ERR_EDGE_CHILD_BODY = 3002;
        int ERR_MATTING = 4000;
        int ERR_INVALIDATE_BLUR = 1000;
        int ERR_INVALIDATE_FULL_BRIGHTNESS = 1001;
        int ERR_INVALIDATE_FACE_BRIGHTNESS = 1002;
        int ERR_INVALIDATE_FULL_COLOR_CAST = 1003;
        int ERR_EYE_BIAS_LEFT = 2000;
        int ERR_EYE_BIAS_RIGHT = 2001;
        int ERR_MANUFACTURE_CROP_NOFACE = 5000;
        int ERR_MANUFACTURE_CROP_NOFEATURE = 5001;
        int ERR_MANUFACTURE_CROP_HEAD_SMALL = 5002;
        int ERR_MANUFACTURE_CROP_OUT_OF_IMAGE = 5003;
        int ERR_STANDARD_CROP_NODEFINE = 6000;
        int ERR_EVALUATE_NOFACE = 7000;
        int ERR_EVALUATE_NOFACEFEATURE = 7001;
        int ERR_TRAINFILE = 99;
        void onAppraiseScores(CredAppraise appraise);
        void onForeContours(Point[] contours);
        void onDone(Mat image);
        void onFailForeBackground(int error);
        void onFailMatting(int error);
        void onFailEdge(int error);
        void onEvaluateResult(EvaluateResult result);
    }
