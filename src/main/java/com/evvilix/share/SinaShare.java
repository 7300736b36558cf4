package com.evvilix.share;

import android.content.Context;
import android.os.Bundle;

import com.evvilix.tools.UserDB;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.io.File;
import java.io.IOException;

/**
 * 新浪分享: posts a status with the stored "sinatoken", with the picture when picPath is a file.
 * The reply or the failure goes to the listener, on the runner's thread.
 */
public class SinaShare {
	private Context ctx;

	public SinaShare(Context ctx) {
		this.ctx = ctx;
	}

	public void sinaShare(Context context, String text, String picPath,
			AsyncWeiboRunner.RequestListener listener) throws IOException, WeiboException {
		Bundle params = new Bundle();
		params.putString("access_token", new UserDB(ctx).OUTDB("sinatoken"));
		params.putString("status", text);
		String api = "statuses/update.json";
		if (picPath != null && new File(picPath).isFile()) {
			params.putString("pic", picPath);
			api = "statuses/upload.json";
		}
		new AsyncWeiboRunner(Weibo.getInstance()).request(Weibo.SERVER + api, params, listener);
	}
}
