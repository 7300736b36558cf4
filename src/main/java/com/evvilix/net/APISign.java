/*
 * Signs an API call: stamps Constant.API_TIME with the current Unix seconds and returns the MD5 of
 * the '#'-joined credentials, time and API name.
 */
package com.evvilix.net;

import com.evvilix.Conte.Constant;

import java.security.NoSuchAlgorithmException;

public class APISign{
	private String Tag = "NetThread";
	public String getSign(String API) throws NoSuchAlgorithmException{
		Constant.API_TIME = ""+System.currentTimeMillis()/1000;
		String signText = Constant.API_KEY+"#"+Constant.access_token+Constant.token_secret+"#"+Constant.API_TIME+"#"+Constant.API_SKEY+"#"+API;
		MD5 m = new MD5();
		return m.md5(signText);
	}
}
