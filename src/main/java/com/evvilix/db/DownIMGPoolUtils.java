/*
 * Two fixed workers share an unbounded queue, so at most two downloads run at once and the rest
 * wait in order of submission.
 */
package com.evvilix.db;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片下载线程池 (与 DBThreadPool 分开)
 */
public class DownIMGPoolUtils {

	private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
			2, 2, 5000, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static void execute(Runnable runnable) {
		threadPool.execute(runnable);
	}
}
