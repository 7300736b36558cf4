/*
 * Fetches data from the server on its own thread. run takes request parameters from NetDB.GetDB
 * for the given version, type and page, and setNet posts them to Constant.URL plus
 * "get_from_clouds", keeping the response body in result. A protocol or I/O failure leaves result
 * null, as does a non-200 status.
 */
package com.evvilix.net;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.NetInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 获取网络更新的数据
 * @ClassName GetNet
 */
public class GetNet extends Thread {
	private String version = null;
	private String type = null;
	private String page = null;
	private String result;

	private String Tag = "GetNet";
	public GetNet(String version, String type, String page) {
		this.version = version;
		this.type = type;
		this.page = page;
	}

	public void run() {
		List<NetInfo> list = new NetDB().GetDB(version, type, page);
		try {
			result = setNet(list, "get_from_clouds");//获取网络数据
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
	}

	/**
	 * Creates a new client per call, with a 3000 ms socket read timeout and a 5000 ms connect
	 * timeout. Each NetInfo becomes one name/value pair, in list order, sent as a UTF-8 form.
	 * Returns the body only for status 200 and null otherwise; protocol and I/O errors go to the
	 * caller.
	 */
	private String setNet(List<NetInfo> list, String action)
			throws ClientProtocolException, IOException {
		String s = null;
		String url = Constant.URL + action;
		org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(
				url);
		DefaultHttpClient httpCilent = new DefaultHttpClient();
		httpCilent.getParams().setIntParameter("http.socket.timeout", 3000);
		httpCilent.getParams().setIntParameter("http.connection.timeout", 5000);
		List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
		for (int i = 0; i < list.size(); i++) {
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					list.get(i).getParameter(), list.get(i).getValue()));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		HttpResponse httpResponse = httpCilent.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			s = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		}
		return s;
	}


}
