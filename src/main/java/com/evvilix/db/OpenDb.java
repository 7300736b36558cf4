/*
 * Keeps one static SQLiteDatabase at Constant.DBFILE; each opendb call replaces it, and close
 * closes the most recent one.
 */
package com.evvilix.db;

import android.database.sqlite.SQLiteDatabase;

import com.evvilix.Conte.Constant;

public class OpenDb {
	static SQLiteDatabase database;
	
	public static SQLiteDatabase opendb() {
 		database=SQLiteDatabase.openOrCreateDatabase(Constant.DBFILE, null);
		return database;
 	}  
	
	public static void close(){
		database.close();
	}
}
