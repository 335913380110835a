/*
 * Gson adapter that turns an OpenCV Point into the JSON string "x,y" and back. For example,
 * Point(1.5, 2.0) is written as "1.5,2.0".
 */
package com.quaroren.opencvcamera.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.opencv.core.Point;

/**
 * opencv Point 序列化 和 反序列化 handler
 */
public class GsonOpenCVPointAdapter implements JsonDeserializer<Point>, JsonSerializer<Point>{

    @Override
    public JsonElement serialize(Point src, Type typeOfSrc,
            JsonSerializationContext context) {
        // A null Point is written as JSON null.
        return src != null ? new JsonPrimitive(
                new StringBuffer().append(src.x).append(",")
                        .append(src.y).toString()
        ) : JsonNull.INSTANCE;
    }

    @Override
    public Point deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        Point result = null;
        // A null element returns null without parsing.
        if (json == null)
            result =  null;
        else {
            try{
                // Double.parseDouble ignores surrounding whitespace, so "1.5, 2" still parses.
                // Text that is not a number is wrapped in a JsonParseException that includes the
                // raw string.
                String [] strs = json.getAsString().split(",");
                result = new Point(
                        Double.parseDouble(strs[0]),
                        Double.parseDouble(strs[1])
                );
            } catch (NumberFormatException e) {
                throw new JsonParseException(
                        "illeagel opencv point format : " + json.getAsString(), e);
            }
        }
        return result;
    }
}
