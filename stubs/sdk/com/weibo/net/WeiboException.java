// Stand-in for the Sina weibo SDK's error: the message is the weibo error text, e.g.
// "invalid_access_token", "expired_token", "repeat content!".
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
