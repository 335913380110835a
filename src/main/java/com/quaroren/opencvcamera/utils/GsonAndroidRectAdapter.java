/*
 * Gson adapter that turns an android.graphics.Rect into a single JSON string
 * "left,top,right,bottom" and parses it back. For example, Rect(10, 20, 110, 220) becomes
 * "10,20,110,220".
 */
package com.quaroren.opencvcamera.utils;

import android.graphics.Rect;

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
 * android Rect 序列化 和 反序列化 handler
 */
public class GsonAndroidRectAdapter  implements JsonDeserializer<Rect>, JsonSerializer<Rect>{

    @Override
    public JsonElement serialize(Rect src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null Rect is written as JSON null instead of a string.
        return src != null ? new JsonPrimitive(
                new StringBuffer().append(src.left).append(",")
                        .append(src.top).append(",")
                        .append(src.right).append(",")
                        .append(src.bottom).toString()
        ) : JsonNull.INSTANCE;
    }

    @Override
    public Rect deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        Rect result = null;
        // A null element gives a null Rect without parsing.
        if (json == null)
            result =  null;
        else {
            try{
                // The four parts are read in the order left, top, right, bottom. Integer.parseInt
                // does not trim, so "10, 20,..." fails on " 20" and becomes a JsonParseException.
                String [] strs = json.getAsString().split(",");
                result = new Rect(
                        Integer.parseInt(strs[0]),
                        Integer.parseInt(strs[1]),
                        Integer.parseInt(strs[2]),
                        Integer.parseInt(strs[3])
                );
            } catch (NumberFormatException e) {
                throw new JsonParseException(
                        "illeagel opencv rect format : " + json.getAsString(), e);
            }
        }
        return result;
    }
}
