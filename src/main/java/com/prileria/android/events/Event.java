package com.prileria.android.events;

/**
 * Base of the events dispatched through a ListenerContext.
 */
public abstract class Event {

	protected Event() {
	}

	/**
	 * Whether this event makes a pending event obsolete, so a queue may drop the older one.
	 * By default an event supersedes nothing.
	 */
	public boolean supersedes(Event event) {
		return false;
	}
}
