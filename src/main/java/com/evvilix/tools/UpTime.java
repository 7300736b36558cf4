/*
 * Stores and reads the last sync time as a string under the "uptime" key of UserDB.
 */
package com.evvilix.tools;

import android.content.Context;

// 最后一次同步时间
public class UpTime {

	private UserDB db;

	public UpTime(Context ctx) {
		db = new UserDB(ctx);
	}

	public void AddTime(String time) {
		db.INDB("uptime", time);
	}

	/**
	 * "" when no time is stored.
	 */
	public String OutTime() {
		return db.OUTDB("uptime");
	}
}
