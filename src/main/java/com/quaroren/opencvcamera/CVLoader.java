package com.quaroren.opencvcamera;

import android.util.Log;

import org.opencv.android.OpenCVLoader;

public enum  CVLoader {
    Loader;

    CVLoader(){
        try{
            // Only OpenCV's init result is kept.
            loaded=OpenCVLoader.initDebug();
            // The app's native libraries (yuv420utils, basefunc, facefeature) are not shipped; the
            // natives the camera preview and capture use have Java bodies.
        }
        catch (UnsatisfiedLinkError e){
            Log.e(TAG,"can't load cv lib",e);
        }
    }

    public boolean isLoaded(){
        return loaded;
    }

    private static final String TAG="CVLoader";
    private boolean loaded;
}
