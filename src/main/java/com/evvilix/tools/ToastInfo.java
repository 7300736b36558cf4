/*
 * Keeps one Toast for the whole app and swaps its text, so quick messages replace each other
 * instead of queueing.
 */
package com.evvilix.tools;

import android.content.Context;
import android.widget.Toast;

// 单一 Toast, 新消息替换旧消息
public class ToastInfo {

	private static ToastInfo instance;
	private Toast toast;

	private ToastInfo(Context ctx) {
		// The application context keeps the shared Toast from holding the first caller's activity.
		toast = Toast.makeText(ctx.getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	public static synchronized ToastInfo getInstance(Context ctx) {
		if (instance == null) {
			instance = new ToastInfo(ctx);
		}
		return instance;
	}

	public void setText(String text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}
}
