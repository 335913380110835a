/*
 * Computes a spectral-residual saliency map through a native method that works on OpenCV Mat
 * addresses.
 */
package com.quaroren.opencvcamera.utils;

import org.opencv.core.Mat;

/**
 * 频谱剩余算法
 */
public class SaliencySpectralResidual {

    /**
     * 得到显著信息图像
     * @param rgb
     * @return
     */
    public Mat saliency(Mat rgb){
        // Passes the input Mat's native address and wraps the returned native address in a new
        // Mat.
        return new Mat(saliency(rgb.getNativeObjAddr()));
    }
    private native long saliency(long matAddrInput);
}
