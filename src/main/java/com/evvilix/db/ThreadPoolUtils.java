/*
 * Three fixed workers share an unbounded queue: up to three tasks run at once, in no fixed order
 * relative to each other, and extra tasks wait.
 */
package com.evvilix.db;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片读取与下载线程池
 */
public class ThreadPoolUtils {

	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
			3, 3, 5000, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static void execute(Runnable runnable) {
		threadPool.execute(runnable);
	}
}
