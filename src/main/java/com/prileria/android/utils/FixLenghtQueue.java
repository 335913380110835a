package com.prileria.android.utils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A FIFO queue that keeps capacity elements besides the newest one (so at most capacity + 1:
 * the camera's framing checks wait for more than capacity frames); appending to a full queue drops
 * the oldest. Not synchronized; null elements are allowed.
 */
public class FixLenghtQueue<T> implements Iterable<T> {

	private final int capacity;

	private final LinkedList<T> elements;

	public FixLenghtQueue(int capacity) {
		if (capacity < 1)
			throw new IllegalArgumentException("capacity must be positive: " + capacity);
		this.capacity = capacity;
		this.elements = new LinkedList<T>();
	}

	/**
	 * Adds e as the newest element.
	 *
	 * @return the oldest element when it was dropped to make room, otherwise null
	 */
	public T append(T e) {
		T evicted = null;
		if (elements.size() > capacity)
			evicted = elements.pollFirst();
		elements.addLast(e);
		return evicted;
	}

	/**
	 * The newest element, or null when empty.
	 */
	public T last() {
		return elements.peekLast();
	}

	/**
	 * Removes and returns the oldest element, or null when empty.
	 */
	public T poll() {
		return elements.pollFirst();
	}

	public int size() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public void clear() {
		elements.clear();
	}

	/**
	 * Iterates from the oldest to the newest element.
	 */
	@Override
	public Iterator<T> iterator() {
		return elements.iterator();
	}
}
