/*
 * Inserts single rows into the local SQLite tables basic, relationship, label, img and user. Each
 * method opens the database through OpenDb.opendb, fills a ContentValues map whose keys are the
 * table's column names, inserts, closes through OpenDb.close, and returns the new row id, or -1 as
 * SQLiteDatabase.insert reports a failed insert.
 */
package com.evvilix.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;

/**
 * 向数据库表格中插入数据
 * 
 */
public class In_DB {
	
	/**
	 * 基本信息表
	 * 
	 * @param info
	 *            Basicinfo
	 * @return
	 */
	public long setbasic(BasicInfo info) {
		// A column of basic not listed in these puts is left to its table default.
		SQLiteDatabase db = OpenDb.opendb();
		long inFlag;
		ContentValues initValues = new ContentValues();
		initValues.put("TB_CHINA", info.getChina());
		initValues.put("TB_ENGLISH", info.getEnglish());
		initValues.put("TB_YEAR", info.getYear());
		initValues.put("TB_SCORE", info.getScroe());
		initValues.put("TB_DESC", info.getDesc());
		initValues.put("TB_TAG", info.getTag());
		initValues.put("TB_ADRESS", info.getAdress());
		initValues.put("TB_TIME", info.getTime());
		initValues.put("TB_IMG", info.getImg());
		initValues.put("TB_USER", info.getUser());
		initValues.put("TB_SMALL", info.getSmall());
		initValues.put("TB_VERSION", info.getVersion());
		initValues.put("TB_STATUS", info.getStatus());
		initValues.put("country_id", info.getCountryId());
		initValues.put("country", info.getCountry());
		initValues.put("city_id", info.getCityId());
		initValues.put("city", info.getCity());
		initValues.put("grapes_kind", info.getGrape());
		initValues.put("card_name", info.getCardname());
		initValues.put("price", info.getPrice());
		inFlag = db.insert("basic", null, initValues);
		// Closing right after each insert means every call reopens the database; none of these
		// methods keep a handle between calls.
		OpenDb.close();
		return inFlag;
	}

	/**
	 * 关系表--笔记与标签的关系
	 * 
	 * @param basic
	 * @param lable
	 * @return
	 */
	public long setrelationship(String basic, String lable, String noteid,
			String vertion, String status, String note_id, String tag_id) {
		SQLiteDatabase db = OpenDb.opendb();
		long inFlag;
		ContentValues initValues = new ContentValues();
		// noteid and note_id are separate parameters written to TB_NOTEID and TB_NOTE_ID, so
		// callers must pass each for its own column.
		initValues.put("TB_BASIC", basic);
		initValues.put("TB_LABLE", lable);
		initValues.put("TB_NOTEID", noteid);
		initValues.put("TB_VERSION", vertion);
		initValues.put("TB_STATUS", status);
		initValues.put("TB_NOTE_ID", note_id);
		initValues.put("TB_TAG_ID", tag_id);
		inFlag = db.insert("relationship", null, initValues);
		OpenDb.close();
		return inFlag;
	}

	/**
	 * 标签表
	 * 
	 * @param value
	 * @param time
	 * @return
	 */
	public long setlabel(String value, String time, String noteid, String user,
			String status, boolean flag) {
		String version;
		// With flag true the caller's time is kept and the version is Constant.API_TIME; otherwise
		// time becomes the current milliseconds and version that value in whole seconds, e.g. time
		// "1234567" gives version "1234".
		if (flag) {
			version = Constant.API_TIME;
		} else {
			time = "" + System.currentTimeMillis();
			version = "" + Long.valueOf(time) / 1000;
		}
		SQLiteDatabase db = OpenDb.opendb();
		long inFlag;
		ContentValues initValues = new ContentValues();
		initValues.put("TB_VALUE", value);
		initValues.put("TB_TIME", time);
		initValues.put("TB_NOTEID", noteid);
		initValues.put("TB_VERSION", version);
		initValues.put("TB_USER", user);
		initValues.put("TB_STATUS", status);
		inFlag = db.insert("label", null, initValues);
		OpenDb.close();
		return inFlag;
	}

	/**
	 * 图片信息表
	 * 
	 * @param basic
	 * @param adress
	 * @return
	 */
	public long setimg(String basic, String adress, String noteId,
			String version, String status, String note_id) {
		String table = "img";
		SQLiteDatabase db = OpenDb.opendb();
		long inFlag;
		ContentValues initValues = new ContentValues();
		initValues.put("TB_BASIC", basic);
		// The adress argument is stored in the TB_ACCESS column.
		initValues.put("TB_ACCESS", adress);
		initValues.put("TB_NOTEID", noteId);
		initValues.put("TB_VERSION", version);
		initValues.put("TB_STATUS", status);
		initValues.put("TB_NOTE_ID", note_id);
		inFlag = db.insert(table, null, initValues);
		OpenDb.close();
		return inFlag;
	}
	
	/**
	 * 用户表
	 */
	public long setUser(String name,String pwd,String uid) {
		SQLiteDatabase db = OpenDb.opendb();
		long inFlag;
		ContentValues initValues = new ContentValues();
		initValues.put("TB_NAME", name);
		initValues.put("TB_PASSWORD", pwd);
		// TB_BANG is always stored as "1" for a user added here.
		initValues.put("TB_BANG", "1");
		initValues.put("TB_UID", uid);
		inFlag = db.insert("user", null, initValues);
		OpenDb.close();
		return inFlag;
	}
}
