/*
 * Shows a list of recommended software fetched from a server, and falls back to a cached copy when
 * there is no network. onCreate builds the header back button, records the network state and
 * starts MoreThread. MoreThread posts the form request through Soft() off the main thread and
 * stores the reply in data. It then messages hand, whose handler calls soft() to turn data, or the
 * cache, into MoreInfo items for a MoreAdapter. soft() also rewrites the cache with the reply it
 * parses, and posts a timeout toast when no reply text is available.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Adapter.MoreAdapter;
import com.evvilix.Info.MoreInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.net.IsNet;
import com.evvilix.tools.InSD_DB;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftAct extends Activity {

	private HeaderView back;
	private MyHeaderView BackView;
	private RelativeLayout SoftRe;

	private ListView listView;
	/**
	 * Network state captured once in onCreate; soft() treats 0 as offline and reads the cache
	 * instead of using the server reply.
	 */
	private int isNet;
	// 服务器地址
	private static final String URL = "http://api.vendor.example/news/api/terminal/terminal.php";
	/**
	 * Raw JSON reply shared between MoreThread and soft(); it becomes null when Soft() fails.
	 */
	private String data = "";
	private InSD_DB sd = new InSD_DB();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题栏
		setContentView(R.layout.soft);
		init();
		listView = (ListView) findViewById(R.id.soft_listview);
		// Set before the thread starts, because soft() reads it when the thread's message is
		// handled.
		isNet = new IsNet().IsNetWork(SoftAct.this);
		new MoreThread().start();
	}

	private void init() {
		SoftRe = (RelativeLayout) findViewById(R.id.SoftRe);
		back = new HeaderView(this, R.drawable.btn_header_return_press,
				R.drawable.btn_header_return_normal);
		BackView = new MyHeaderView(this,
				R.drawable.btn_header_return_press1,
				R.drawable.btn_header_return_normal1, back, true);
		BackView.setLayoutParams(new MyLayout().LeftBtn());
		SoftRe.addView(BackView);
		BackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class MoreThread extends Thread {
		@Override
		public void run() {
			super.run();
			String result = Soft();
			Log.d("SoftAct", "result:" + result);
			// Written on the worker thread and read by soft() once hand handles the message below;
			// a null here later leads to the timeout toast unless the cache replaces it.
			data = result;
			Message message = new Message();
			message.arg1 = 0;
			hand.sendMessage(message);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage, and with it soft() and the
	 * list update, run there. arg1 0 means the fetch finished and arg1 1 means there is no data.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 0) {
				MoreAdapter adapter = new MoreAdapter(SoftAct.this, soft());
				listView.setAdapter(adapter);
			}
			if (msg.arg1 == 1) {
				Toast.makeText(SoftAct.this, "连接超时", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Called from hand on the main thread; besides building the list it may toast and finish the
	 * activity when offline with no cache, or post arg1 1 when there is nothing to parse.
	 */
	public List<MoreInfo> soft() {
		MoreInfo infro = null;
		List<MoreInfo> list = new ArrayList<MoreInfo>();
		if (isNet == 0) {
			Log.d("softInfo", "isnet=0");
			try {
				// Offline path: the cached reply from an earlier load replaces data, overriding
				// whatever the network attempt left there.
				String str = sd.OutSD("Values/more.txt");
				if (str == null) {
					Toast.makeText(SoftAct.this, "无本地缓存", Toast.LENGTH_LONG).show();
					finish();
				} else {
					data = str;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			if (data != null) {
				// Each reply that reaches this point is written back to the cache, so the next
				// offline visit shows this list.
				sd.InSD("Values/more.txt", data);
				JSONObject jsonObject = new JSONObject(data);
				// The reply is an object keyed by position strings starting at "1": with 3
				// entries, i runs 0..2 and reads keys "1", "2" and "3". A missing key or field
				// throws JSONException, which turns the whole list into null.
				for (int i = 0; i < jsonObject.length(); i++) {
					infro = new MoreInfo();
					JSONObject object = jsonObject.getJSONObject(i + 1 + "");
					infro.setContent(object.getString("content"));
					infro.setName(object.getString("name"));
					infro.setPath(object.getString("path"));
					infro.setUrl(object.getString("url"));
					list.add(infro);
				}
			}else {
				// No reply and no cached value, so arg1 1 is posted and hand shows the timeout
				// toast.
				Message message = new Message();
				message.arg1 = 1;
				hand.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 向服务端请求推荐软件数据
	 * 
	 * @return 服务端返回字符串 json格式，失败时为null
	 */
	public String Soft() {
		String result = null;
		HttpResponse httpResponse;
		HttpEntity httpEntity;
		HttpPost httppost = new HttpPost(URL);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 3000 ms is used for both connecting and waiting on the socket.
		int timeoutConnection = 3000;
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, timeoutConnection);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeoutConnection);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("terminal_type", "android"));
		params.add(new BasicNameValuePair("request", "getSoft"));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpResponse = httpClient.execute(httppost);
			// Only a 200 response yields a body; any other status leaves result null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				httpEntity = httpResponse.getEntity();
				result = EntityUtils.toString(httpEntity, "UTF-8");
			}
			// An empty body is reported the same way as a failure, as null.
			if (result == "" || result == null || result.equals("")
					|| result.equals(null)) {
				return null;
			}
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
