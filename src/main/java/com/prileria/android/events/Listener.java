package com.prileria.android.events;

/**
 * Receives the events of the ListenerContext it is attached to, on the dispatching thread.
 */
public interface Listener {

	void handle(Event event);
}
