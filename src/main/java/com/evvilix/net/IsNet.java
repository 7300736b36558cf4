/*
 * Maps the device's active connection to an int code by querying the system connectivity service.
 */
package com.evvilix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNet {

	/**
	 * 0 无网络, 1 WiFi, 2 移动网络 (or any other connection).
	 */
	public int IsNetWork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated like no active network, so both fall through to 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		return 2;
	}
}
