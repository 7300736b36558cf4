package com.evvilix.net;

import android.content.Context;

import com.evvilix.Conte.Constant;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 账户接口（登录、注册、修改密码）
 * 
 * @FileName BinNet.java
 */
public class BinNet {

	public BinNet(Context context) {
	}

	/**
	 * Posts the account request JSON as the field "key" to Constant.URL + "member", after the
	 * signed common fields that NetDB also sends first. Returns the reply body, or null when the
	 * request fails or the status is not 200.
	 */
	public String key(String json) throws NoSuchAlgorithmException {
		String sign = new APISign().getSign("member");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("api_time", Constant.API_TIME));
		nameValuePairs.add(new BasicNameValuePair("api_sign", sign));
		nameValuePairs.add(new BasicNameValuePair("access_token", "ACCESS_TOKEN_PLACEHOLDER"));
		nameValuePairs.add(new BasicNameValuePair("token_secret", "TOKEN_SECRET_PLACEHOLDER"));
		nameValuePairs.add(new BasicNameValuePair("key", json));
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(Constant.URL + "member");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (IOException e) {
			result = null;
		}
		return result;
	}
}
