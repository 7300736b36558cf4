/*
 * Startup screen that prepares shared state in Constant (context, version, logged-out user, empty
 * server lists, screen size, device id) and then picks one of two paths. On a first launch, or
 * when db_sdcard.updateFile() returns false, it clears the stored version and time, waits two
 * seconds and posts arg1 3, which installs the image and database and runs LogicThread task 8.
 * Otherwise it runs task 8 at once. The handler also reacts to arg1 1, which clears the note list
 * and runs task 7, and to arg1 2, which opens the next screen chosen by the "flag" preference.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.evvilix.Conte.Constant;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.DB_SDcard;
import com.evvilix.db.LogicThread;
import com.evvilix.db.UpdateDB;
import com.evvilix.tools.UpTime;
import com.evvilix.tools.UserDB;
import com.evvilix.utils.CrashHandler;

import java.util.ArrayList;

public class LoginAct extends Activity {
	private boolean isStart;
	private SharedPreferences preference;
	private DB_SDcard db_sdcard = new DB_SDcard();

	private boolean dbFlag = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// 去掉标题栏

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// The thread policy only logs, but this VM policy kills the process when a SQLite object
		// leaks.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// 自动获取异常类
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		// A missing key reads as "0", so only the first launch counts as a start; it then stores
		// "100", and every later launch takes the else branch.
		count_num = getSharedPreferences("count", Context.MODE_PRIVATE)
				.getString("count_num", "0");
		if (count_num == null || count_num.equals("")|| count_num.equals("0")) {
			isStart = true;
			SharedPreferences setting = getSharedPreferences("count",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("count_num", "100");
			editor.commit();
		} else {
			isStart = false;
		}
		// An empty "IsNet" value means it was never stored, so it is set to "1".
		NetFlag = new UserDB(this).OUTDB("IsNet");
		preference = getSharedPreferences("eswinenews", Context.MODE_PRIVATE);
		if (NetFlag.equals("")) {
			new UserDB(this).INDB("IsNet", "1");
		}
		Constant.CTX = this;

		Constant.VERSION = new UserDB(this).OUTDB("version");

		if (Constant.VERSION.equals(""))
			Constant.VERSION = "0";

		Log.d("Version", Constant.VERSION + "");

		// Every start begins logged out, with user id "-1".
		Constant.USERFLAG = false;
		Constant.USERID = "-1";
		NewFwq();
		getVM();

		dbFlag = db_sdcard.updateFile();
		
		// ANDROID_ID may be null, so a fixed fallback string keeps Constant.CODE non-null.
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		if(null == androidId)
			androidId = "123456789";
		Constant.CODE = androidId;
		
		// A first launch always takes the setup path, whatever updateFile returned.
		if (isStart)
			dbFlag = false;

		if (dbFlag) {
			Constant.USERNAME = new UserDB(this).OUTDB("member_nick");
			DBThreadPool.execute(new LogicThread(hand, 8, false, null));
		} else {
			new UserDB(this).INDB("version", "");	
			new UpTime(this).AddTime("");
			// The delay runs off the UI thread; hand was created on the main thread, so case 3
			// runs there.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 启动
					Message msg = new Message();
					msg.arg1 = 3;
					hand.sendMessage(msg);
				}
			}.start();
		}

	}

	// 重置服务器数据列表
	private void NewFwq() {
		Constant.FWQBASIC = new ArrayList<>();
		Constant.FWQTAG = new ArrayList<>();
		Constant.FWQRE = new ArrayList<>();
		Constant.FWQIMG = new ArrayList<>();
	}

	// 获取屏幕的宽度调高度
	private void getVM() {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		Constant.VMWEITH = displaysMetrics.widthPixels;
		Constant.VMHEIGHT = displaysMetrics.heightPixels;
	}

	private String NetFlag = "";
	private String count_num = "";
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				Constant.NOTELIST = null;
				// NOTELIST is cleared before task 7 is queued, and stopThread is called right
				// after it is queued.
				DBThreadPool.execute(new LogicThread(hand, 7, false, null));
				DBThreadPool.stopThread();
				break;
			case 2:
				// Flag "2" opens EvvilixNoteAct. A missing flag or "1" opens HelpAct. Any other
				// value starts nothing, and this activity stays open.
				if (preference.getString("flag", "1").equals("2")) {
					LoginAct.this.startActivity(new Intent(LoginAct.this,
							EvvilixNoteAct.class));
					LoginAct.this.finish();
				}
				if (preference.getString("flag", "1").equals("1")) {
					Intent intent = new Intent(LoginAct.this, HelpAct.class);
					intent.putExtra("help_flag_id", "1");
					LoginAct.this.startActivity(intent);
					LoginAct.this.finish();
				}
				break;
			case 3:
				// The flag is set to "1", so a later arg1 2 opens HelpAct.
				preference.edit().putString("flag", "1").commit();
				db_sdcard.setImg();
				db_sdcard.setDB(LoginAct.this);
				Constant.NOTELIST = null;	
				
				// Both updates write Constant.LIEPATH as it stands after setImg and setDB; it is
				// cleared only after both have run.
				String UPImgSql = "update img set TB_ACCESS = '"+Constant.LIEPATH+"' where TB_ID = '5'";
				String UPBasicSql = "update basic set TB_IMG = '"+Constant.LIEPATH+"' where TB_ID = '1'";
				new UpdateDB().UpDB1(UPImgSql);
				new UpdateDB().UpDB1(UPBasicSql);
				Constant.LIEPATH = null;
				
				// This is the same task 8 that the existing-database path starts in onCreate.
				DBThreadPool.execute(new LogicThread(hand, 8, false, null));
				break;
			}
			super.handleMessage(msg);
		}
	};

}
