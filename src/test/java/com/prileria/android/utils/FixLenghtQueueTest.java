package com.prileria.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The camera averages its last frames in this queue: the oldest one goes when it is full. */
public class FixLenghtQueueTest {

	@Test
	public void theOldestIsEvictedWhenFull() {
		FixLenghtQueue<Integer> queue = new FixLenghtQueue<Integer>(3);
		for (int i = 1; i <= 5; i++) {
			queue.append(i);
		}
		List<Integer> kept = new ArrayList<Integer>();
		for (Integer i : queue) {
			kept.add(i);
		}
		assertEquals(4, queue.size());
		assertEquals(List.of(2, 3, 4, 5), kept);
		assertEquals(Integer.valueOf(5), queue.last());
	}
}
