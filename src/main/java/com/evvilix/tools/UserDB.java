/*
 * Wraps one private SharedPreferences file of string settings, including the weibo tokens that
 * is() checks.
 */
package com.evvilix.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

// 用户设置存储 (SharedPreferences)
public class UserDB {

	private SharedPreferences sp;

	public UserDB(Context ctx) {
		sp = ctx.getSharedPreferences("userdb", Context.MODE_PRIVATE);
	}

	public void INDB(String key, String value) {
		// commit() writes synchronously, so the value is stored when the call returns.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * A missing key gives "", never null.
	 */
	public String OUTDB(String key) {
		return sp.getString(key, "");
	}

	/**
	 * 0 新浪微博已绑定, 1 腾讯微博已绑定, 2 账号登录 (set by the caller).
	 */
	public boolean[] is() {
		// Slot 2 stays false. For example, only a Sina token gives {true, false, false}.
		boolean[] flag = new boolean[3];
		flag[0] = !OUTDB("sinatoken").equals("");
		flag[1] = !OUTDB("qqtoken").equals("");
		return flag;
	}

	// 存 token 与 secret
	public boolean in_DB(String tokenKey, String secretKey, List<UserInfo> values) {
		// Needs the token at 0 and the secret at 1, as UserList builds them. Fewer than two values
		// store nothing.
		if (values == null || values.size() < 2) {
			return false;
		}
		return sp.edit().putString(tokenKey, values.get(0).getValue())
				.putString(secretKey, values.get(1).getValue()).commit();
	}

	// 解除绑定
	public boolean delet_DB(String key1, String key2) {
		// Both keys are removed in one commit.
		return sp.edit().remove(key1).remove(key2).commit();
	}
}
