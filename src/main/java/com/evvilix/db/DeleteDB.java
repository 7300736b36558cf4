package com.evvilix.db;

import android.database.sqlite.SQLiteDatabase;

// 本地数据库删除类
public class DeleteDB {

	/**
	 * Runs each statement in order, as UpdateDB.UpDB1 does.
	 */
	public void Delete(String[] sqls) {
		for (String sql : sqls) {
			SQLiteDatabase db = OpenDb.opendb();
			db.execSQL(sql);
			OpenDb.close();
		}
	}
}
