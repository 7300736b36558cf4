/*
 * Runs one form POST on a worker and reports the outcome to a Handler as a Message. run sends the
 * NetInfo pairs to Constant.URL plus action through setNet. flag then selects the pair of arg1
 * codes and the payload: the response body in obj, or the caller's id in a Bundle or in obj. A
 * caught exception and a non-200 status both leave result null and produce the failure code, and a
 * flag outside 0 to 6 sends no message.
 */
package com.evvilix.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
 * 网络连接线程
 * @ClassName NetThread
 */
public class NetThread implements Runnable {

	// 连接网络所需要的各种属性
	private List<NetInfo> list;
	// 连接网络Action
	private String action;
	private Handler hand;
	// 网络操作Flag
	private int flag;
	// 网络操作所需的ID
	private String id;

	private String Tag = "NetThread";

	public NetThread(List<NetInfo> list, String action, Handler hand, int flag,
			String id) {
		this.list = list;
		this.action = action;
		this.hand = hand;
		this.flag = flag;
		this.id = id;

	}

	public void run() {
		String result = null;
		try {
			result = setNet(list, action);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Success/failure codes per flag: 0 gives 3/4, 1 gives 5/6, 2 gives 0/1, 3 gives 7/8, 4
		// gives 13/14, 5 gives 0/1 and 6 gives 15/16. Flags 2 and 5 share codes, but only flag 2
		// attaches the body.
		switch (flag) {
		case 0:
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 3;  //新建返回消息信息
				msg.obj = result;
				hand.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 4;
				hand.sendMessage(msg);
			}
			break;
		case 1:
			// The Bundle holding id under "id" is attached on both outcomes, so a failure still
			// carries the id.
			Bundle bund = new Bundle();
			bund.putString("id", id);
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 5;
				msg.obj = result;
				msg.setData(bund); //返回数据
				hand.sendMessage(msg); //发送消息
			} else {
				Message msg = new Message();
				msg.arg1 = 6;
				msg.setData(bund);
				hand.sendMessage(msg);
			}
			break;
		case 2:
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 0;
				msg.obj = result;
				hand.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 1;
				hand.sendMessage(msg);
			}
			break;
		case 3:
			if (result != null) {
				// As with flag 1, the id travels on both outcomes, here under the key "TagId".
				Bundle b = new Bundle();
				Message msg = new Message();
				msg.arg1 = 7;
				msg.obj = result;
				b.putString("TagId", id);
				msg.setData(b);
				hand.sendMessage(msg);

			} else {
				Bundle b = new Bundle();
				b.putString("TagId", id);
				Message msg = new Message();
				msg.arg1 = 8;
				msg.setData(b);
				hand.sendMessage(msg);
			}
			break;

		case 4:
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 13;
				hand.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 14;
				hand.sendMessage(msg);
			}
			break;

		case 5:
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 0;
				hand.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 1;
				hand.sendMessage(msg);
			}
			break;

		case 6:
			// On success flag 6 puts the id in obj, not the response body.
			if (result != null) {
				Message msg = new Message();
				msg.arg1 = 15;
				msg.obj = id;
				hand.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 16;
				hand.sendMessage(msg);
			}
			break;
		}
	}
	/**
	 * Creates a new client per call with 10000 ms connect and socket timeouts. Returns the UTF-8
	 * body only for status 200 and null otherwise.
	 */
	private String setNet(List<NetInfo> list, String action)
			throws ClientProtocolException, IOException {
		String s = null;
		String url = Constant.URL + action; 
		org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
		DefaultHttpClient httpCilent = new DefaultHttpClient(); //创建http链接
		httpCilent.getParams().setIntParameter("http.socket.timeout", 10000);
		httpCilent.getParams().setIntParameter("http.connection.timeout", 10000);
		List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();
		for (int i = 0; i < list.size(); i++) {
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					list.get(i).getParameter(), list.get(i).getValue()));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8")); //设置连接信息
		HttpResponse httpResponse = httpCilent.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			s = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		}
		return s; //返回结果
	}


}
