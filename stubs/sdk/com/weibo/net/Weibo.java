// Stand-in for the Sina weibo SDK and its service, without network. authorize signs the user in at
// once and issues an OAuth2 token "2.00<random hex>.<expiry ms>" valid for EXPIRES_IN seconds;
// request posts a status (statuses/update.json, or statuses/upload.json with a "pic" file path):
// it checks the token and the picture and refuses the same text again within 10 minutes.
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Weibo {
	public static final String SERVER = "https://api.weibo.com/2/";
	public static final long EXPIRES_IN = 7 * 24 * 3600;
	private static final long REPEAT_MS = 10 * 60 * 1000;
	private static final Weibo instance = new Weibo();
	private final Map<String, Long> posted = new HashMap<String, Long>();
	private String appKey;

	public static Weibo getInstance() {
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		this.appKey = appKey;
	}

	public void authorize(Activity activity, WeiboDialogListener listener) {
		if (appKey == null || appKey.length() == 0) {
			listener.onWeiboException(new WeiboException("invalid_client"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", "")
				+ "." + (System.currentTimeMillis() + EXPIRES_IN * 1000));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** params: "access_token", "status" and, for upload, "pic". Returns the new status as JSON. */
	public String request(String url, Bundle params) throws WeiboException, IOException {
		String token = params.getString("access_token");
		if (token == null || !token.matches("2\\.00[0-9a-f]+\\.[0-9]+")) {
			throw new WeiboException("invalid_access_token");
		}
		if (Long.parseLong(token.substring(token.lastIndexOf('.') + 1)) < System.currentTimeMillis()) {
			throw new WeiboException("expired_token");
		}
		String pic = params.getString("pic");
		if (!url.equals(SERVER + (pic == null ? "statuses/update.json" : "statuses/upload.json"))) {
			throw new WeiboException("request api not found!");
		}
		long size = 0;
		if (pic != null) {
			FileInputStream in = new FileInputStream(pic);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				size += n;
			}
			in.close();
		}
		String text = params.getString("status");
		long now = System.currentTimeMillis();
		synchronized (posted) {
			Long last = posted.get(text);
			if (last != null && now - last < REPEAT_MS) {
				throw new WeiboException("repeat content!");
			}
			posted.put(text, now);
		}
		return "{\"id\":" + now + ",\"text\":" + JSONObject.quote(text)
				+ (pic == null ? "" : ",\"pic_size\":" + size) + "}";
	}
}
