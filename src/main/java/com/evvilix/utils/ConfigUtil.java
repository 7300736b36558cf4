package com.evvilix.utils;

import com.oauthTest.data.OAuth;

/**
 * QQ (Tencent) weibo settings for the OAuth sign-in: app key, secret and callback URL.
 */
public class ConfigUtil {
	/** When true, AuthorizationAct builds the sign-in URL on a thread that waits for qq_flag. */
	public static boolean qq_qi = false;
	/** Set by initQqData; AuthorizationAct waits until it is not null. */
	public static volatile String qq_flag = null;
	public static String callBackUrl = "http://www.vendor.example/qqcallback";
	/** 0 = QQ weibo. */
	public static int i_flag = 0;

	private static ConfigUtil instance;
	private String curWeibo;
	private String appKey;
	private String appSecret;

	public static synchronized ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	public void setCurWeibo(String curWeibo) {
		this.curWeibo = curWeibo;
	}

	public void initQqData() {
		appKey = "YOUR_QQ_APP_KEY";
		appSecret = "YOUR_QQ_APP_SECRET";
		OAuth.getInstance().setCallBackUrl(callBackUrl);
		qq_flag = curWeibo;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
