package com.evvilix.share;

import android.content.Context;

import com.evvilix.tools.UserDB;
import com.evvilix.utils.ConfigUtil;
import com.oauthTest.data.OAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * QQ微博分享: posts the text, with the picture when imagePath is a file, using the stored
 * "qqtoken"/"qqtokensecret". Returns the weibo reply, or null when the post failed.
 */
public class QQShare {

	public String QQshare(String text, String imagePath, Context ctx) {
		UserDB db = new UserDB(ctx);
		ConfigUtil conf = ConfigUtil.getInstance();
		conf.setCurWeibo("qq");
		conf.initQqData();
		OAuth oAuth = OAuth.getInstance();
		oAuth.setKeyAndSecret(conf.getAppKey(), conf.getAppSecret());
		String pic = imagePath != null && new File(imagePath).isFile() ? imagePath : null;
		String reply = oAuth.add(db.OUTDB("qqtoken"), db.OUTDB("qqtokensecret"), text, pic);
		try {
			return new JSONObject(reply).getInt("ret") == 0 ? reply : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
