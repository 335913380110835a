package com.prileria.android.events;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of listeners. dispatch hands an event to every attached listener, in attach order, on
 * the calling thread; a failing listener is logged and does not stop the others.
 */
public class ListenerContext {

	private static final String LOG_TAG = "ListenerContext";

	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public ListenerContext() {
	}

	/**
	 * @return false when the listener is null or already attached
	 */
	public boolean attach(Listener listener) {
		return listener != null && listeners.addIfAbsent(listener);
	}

	/**
	 * @return false when the listener was not attached
	 */
	public boolean detach(Listener listener) {
		return listener != null && listeners.remove(listener);
	}

	public void dispatch(Event event) {
		if (event == null)
			return;
		for (Listener listener : listeners) {
			try {
				listener.handle(event);
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "listener failure on " + event.getClass().getSimpleName(), e);
			}
		}
	}
}
