/*
 * Gson adapter that turns an OpenCV Rect into the JSON string "x,y,width,height" and back. This
 * form stores size, unlike the Android Rect adapter, which stores the right and bottom edges. So
 * Rect(10, 20, 100, 200) is written as "10,20,100,200", meaning a width of 100 and a height of
 * 200.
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

/**
 * opencv Rect 序列化 和 反序列化 handler
 */
public class GsonOpenCVRectAdapter  implements JsonDeserializer<org.opencv.core.Rect>, JsonSerializer<org.opencv.core.Rect>{

    @Override
    public JsonElement serialize(org.opencv.core.Rect src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null Rect is written as JSON null.
        return src != null ? new JsonPrimitive(
                new StringBuffer().append(src.x).append(",")
                        .append(src.y).append(",")
                        .append(src.width).append(",")
                        .append(src.height).toString()
        ) : JsonNull.INSTANCE;
    }

    @Override
    public org.opencv.core.Rect deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        org.opencv.core.Rect result = null;
        // A null element returns null.
        if (json == null)
            result =  null;
        else {
            try{
                String [] strs = json.getAsString().split(",");
                // Starts from an empty Rect and sets its fields in the order x, y, width, height,
                // matching the order in serialize().
                result = new org.opencv.core.Rect();
                result.x = Integer.parseInt(strs[0]);
                result.y = Integer.parseInt(strs[1]);
                result.width = Integer.parseInt(strs[2]);
                result.height = Integer.parseInt(strs[3]);
            } catch (NumberFormatException e) {
                throw new JsonParseException(
                        "illeagel opencv rect format : " + json.getAsString(), e);
            }
        }
        return result;
    }
}
