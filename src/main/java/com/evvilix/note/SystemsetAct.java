/*
 * Runs the settings screen: each row's tag selects a branch in onClick that opens another screen,
 * stores the sync network preference, starts a cloud sync or checks for a new version. Two
 * handlers connect background work to the UI. hand, published through Constant.SystemSethand,
 * refreshes the login label and last-sync time. handler shows the version check result posted by
 * VersionThread. A broadcast receiver, registered in onCreate and removed in onDestroy, spins or
 * stops the sync icon as sync start and result broadcasts arrive, while ReTime and onResume keep
 * the sync time text in step with the stored timestamp and login state.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.VersionInfo;
import com.evvilix.analytic.UpdateJson;
import com.evvilix.net.DownThread;
import com.evvilix.net.IsNet;
import com.evvilix.net.NetDB;
import com.evvilix.time.PhoneTime;
import com.evvilix.tools.UpTime;
import com.evvilix.tools.UserDB;

import java.io.IOException;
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

public class SystemsetAct extends Activity implements View.OnClickListener {
	private RelativeLayout re1;
	private RelativeLayout re2;
	private RelativeLayout re3;
	private RelativeLayout re4;
	private RelativeLayout re5;
	private RelativeLayout re6;
	private RelativeLayout re7;
	private RelativeLayout re8;
	private RelativeLayout re9;
	private RelativeLayout re10;
	private RelativeLayout systemsetshare;
	private LinearLayout Synchronization;
	private String UpData = "上次同步时间:";// 展示UpTime的键信息
	private String lastUpTime = null;// 最后一次上传时间戳
	private TextView UpTimeText, UpTimeText_get, logstate;
	private String NetFlag = "";// 判断是否开启非wifi同步
	/**
	 * Download link from the newest version entry; getNewVersionName fills it before posting arg1
	 * 1, and the dialog's positive button opens it.
	 */
	private String upd_url = "";
	private ImageView ChB1, ChB2, imageView2;
	RelativeLayout systemSet02, systemSet03;
	/**
	 * Rotation shared by the sync button and the receiver, loaded once in onCreate.
	 */
	Animation anition=null;
	TextView textView4=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题栏
		setContentView(R.layout.systemset);
		// Publishing hand lets other classes post arg1 0 to refresh the login label and sync time,
		// or arg1 1 for the time only.
		Constant.SystemSethand=hand;
		if(anition==null){
			anition=AnimationUtils.loadAnimation(this,
					R.anim.cp_loading_rotate);
		}
		

		
		// Paired with unregisterReceiver in onDestroy.
		registerAct();
		imageView2=(ImageView)findViewById(R.id.imageView2);
		// Read once here; later changes go straight to UserDB in onClick.
		NetFlag = new UserDB(this).OUTDB("IsNet");
		logstate = (TextView) findViewById(R.id.logstate);
		Synchronization = (LinearLayout) findViewById(R.id.Synchronization);
		re1 = (RelativeLayout) findViewById(R.id.systemtSet01);// 注册
		re2 = (RelativeLayout) findViewById(R.id.systemSet02);// 仅在wifi下同步
		re3 = (RelativeLayout) findViewById(R.id.systemSet03);// 同步WiFi与网络
		re4 = (RelativeLayout) findViewById(R.id.systemSet04);
		re5 = (RelativeLayout) findViewById(R.id.systemSet05);// 软件推荐
		re6 = (RelativeLayout) findViewById(R.id.systemSet06);// 意见反馈
		re7 = (RelativeLayout) findViewById(R.id.systemSet07);// 版本更新
		re8 = (RelativeLayout) findViewById(R.id.systemSet08);
		re9 = (RelativeLayout) findViewById(R.id.systemSet09);// 关于酒倌
		re10 = (RelativeLayout) findViewById(R.id.systemSet10);
		textView4 = (TextView) findViewById(R.id.textView4);// 立即同步
		systemsetshare = (RelativeLayout) findViewById(R.id.systemsetshare);// 分享软件
		UpTimeText = (TextView) findViewById(R.id.UpTimeText);
		UpTimeText_get = (TextView) findViewById(R.id.UpTimeText_get);
		systemSet02 = (RelativeLayout) findViewById(R.id.systemSet02);
		systemSet03 = (RelativeLayout) findViewById(R.id.systemSet03);
		ChB1 = (ImageView) findViewById(R.id.SyscheckBox1);
		ChB2 = (ImageView) findViewById(R.id.SyscheckBox2);

		// The stored value "" (never set) or "1" selects the first checkbox and "2" the second;
		// cases 11 and 12 in onClick write it.
		if (NetFlag.equals("") || NetFlag.equals("1")) {
			ChB1.setBackgroundResource(R.drawable.grace_selected1);
			ChB2.setBackgroundResource(R.drawable.grace_unselect1);
		}
		if (NetFlag.equals("2")) {
			ChB1.setBackgroundResource(R.drawable.grace_unselect1);
			ChB2.setBackgroundResource(R.drawable.grace_selected1);
		}

		ReTime();// 展示时间戳

		// Tags are the switch keys in onClick. systemSet02 and systemSet03 are found by the same
		// ids as re2 and re3, so the tags 11 and 12 set below replace 1 and 2, and those rows act
		// like ChB1 and ChB2.
		re1.setTag(0);
		re2.setTag(1);
		re3.setTag(2);
		re4.setTag(3);
		re5.setTag(4);
		re6.setTag(5);
		re7.setTag(6);
		re8.setTag(7);
		re9.setTag(8);
		re10.setTag(9);
		systemSet02.setTag(11);
		systemSet03.setTag(12);
		ChB1.setTag(11);
		ChB2.setTag(12);
		systemsetshare.setTag(13);
		Synchronization.setTag(10);

		Synchronization.setOnClickListener(this);
		re1.setOnClickListener(this);
		re2.setOnClickListener(this);
		re3.setOnClickListener(this);
		re4.setOnClickListener(this);
		re5.setOnClickListener(this);
		re6.setOnClickListener(this);
		re7.setOnClickListener(this);
		re8.setOnClickListener(this);
		re9.setOnClickListener(this);
		re10.setOnClickListener(this);

		ChB1.setOnClickListener(this);
		ChB2.setOnClickListener(this);
		systemsetshare.setOnClickListener(this);
		// Checked once; getNewVersionName skips the server call when this is 0.
		Isnet = new IsNet().IsNetWork(this);
		// Receives the version check result from VersionThread: arg1 1 offers to open upd_url in a
		// browser and arg1 2 reports that the app is current. It is built here on the main thread,
		// so the dialog and toast are shown there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 1) {
					new AlertDialog.Builder(SystemsetAct.this)
							.setTitle("新版本")
							.setMessage("是否更新？")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The browser opens only when a download link was
											// received; otherwise the dialog just closes.
											if (!upd_url.equals("")
													&& upd_url != null) {
												Intent web = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(upd_url));
												startActivity(web);
											} else {
												dialog.cancel();
											}
										}
									})
							.setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).show();
				} else if (msg.arg1 == 2) {
					Toast.makeText(SystemsetAct.this, "已经是最新版本了", Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	public int Isnet;
	private String result = null;
	Handler handler;

	/**
	 * 刷新登录状态与同步时间
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 0 refreshes the login label and the time, arg1 1 only the time; other values
			// are ignored.
			if (msg.arg1 == 0) {
				if (Constant.USERFLAG) {
					logstate.setText("已登录");
				} else {
					logstate.setText("未登录");
				}
				ReTime();
			} else if (msg.arg1 == 1) {
				ReTime();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View view) {
		// Each view given this listener has an Integer tag set in onCreate, so the cast holds;
		// tags without a case fall to default.
		int i = (Integer) view.getTag();
		switch (i) {
		case 0:
			if (Constant.USERFLAG) {
				Intent system = new Intent(SystemsetAct.this, SetAct.class);
				startActivity(system);
			} else {
				Intent message = new Intent(SystemsetAct.this, BinAct.class);
				startActivity(message);
			}
			break;
		case 3:
			Intent help = new Intent(SystemsetAct.this, HelpAct.class);
			help.putExtra("help_flag_id", "2");
			startActivity(help);
			break;
		case 4:
			Intent soft = new Intent(SystemsetAct.this, SoftAct.class);
			startActivity(soft);
			break;
		case 5:
			Intent feedback = new Intent(SystemsetAct.this, FeedbackAct.class);
			startActivity(feedback);
			break;
		case 6:
			// The check does network I/O, so it runs on its own thread and reports back through
			// handler.
			new VersionThread().start();
			break;
		case 7:
			Intent official = new Intent(SystemsetAct.this, OfficialAct.class);
			startActivity(official);
			break;
		case 9:
			Intent about = new Intent(SystemsetAct.this, AboutAct.class);
			startActivity(about);
			break;
		case 10:// 立即同步
			// Sync needs a logged-in user and a network state above 0.
			if (Constant.USERFLAG
					&& new IsNet().IsNetWork(SystemsetAct.this) > 0) {
				// DOWNFLAG guards the start: it is cleared here, so another tap before something
				// sets it again only shows the in-progress toast.
				if (Constant.DOWNFLAG) {
					imageView2.startAnimation(anition);
					textView4.setText("同步中...");
					// The shared lists are reset before DownThread starts, so the sync begins with
					// empty collections.
					NewFwq();
					Constant.DOWNING = true;
					Constant.DOWNFLAG = false;
					Toast.makeText(SystemsetAct.this, "开始云同步", Toast.LENGTH_LONG).show();
					new DownThread(Constant.VERSION).start();
				} else
					Toast.makeText(SystemsetAct.this, "正在同步，请稍候",
							Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SystemsetAct.this, "没有网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		case 11:
			ChB1.setBackgroundResource(R.drawable.grace_selected1);
			ChB2.setBackgroundResource(R.drawable.grace_unselect1);
			// "1" marks the first option; onCreate reads this key back on the next visit.
			new UserDB(this).INDB("IsNet", "1");
			break;
		case 12:
			ChB1.setBackgroundResource(R.drawable.grace_unselect1);
			ChB2.setBackgroundResource(R.drawable.grace_selected1);
			new UserDB(this).INDB("IsNet", "2");
			break;

		case 13:// 分享软件
			Constant.SYSTEMSHARE = false;
			Intent sharesystem = new Intent(SystemsetAct.this, ShareAct.class);
			sharesystem.putExtra("sharetag", "1");
			startActivity(sharesystem);
			break;
		default:
			break;
		}
	}

	/**
	 * 动态注册信息通信
	 */
	private void registerAct() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// These action strings must match the ones broadcast for sync start and sync result.
		filter.addAction("com.evvilix.send.result");
		filter.addAction("com.evvilix.send.start");
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接收者()同步的时候，调需要改变imageview的anim
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A result ends the sync state: it clears DOWNING, stops the spin and restores the
			// button label, while a start does the reverse.
			if (action.equals("com.evvilix.send.result")) {
				Constant.DOWNING = false;
				imageView2.clearAnimation();
				if(textView4!=null)
					textView4.setText("立即同步");
			}
			if (action.equals("com.evvilix.send.start")) {
				Constant.DOWNING = true;
				if(textView4!=null)
					textView4.setText("同步中...");
				if(imageView2!=null){
					imageView2.startAnimation(anition);
				}
			}
		}
	};

	/**
	 * 获取版本名称
	 * 
	 * @param context
	 * @return 当前应用的版本名称
	 */
	public String getAppVersionName(Context context) {
		// Returns "" when the package lookup fails or has no version name, because the exception
		// is swallowed and the empty check returns early.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		Log.d("data", versionName);
		return versionName;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private String versionName="";

	/**
	 * 获取最新版本名
	 */
	public void getNewVersionName(Context context) {
		String versionName = getAppVersionName(context);
		// Runs on VersionThread; when Isnet is 0, or the request fails or returns nothing, no
		// message is posted and the user gets no reply.
		if (Isnet != 0) {
			NetDB netDB = new NetDB();
			List<NetInfo> list = netDB.setVersion();
			try {
				result = setNet(list, "version");
			} catch (ClientProtocolException e) {
				result = null;
				e.printStackTrace();
			} catch (IOException e) {
				result = null;
				e.printStackTrace();
			}
			if (result != null) {

				try {
					List<VersionInfo> infos = new UpdateJson()
							.getversion(result);
					// Any difference counts as an update, not only a higher number: installed
					// "1.2" against server "1.3" posts arg1 1, while equal strings post arg1 2.
					// The parsed list must hold at least one entry.
					if (!infos.get(0).getVersion().equals(versionName)) {
						// Stored before the message is sent, so the dialog's positive button sees
						// the link.
						upd_url = infos.get(0).getUpdateurl();
						Message message = new Message();
						message.arg1 = 1;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts each NetInfo as a form field to Constant.URL plus the given path, such as "version".
	 * It returns the body only for status 200 and null otherwise, and leaves I/O errors to the
	 * caller.
	 */
	private String setNet(List<NetInfo> list, String to_URL)
			throws ClientProtocolException, IOException {
		String result = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		String TO_URL = Constant.URL + to_URL;
		HttpPost httppost = new HttpPost(TO_URL);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 10000 ms is used for both connecting and reading.
		int timeoutConnection = 10000;
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, timeoutConnection);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeoutConnection);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < list.size(); i++) {
			params.add(new BasicNameValuePair(list.get(i).getParameter(), list
					.get(i).getValue()));
		}
		httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		httpResponse = httpClient.execute(httppost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			httpEntity = httpResponse.getEntity();
			result = EntityUtils.toString(httpEntity, "utf-8");
		}
		return result;
	}

	/**
	 * 版本检查线程
	 */
	class VersionThread extends Thread {
		@Override
		public void run() {
			super.run();
			getNewVersionName(SystemsetAct.this);
		}
	}

	/**
	 * Replaces the four shared lists in Constant with new empty ones.
	 */
	private void NewFwq() {
		Constant.FWQBASIC = new ArrayList<>();
		Constant.FWQTAG = new ArrayList<>();
		Constant.FWQRE = new ArrayList<>();
		Constant.FWQIMG = new ArrayList<>();
	}

	@Override
	protected void onResume() {
		// Refreshed on each return to this screen, so login or sync changes made elsewhere appear
		// here.
		if (Constant.USERFLAG) {
			logstate.setText("已登录");
		} else {
			logstate.setText("未登录");
		}
		ReTime();
		super.onResume();
	}

	/**
	 * 设置时间戳
	 */
	private void ReTime() {

		// Stored timestamp text; an empty string means no sync is recorded.
		lastUpTime = new UpTime(this).OutTime();
		Log.d("BenDi", "UpTime:" + lastUpTime);
		// The prompt shows when no time is stored or when nobody is logged in; "N/Y" only marks
		// the field.
		if (lastUpTime.equals("") || !Constant.USERFLAG) {
			lastUpTime = "N/Y";
			UpTimeText.setText("注册登录立享云同步!");
			UpTimeText_get.setVisibility(View.GONE);
		} else {
			UpTimeText_get.setVisibility(View.VISIBLE);
			UpTimeText.setText(UpData);
			// The stored value must be numeric, because Long.valueOf parses it before PhoneTime
			// formats it.
			UpTimeText_get.setText(new PhoneTime().getDay(Long
					.valueOf(lastUpTime)));
		}
			
	}
}
