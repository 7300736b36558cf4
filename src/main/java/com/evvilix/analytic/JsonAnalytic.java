/*
 * Pulls the rst value out of a server reply as trimmed text.
 */
package com.evvilix.analytic;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalytic {

	/***
	 * 添加、修改、删除解析
	 * @param result
	 * @return rst 字段的值，解析失败时为 null
	 */
	public static String  getAdd(String result){
		String rst=null;
		try {
			JSONObject job=new JSONObject(result);
			// getString turns a number such as 1 into "1"; a missing rst goes to the catch.
			rst=job.getString("rst").trim();
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rst;
	}
}
