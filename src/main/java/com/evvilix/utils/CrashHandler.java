/*
 * Records uncaught exceptions. init installs the single instance as the process-wide default
 * handler and remembers whichever handler was there before. uncaughtException logs the throwable,
 * appends a timestamped stack trace to crash.log in the app's files directory, then passes the
 * same thread and throwable on to the remembered handler so the usual crash handling still runs.
 * init must run before any crash, because uncaughtException reads ctx.
 */
package com.evvilix.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 自动获取异常类: writes an uncaught exception to files/crash.log, then hands it on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previous;
	private Context ctx;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context ctx) {
		this.ctx = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The identity check stops a second init from storing this handler as its own previous
		// one, which would make uncaughtException call itself without end.
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		try {
			// The FileWriter opens in append mode, so each crash adds to the log instead of
			// replacing earlier ones. A failed write is only logged, and the chain still continues
			// below.
			PrintWriter out = new PrintWriter(new FileWriter(new File(ctx.getFilesDir(), "crash.log"), true));
			out.println(new Date() + " " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (IOException e) {
			Log.e("CrashHandler", "crash.log not written", e);
		}
		// previous is null when no default handler existed before init; then the handling ends
		// here.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
