/*
 * Runs one non-query SQL statement between OpenDb.opendb() and OpenDb.close().
 */
package com.evvilix.db;

import android.database.sqlite.SQLiteDatabase;

// 本地数据库添加类
public class UpdateDB {

	public void UpDB1(final String sql) {
		SQLiteDatabase db = OpenDb.opendb();
		db.execSQL(sql);
		OpenDb.close();
	}
}
