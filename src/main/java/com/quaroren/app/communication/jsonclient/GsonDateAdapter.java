/*
 * Writes dates in one fixed text pattern and reads several forms. deserialize returns null for
 * JSON null or a blank string. It treats a JSON number or a string of nine or more digits as epoch
 * milliseconds, and otherwise tries each text pattern strictly in order, throwing
 * JsonParseException when none fits.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期写为 "yyyy-MM-dd HH:mm:ss"; 读取时也接受毫秒数, "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd".
 */
public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String[] READ_FORMATS = { FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public GsonDateAdapter() {
	}

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		// A new SimpleDateFormat per call, since that class keeps mutable state and is not
		// thread-safe; the default time zone applies.
		return new JsonPrimitive(new SimpleDateFormat(FORMAT).format(src));
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (!json.isJsonPrimitive()) {
			throw new JsonParseException("date expected but was " + json);
		}
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (p.isNumber()) {
			return new Date(p.getAsLong());
		}
		String s = p.getAsString().trim();
		if (s.length() == 0) {
			return null;
		}
		// Example: "123456789" becomes the instant 123456789 ms after the epoch; shorter digit
		// strings fall through to the patterns.
		if (s.matches("-?\\d{9,}")) {
			return new Date(Long.parseLong(s));
		}
		for (String format : READ_FORMATS) {
			ParsePosition pos = new ParsePosition(0);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			Date d = sdf.parse(s, pos);
			// Non-lenient parsing plus the check that the position reached the end means the whole
			// string must match one pattern; trailing text after a valid prefix makes that pattern
			// fail and the next one is tried.
			if (d != null && pos.getIndex() == s.length()) {
				return d;
			}
		}
		throw new JsonParseException(new ParseException("unparseable date: " + s, 0));
	}
}
