package com.quaroren.opencvcamera;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Gets every drawn preview frame, e.g. to draw an indicator over it.
 */
public interface IIndicator {
    /**
     * @param preview            the frame as drawn, preview size
     * @param framingWindowSize  size of the preview window
     */
    void handlePreviewFrame(Bitmap preview, Point framingWindowSize);
}
