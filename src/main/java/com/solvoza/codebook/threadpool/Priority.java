/*
 * Named int priority levels, from Integer.MAX_VALUE down to Integer.MIN_VALUE, with DEFAULT at
 * zero.
 */
package com.solvoza.codebook.threadpool;

public interface Priority {

	/**
	 * 优先级
	 *
	 */
	int UI_TOP = Integer.MAX_VALUE;

	int UI_NORMAL = 1000;

	int UI_LOW = 100;

	int DEFAULT = 0;

	int BG_TOP = -100;

	int BG_NORMAL = -1000;

	int BG_LOW = Integer.MIN_VALUE;
}
