/*
 * Turns a Map or the fields of an object into RequestParams by reflection. param picks the source,
 * and add expands each value: collections and arrays recursively into repeated keys, dates through
 * convertDateToString, enums by name and everything else with String.valueOf, with nulls skipped
 * at every level.
 */
package com.quaroren.app.communication.http;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * 把Java Bean的字段转换为请求参数: 字段名为键, null值跳过, 数组和集合生成重复键.
 */
public class RequestParamsUtils {

	public RequestParamsUtils() {
	}

	public RequestParams param(Object bean) {
		RequestParams params = new RequestParams();
		if (bean == null) {
			return params;
		}
		// Map keys are turned into text with String.valueOf and entries with a null key are
		// skipped; the order follows the map's iteration order.
		if (bean instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
				if (entry.getKey() != null) {
					add(params, String.valueOf(entry.getKey()), entry.getValue());
				}
			}
			return params;
		}
		// Fields are read from the object's class up through its superclasses, stopping before
		// Object, so a subclass's own fields come before inherited ones.
		for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Static, transient and synthetic fields are not sent.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
					continue;
				}
				try {
					// setAccessible lets private fields be read; an access failure is rethrown as
					// IllegalArgumentException naming the field.
					field.setAccessible(true);
					add(params, field.getName(), field.get(bean));
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException("can not read field " + field.getName(), e);
				}
			}
		}
		return params;
	}

	private void add(RequestParams params, String key, Object value) {
		if (value == null) {
			return;
		}
		// Example: a field tags holding ["a", "b"] adds tags=a and tags=b; a nested list inside it
		// is flattened the same way, and null items are dropped.
		if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				add(params, key, item);
			}
		} else if (value.getClass().isArray()) {
			int len = Array.getLength(value);
			for (int i = 0; i < len; i++) {
				add(params, key, Array.get(value, i));
			}
		} else if (value instanceof Date) {
			params.put(key, convertDateToString((Date) value));
		} else if (value instanceof Enum) {
			params.put(key, ((Enum<?>) value).name());
		} else {
			params.put(key, String.valueOf(value));
		}
	}

	/**
	 * 日期参数的格式, 默认 yyyy-MM-dd HH:mm:ss.
	 */
	protected String convertDateToString(Date date) {
		// Override to change the date format; a new SimpleDateFormat per call avoids sharing its
		// mutable state between threads, and the default time zone applies.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
