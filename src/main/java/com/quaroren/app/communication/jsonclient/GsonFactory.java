/*
 * Enum singleton holding one GsonBuilder with the date adapter registered; each create builds a
 * new Gson from it while holding the builder's lock.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * 通信用的Gson: 日期按 {@link GsonDateAdapter} 读写.
 */
public enum GsonFactory {
	SingleTon;

	private final GsonBuilder builder;

	private GsonFactory() {
		this.builder = new GsonBuilder().registerTypeAdapter(Date.class, new GsonDateAdapter());
	}

	public Gson create() {
		synchronized (builder) {
			return builder.create();
		}
	}
}
