// Stand-in for the QQ (Tencent) weibo OAuth 1.0a helper and its service, without network. The
// sign-in is approved at once: getAuthorizUrl gives the callback URL with oauth_token and
// oauth_verifier. getAccessToken swaps a matching verifier for
// "oauth_token=T&oauth_token_secret=S&name=", where S is signed from T with the app secret, and
// add posts a status for such a pair, refusing the same text again within 10 minutes.
package com.oauthTest.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OAuth {
	private static final long REPEAT_MS = 10 * 60 * 1000;
	private static final OAuth instance = new OAuth();
	private final Map<String, Long> posted = new HashMap<String, Long>();
	private String appKey, appSecret, callBackUrl;
	private String requestToken, issuedVerifier, verifier;

	public static OAuth getInstance() {
		return instance;
	}

	/** Forgets the sign-in in progress; the app key and callback stay. */
	public synchronized void clear() {
		requestToken = issuedVerifier = verifier = null;
	}

	public synchronized void setKeyAndSecret(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public synchronized void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public synchronized String getAuthorizUrl() {
		if (appKey == null || callBackUrl == null) {
			return null;
		}
		requestToken = random();
		issuedVerifier = String.valueOf(100000 + (requestToken.hashCode() & 0x7fffffff) % 900000);
		return callBackUrl + "?oauth_token=" + requestToken + "&oauth_verifier=" + issuedVerifier;
	}

	public synchronized void setOauthVerifier(String verifier) {
		this.verifier = verifier;
	}

	/** Null unless the verifier is the one issued for the current request token. */
	public synchronized String getAccessToken() {
		if (requestToken == null || verifier == null || !verifier.equals(issuedVerifier)) {
			return null;
		}
		clear();
		String token = random();
		return "oauth_token=" + token + "&oauth_token_secret=" + sign(token) + "&name=";
	}

	/**
	 * Posts content, with the picture when picPath is given (t/add_pic), and returns the weibo
	 * reply: ret 0 on success; 3 for a bad token or secret; 1 for an unreadable picture; 4 for a
	 * repeat.
	 */
	public String add(String token, String tokenSecret, String content, String picPath) {
		if (token == null || tokenSecret == null || !tokenSecret.equals(sign(token))) {
			return "{\"ret\":3,\"errcode\":1,\"msg\":\"check sign error\"}";
		}
		if (picPath != null && !new File(picPath).canRead()) {
			return "{\"ret\":1,\"errcode\":0,\"msg\":\"pic error\"}";
		}
		long now = System.currentTimeMillis();
		synchronized (posted) {
			Long last = posted.get(content);
			if (last != null && now - last < REPEAT_MS) {
				return "{\"ret\":4,\"errcode\":13,\"msg\":\"repeat content\"}";
			}
			posted.put(content, now);
		}
		return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + now + "\",\"time\":"
				+ now / 1000 + "}}";
	}

	private synchronized String sign(String token) {
		return Integer.toHexString((appKey + "&" + appSecret + "&" + token).hashCode());
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
