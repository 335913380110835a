/*
 * Re-serialises JSON text through a Gson tree with the chosen indent, for debug display, and
 * returns the input unchanged when it cannot be parsed.
 */
package com.google;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 把JSON文本格式化为缩进的多行文本, 用于调试显示.
 */
public class JsonFormatHelper {

	private JsonFormatHelper() {
	}

	/**
	 * @param json 紧凑的JSON文本
	 * @param indent 每层缩进
	 * @return 格式化后的文本; json 无法解析时原样返回
	 */
	public static String formatJson(String json, String indent) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement element = JsonParser.parseString(json);
			StringWriter out = new StringWriter();
			JsonWriter writer = new JsonWriter(out);
			// An empty indent makes JsonWriter write everything on one line, so a null indent only
			// drops the insignificant whitespace.
			writer.setIndent(indent == null ? "" : indent);
			// Null members stay in objects, and characters such as < or & are written as they are
			// instead of being escaped.
			Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
					.serializeSpecialFloatingPointValues().create();
			gson.toJson(element, writer);
			writer.flush();
			return out.toString();
		} catch (JsonSyntaxException e) {
			return json;
		} catch (IOException e) {
			return json;
		}
	}
}
