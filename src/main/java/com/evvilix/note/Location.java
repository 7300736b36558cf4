/*
 * Creates a Baidu LocationClient when the application starts and defines a receiver for its
 * results. A non-null result string is parsed for the city into Constant.CITY and reported to a
 * Handler with arg1 set to 2. A null result sets a fixed default city and reports arg1 set to 0.
 */
package com.evvilix.note;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.evvilix.Conte.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class Location extends Application {
	public LocationClient mLocationClient = null;

	public void onCreate() {
		mLocationClient = new LocationClient(this);
		super.onCreate();
	}

	// 百度定位监听类
	public class MyReceiveListenner implements ReceiveListener {
		private Handler hand;

		public MyReceiveListenner(Handler hand) {
			this.hand = hand;
		}

		// 收到百度定位结果
		public void onReceive(String str) {
			if (str != null) {
				// A JSON parse failure inside json is only logged, so arg1 is still 2 and CITY
				// keeps its previous value.
				json(str);
				Message msg = new Message();
				msg.arg1 = 2;
				hand.sendMessage(msg);
			} else {
				Constant.CITY = "北京";
				Message msg = new Message();
				msg.arg1 = 0;
				hand.sendMessage(msg);
			}
		}
	}

	// 解析json，获取城市
	private void json(String str) {
		try {
			String str_content = new JSONObject(str).getJSONObject("content")
					.toString();
			String str_addr = new JSONObject(str_content).getJSONObject("addr")
					.getString("city");
			// Drops the last character of the city name; an empty name would throw
			// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
			Constant.CITY = str_addr.substring(0, str_addr.length() - 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
