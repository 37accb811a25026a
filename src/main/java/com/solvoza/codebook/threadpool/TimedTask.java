/*
 * Runnable carrying a time value and ordered by it, so a priority queue hands out the earliest
 * first; run here does nothing.
 */
package com.solvoza.codebook.threadpool;

public class TimedTask implements Runnable, Comparable<TimedTask> {

	public long time;

	public TimedTask(long time) {
		this.time = time;
	}

	@Override
	public void run() {

	}

	/**
	 * Smaller time sorts first, so a priority queue yields it first.
	 */
	@Override
	public int compareTo(TimedTask another) {
		if (time>another.time) {
			return 1;
		}
		return -1;
	}

}
