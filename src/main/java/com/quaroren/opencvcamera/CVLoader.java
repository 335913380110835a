package com.quaroren.opencvcamera;

import android.util.Log;

import org.opencv.android.OpenCVLoader;

public enum  CVLoader {
    Loader;

    CVLoader(){
        try{
            // Only OpenCV's init result is kept; a failing loadLibrary below is logged but leaves
            // loaded unchanged.
            loaded=OpenCVLoader.initDebug();
            System.loadLibrary("yuv420utils");
            System.loadLibrary("basefunc");
            System.loadLibrary("facefeature");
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
