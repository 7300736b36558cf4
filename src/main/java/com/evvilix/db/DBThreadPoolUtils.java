/*
 * Core and maximum sizes are both 1 and the queue has no bound, so writes wait their turn rather
 * than being refused; the keep-alive time has no effect on core threads.
 */
package com.evvilix.db;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地数据库写入线程池 (单线程, 按顺序执行)
 */
public class DBThreadPoolUtils {

	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
			1, 1, 5000, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static void execute(Runnable runnable) {
		threadPool.execute(runnable);
	}
}
