/*
 * Holds one shared GsonBuilder with adapters for Date, OpenCV Point, OpenCV Rect and Android Rect,
 * and builds Gson instances from it. Each create call builds a new Gson from the builder's state
 * at that moment. An adapter added through registerTypeAdapter therefore affects only Gson
 * instances created afterwards. serializeSpecialFloatingPointValues lets NaN and infinite numbers
 * be written instead of rejected.
 */
package com.quaroren.opencvcamera.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaroren.app.communication.jsonclient.GsonDateAdapter;

import java.lang.reflect.Type;
import java.util.Date;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public enum GsonFactory {
    SingleTon;
    private GsonBuilder builder;
    private GsonFactory(){
        this.builder = new GsonBuilder().serializeSpecialFloatingPointValues()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .registerTypeAdapter(Point.class, new GsonOpenCVPointAdapter())
                        .registerTypeAdapter(android.graphics.Rect.class, new GsonAndroidRectAdapter())
                .registerTypeAdapter(Rect.class, new GsonOpenCVRectAdapter());
    }

    public Gson create(){
        return builder.create();
    }

    public Gson createAnnotationAware(){
        // Builds from the shared builder, then limits output to fields marked with Gson's @Expose
        // annotation.
        return builder.create().newBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public void registerTypeAdapter(Type type, Object typeAdapter){
        builder.registerTypeAdapter(type, typeAdapter);
    }
}
