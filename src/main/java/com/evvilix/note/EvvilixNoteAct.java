/*
 * Runs the app's main screen as an ActivityGroup, where three bottom buttons swap one container
 * between the embedded views of child activities: the note list or an empty placeholder, the
 * classification screen, and the settings screen. Each child view is built through the
 * LocalActivityManager, kept in a field and reused on later switches. State is shared through
 * static Constant fields: NSAFlag records which tab is showing, NOTELIST being null selects the
 * placeholder, and the child screens' handlers receive integer codes in arg1. Background threads
 * reach this screen through the handler `hand`, which is published as Constant.ESWINEHANDLER in
 * onCreate before init builds the first view. The handler shows toasts, broadcasts sync results,
 * rebuilds views or queues more database and network work.
 */
package com.evvilix.note;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.SelectInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.DownIMGPoolUtils;
import com.evvilix.db.LogicThread;
import com.evvilix.db.OpenDb;
import com.evvilix.db.Select_DB;
import com.evvilix.net.DBThread;
import com.evvilix.net.DownImgThread;
import com.evvilix.net.ManyThread;
import com.evvilix.tools.RephrashView;
import com.evvilix.tools.TimeTools;
import com.evvilix.tools.UpTime;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 主框架
 * 
 */
public class EvvilixNoteAct extends ActivityGroup {

	/**
	 * Each button's tag holds its own view id, set in init, so the single OnClick switch can tell
	 * which button was pressed.
	 */
	private Button note, tag, set;
	/**
	 * Holds one child decor view at a time; every path removes all views before adding one, so the
	 * tabs never stack.
	 */
	private LinearLayout container;

	/**
	 * These four views stay null until first built. Later switches re-add the cached instance
	 * instead of starting the child activity again, except where a branch rebuilds one on purpose.
	 */
	private View startView = null;
	private View notView = null;
	private View classView = null;
	private View setView = null;

	// 微信分享ID
	private IWXAPI api;

	/**
	 * Set by handler messages 2 and 4; ReNotView case 0 and DeleteDB read its id, so it must be
	 * assigned before either runs.
	 */
	private BasicInfo info = null;
	/**
	 * This list and the four below are filled from the SelectInfo of message 100 and handed
	 * together to ManyThread.
	 */
	private List<ManyInfo> WList = null;
	private List<ManyInfo> BList = null;
	private List<ManyInfo> UBList = null;
	private List<TagInfo> WTagList = null;
	private List<TagInfo> updateTagList = null;

	/**
	 * Publishes the handler and raises TIMEFLAG before the TimeTools thread starts. Only then does
	 * init build the first tab.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request has to come before setContentView; Android throws if it comes
		// after.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 微信分享接口使用
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// 底层处理所需的hadnler
		Constant.ESWINEHANDLER = hand;
		// 操作时间刷新
		Constant.TIMEFLAG = true;
		new TimeTools().start();

		// 初始化
		init();
	}

	/**
	 * Lowers TIMEFLAG, the same flag onCreate raised before starting TimeTools, and calls
	 * Constant.close before the superclass teardown.
	 */
	protected void onDestroy() {
		System.gc();
		Constant.TIMEFLAG = false;
		this.finish();
		Constant.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) and opens the quit dialog instead of closing the
		// activity; all other keys use the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/*
	 * 退出Dialog
	 */
	public void quit() {
		// Cancel only dismisses the dialog. Confirm finishes the activity, kills the app's own
		// process and exits the VM. Handler message 600 opens the same dialog.
		new AlertDialog.Builder(this)
				.setMessage("是否退出品酒笔记")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								EvvilixNoteAct.this.finish();
								android.os.Process
										.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						}).show();
	}

	/**
	 * Asks child screens to refresh on every resume: arg1 9 goes to the note list and arg1 4 to
	 * the classification screen. Each is sent only if that child has registered its handler.
	 */
	@Override
	protected void onResume() {
		container.setFocusable(true);
		if (Constant.NOTLISTHAND != null) {
			Message msg = new Message();
			msg.arg1 = 9;
			Constant.NOTLISTHAND.sendMessage(msg);
		}

		if (Constant.CLASSHAND != null) {
			Message msg = new Message();
			msg.arg1 = 4;
			Constant.CLASSHAND.sendMessage(msg);
		}
		super.onResume();
	}

	/**
	 * Finds the buttons and container, attaches one shared listener and highlights the note tab.
	 * It then shows the placeholder when NOTELIST is null and the note list otherwise; both
	 * branches set NSAFlag to 1.
	 */
	private void init() {
		note = (Button) this.findViewById(R.id.main_note);
		tag = (Button) this.findViewById(R.id.main_tag);
		set = (Button) this.findViewById(R.id.main_set);
		container = (LinearLayout) findViewById(R.id.main_view);
		note.setTag(R.id.main_note);
		tag.setTag(R.id.main_tag);
		set.setTag(R.id.main_set);

		OnClick onclick = new OnClick();
		note.setOnClickListener(onclick);
		tag.setOnClickListener(onclick);
		set.setOnClickListener(onclick);

		note.setBackgroundResource(R.drawable.nav_note_over);
		// 判断是否有记录
		if (Constant.NOTELIST == null) {
			Constant.NSAFlag = 1;
			startView = this.getLocalActivityManager()
					.startActivity("nullvalue",
							new Intent(EvvilixNoteAct.this, NullValueAct.class))
					.getDecorView();
			startView.setLayoutParams(getprm());
			container.addView(startView);
		} else {
			Constant.NSAFlag = 1;
			notView = this.getLocalActivityManager()
					.startActivity("notlist",
							new Intent(EvvilixNoteAct.this, NotListAct.class))
					.getDecorView();
			notView.setLayoutParams(getprm());
			container.addView(notView);
		}
	}

	/*
	 * 根据数据更新view
	 */
	private void reshView() {
		// Makes the same choice as init but clears the container first; handler message 701
		// triggers it. The chosen view is always requested anew from the activity manager rather
		// than taken from the cached field.
		container.removeAllViews();
		// 判断是否有记录
		if (Constant.NOTELIST == null) {
			Constant.NSAFlag = 1;
			startView = this.getLocalActivityManager()
					.startActivity("nullvalue",
							new Intent(EvvilixNoteAct.this, NullValueAct.class))
					.getDecorView();
			startView.setLayoutParams(getprm());
			container.addView(startView);
		} else {
			Constant.NSAFlag = 1;
			notView = this.getLocalActivityManager()
					.startActivity("notlist",
							new Intent(EvvilixNoteAct.this, NotListAct.class))
					.getDecorView();
			notView.setLayoutParams(getprm());
			container.addView(notView);
		}
	}

	/*
	 * 设置view的大小
	 */
	private ViewGroup.LayoutParams getprm() {
		// Both dimensions fill the parent, so each embedded child view takes the whole container.
		return new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	/*
	 * 获取noteID
	 */
	private String getNoteId(String Id) {
		// The query is bound to Constant.WEIXINID. When several rows match, the loop leaves the
		// last row's TB_SMALL; when none match, the result is null.
		String NoteId = null;
		String NoteSql = "select TB_SMALL from basic where TB_ID = ?";
		Cursor cursor = OpenDb.opendb().rawQuery(NoteSql,
				new String[] { String.valueOf(Constant.WEIXINID) });
		while (cursor.moveToNext()) {
			NoteId = cursor.getString(0);
		}
		cursor.close();
		// The cursor is closed before the shared database is closed, so the row has already been
		// read into NoteId.
		OpenDb.close();
		return NoteId;
	}

	/*
	 * 按钮点击事件
	 */
	class OnClick implements View.OnClickListener {
		/**
		 * The tag is unboxed to an int and matched against the button ids; other tags fall through
		 * the switch and do nothing.
		 */
		public void onClick(View v) {
			int btnFlag = (Integer) v.getTag();
			switch (btnFlag) {
			case R.id.main_note:
				// Note tab: sets NSAFlag to 1 and highlights only the note button. If NOTELIST is
				// null, the cached placeholder is reused when present. Otherwise a cached list
				// view is re-added after arg1 10 is sent to its handler.
				Constant.NSAFlag = 1;
				container.removeAllViews();
				tag.setBackgroundResource(R.drawable.nav_classify_normal);
				set.setBackgroundResource(R.drawable.nav_setup_normal);
				note.setBackgroundResource(R.drawable.nav_note_over);
				if (Constant.NOTELIST == null) {
					if (startView == null) {
						startView = EvvilixNoteAct.this
								.getLocalActivityManager()
								.startActivity("nullvalue",
										new Intent(EvvilixNoteAct.this,
												NullValueAct.class))
								.getDecorView();
						startView.setLayoutParams(getprm());
						container.addView(startView);
					} else {
						container.addView(startView);
					}
				} else {
					if (notView == null) {
						notView = EvvilixNoteAct.this.getLocalActivityManager()
								.startActivity("notlist",
										new Intent(EvvilixNoteAct.this,
												NotListAct.class))
								.getDecorView();
						notView.setLayoutParams(getprm());
						container.addView(notView);
					} else {
						Message msg = new Message();
						msg.arg1 = 10;
						Constant.NOTLISTHAND.sendMessage(msg);
						container.addView(notView);
					}
				}
				break;
			// 分类
			case R.id.main_tag:
				// Classification tab: raises CAFLAG and sets NSAFlag to 2. When the view is
				// reused, it is added first and then told to refresh with arg1 4.
				Constant.CAFLAG = true;
				container.removeAllViews();
				Constant.NSAFlag = 2;
				tag.setBackgroundResource(R.drawable.nav_classify_over);
				set.setBackgroundResource(R.drawable.nav_setup_normal);
				note.setBackgroundResource(R.drawable.nav_note_normal);
				if (classView == null) {
					classView = EvvilixNoteAct.this.getLocalActivityManager()
							.startActivity("class",
									new Intent(EvvilixNoteAct.this,
											ClassAct.class))
							.getDecorView();
					classView.setLayoutParams(getprm());
					container.addView(classView);
				} else {
					container.addView(classView);
					Message msg = new Message();
					msg.arg1 = 4;
					Constant.CLASSHAND.sendMessage(msg);
				}
				break;
			// 设置
			case R.id.main_set:
				// Settings tab: the settings handler gets arg1 1 before the swap and arg1 0 after
				// it, each only if registered. The start broadcast goes out only while DOWNING is
				// set. NSAFlag is left as it was, so later refreshes target the previous tab's
				// value.
				if (Constant.SystemSethand != null) {
					Message msg = new Message();
					msg.arg1 = 1;
					Constant.SystemSethand.sendMessage(msg);
				}
				if (Constant.DOWNING) {
					Intent intent = new Intent("com.evvilix.send.start");
					sendBroadcast(intent);
				}

				container.removeAllViews();
				tag.setBackgroundResource(R.drawable.nav_classify_normal);
				set.setBackgroundResource(R.drawable.nav_setup_over);
				note.setBackgroundResource(R.drawable.nav_note_normal);
				if (setView == null) {
					setView = EvvilixNoteAct.this.getLocalActivityManager()
							.startActivity("system",
									new Intent(EvvilixNoteAct.this,
											SystemsetAct.class))
							.getDecorView();
					setView.setLayoutParams(getprm());
					container.addView(setView);
				} else {
					container.addView(setView);
				}
				if (Constant.SystemSethand != null) {
					Message msg = new Message();
					msg.arg1 = 0;
					Constant.SystemSethand.sendMessage(msg);
				}
				break;
			}
		}
	}

/*
 * 和底层连接的handler
 */
	Handler hand = new Handler() {
		// Created in a field initializer while the activity is being constructed on the main
		// thread, so messages from worker threads are handled on the UI thread. The branches
		// dispatch on msg.arg1.
		@Override
		public void handleMessage(Message msg) {

			// Code 0 rebuilds the tab that NSAFlag names. For tab 1, a cached list view is told to
			// refresh (arg1 3) before it is re-added. For tab 2, a cached class view is re-added
			// and LogicThread code 3 is queued, replying to this handler.
			if (msg.arg1 == 0) {
				if (Constant.NSAFlag == 1) {
					container.removeAllViews();
					if (notView == null) {
						notView = EvvilixNoteAct.this.getLocalActivityManager()
								.startActivity("notlist",
										new Intent(EvvilixNoteAct.this, NotListAct.class))
								.getDecorView();
						notView.setLayoutParams(getprm());
						container.addView(notView);
					} else {
						if (Constant.NOTLISTHAND != null) {
							Message msg1 = new Message();
							msg1.arg1 = 3;
							Constant.NOTLISTHAND.sendMessage(msg1);
						}
						container.addView(notView);
					}
				} else if (Constant.NSAFlag == 2) {
					container.removeAllViews();
					Constant.NSAFlag = 2;
					tag.setBackgroundResource(R.drawable.nav_classify_over);
					set.setBackgroundResource(R.drawable.nav_setup_normal);
					note.setBackgroundResource(R.drawable.nav_note_normal);
					if (classView != null) {
						container.addView(classView);
						DBThreadPool.execute(new LogicThread(hand, 3, false,
								null));
					} else {
						classView = EvvilixNoteAct.this
								.getLocalActivityManager()
								.startActivity("class",
										new Intent(EvvilixNoteAct.this,
												ClassAct.class)).getDecorView();
						classView.setLayoutParams(getprm());
						container.addView(classView);
					}
				}
			} else if (msg.arg1 == 1) {
				// Code 1: broadcasts the sync result, shows a toast and refreshes through
				// ReNotView. ReNotView then uses whatever info was last stored.
				Log.e("同步成功1", "同步成功1");
				Intent intent = new Intent("com.evvilix.send.result");
				sendBroadcast(intent);
				Toast.makeText(EvvilixNoteAct.this, "同步成功", Toast.LENGTH_LONG)
						.show();
				ReNotView();
			} else if (msg.arg1 == 2) {
				Toast.makeText(EvvilixNoteAct.this, "更新成功", Toast.LENGTH_LONG)
						.show();
				// Code 2 stores the updated record before ReNotView, because NSAFlag 0 sends its
				// id to the search screen.
				info = (BasicInfo) msg.obj;
				ReNotView();
			} else if (msg.arg1 == 3) {
				Toast.makeText(EvvilixNoteAct.this, "删除失败", Toast.LENGTH_LONG)
						.show();
			} else if (msg.arg1 == 4) {
				// Code 4: a linear search removes the first note whose id matches the deleted
				// record. If the list becomes empty it is set to null, the state every later check
				// treats as "no records". Example: ids [a, b] with deleted id b removes index 1
				// and leaves [a], so the list stays non-null. DeleteDB then updates the screens.
				Log.d("DELETE", " 删除成功,删除本地数据");
				info = (BasicInfo) msg.obj;
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					if (info.getId().equals(Constant.NOTELIST.get(i).getId())) {
						Constant.NOTELIST.remove(i);
						break;
					}
				}
				if (Constant.NOTELIST.size() == 0) {
					Constant.NOTELIST = null;
				}
				DeleteDB();
				// 同步成功5
			} else if (msg.arg1 == 5) {
				Log.e("同步成功5", "同步成功5");
				Intent intent1 = new Intent("com.evvilix.send.result");
				sendBroadcast(intent1);
				Toast.makeText(EvvilixNoteAct.this, "同步成功", Toast.LENGTH_LONG)
						.show();
			} else if (msg.arg1 == 6) {
				// Code 6 clears all notes: NOTELIST becomes null, a fresh placeholder is shown on
				// the note tab, and the note list handler, if registered, is sent arg1 11.
				Constant.NSAFlag = 1;
				Constant.NOTELIST = null;
				// 设置底部按钮颜色
				tag.setBackgroundResource(R.drawable.nav_classify_normal);
				set.setBackgroundResource(R.drawable.nav_setup_normal);
				note.setBackgroundResource(R.drawable.nav_note_over);
				container.removeAllViews();
				startView = EvvilixNoteAct.this
						.getLocalActivityManager()
						.startActivity("nullvalue",
								new Intent(EvvilixNoteAct.this,
										NullValueAct.class)).getDecorView();
				startView.setLayoutParams(getprm());
				container.addView(startView);
				if (Constant.NOTLISTHAND != null) {
					Message msg1 = new Message();
					msg1.arg1 = 11;
					Constant.NOTLISTHAND.sendMessage(msg1);
				}
			} else if (msg.arg1 == 100) {
				// Code 100 stores the five change lists from the SelectInfo and records the
				// current time through UpTime. ManyThread starts only if at least one list is
				// non-null. The early return also skips super.handleMessage.
				SelectInfo SInfor = (SelectInfo) msg.obj;
				WList = SInfor.getWList();
				BList = SInfor.getBList();
				UBList = SInfor.getUBList();
				WTagList = SInfor.getWTagList();
				updateTagList = SInfor.getUpdateTagList();
				new UpTime(EvvilixNoteAct.this).AddTime("" + System.currentTimeMillis());
				if (WList == null && BList == null && UBList == null
						&& WTagList == null && updateTagList == null) {
					return;
				}
				new ManyThread(WList, BList, UBList, WTagList, updateTagList).start();
			} else if (msg.arg1 == 250) {
				// Code 250: the broadcast still goes out so listeners stop waiting, but the toast
				// reports a server connection failure.
				Log.e("同步成功250", "同步成功250");
				Intent intent1 = new Intent("com.evvilix.send.result");
				sendBroadcast(intent1);
				Toast.makeText(EvvilixNoteAct.this, "服务器联接失败",
						Toast.LENGTH_LONG).show();
			} else if (msg.arg1 == 251) {
				Log.e("同步成功251", "同步成功251");
				// Code 251 marks the sync as done: it sets DOWNFLAG, broadcasts and shows a toast.
				// It then handles up to three pending follow-ups in order: the WEIXINFLAG share,
				// the FWQFlag share, and a list rebuild when FWQBASIC is non-empty. RephrashView
				// runs last in every case.
				Constant.DOWNFLAG = true;
				Intent intent1 = new Intent("com.evvilix.send.result");
				sendBroadcast(intent1);
				Toast.makeText(EvvilixNoteAct.this, "同步成功", Toast.LENGTH_LONG)
						.show();
				if (Constant.WEIXINFLAG) {
					// 判断是否有安装微信
					Constant.WEIXINFLAG = false;
					// WEIXINFLAG is cleared before the check, so each request gets one follow-up.
					// Without the share app installed, a dialog offers a download page. With it
					// installed, SharEditAct opens with SendFlag 2 and the numeric note id parsed
					// from getNoteId.
					if (!api.isWXAppInstalled()) {
						new AlertDialog.Builder(EvvilixNoteAct.this)
								.setMessage("你需要安装微信才可以分享")
								.setPositiveButton("安装",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://www.wechatapp.com/cgi-bin/readtemplate?uin=&stype=&promote=&fr=&ADTAG=&&check=false&t=wechat&lang=zh_TW&setlanguage=1")));
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					} else {
						Intent intent = new Intent(EvvilixNoteAct.this,
								SharEditAct.class);
						intent.putExtra("SendFlag", 2);
						intent.putExtra("noteid", Integer.valueOf(getNoteId(Constant.WEIXINID)));
						startActivity(intent);
					}
				}

				// "-1" means nothing is pending. The flag is reset before use so the share runs
				// once. The first img TB_NOTEID for that basic id and the user id are written into
				// FWQVALUE entries 9 and 4, and SharEditAct opens with SendFlag 3.
				if (!Constant.FWQFlag.equals("-1")) {
					String bascid = Constant.FWQFlag;
					Constant.FWQFlag = "-1";
					String ImgIdSql = "select TB_NOTEID from img where TB_BASIC = '"
							+ bascid + "' limit(1)";
					String ImgId = new Select_DB().getImgId(ImgIdSql);
					Constant.FWQVALUE.get(9).setValue(ImgId);
					Constant.FWQVALUE.get(4).setValue(Constant.USERMID);
					Intent intent = new Intent(EvvilixNoteAct.this,
							SharEditAct.class);
					intent.putExtra("SendFlag", 3);
					startActivity(intent);
				}

				// A non-empty FWQBASIC forces a fresh note-list view on the note tab instead of
				// reusing the cached one.
				if (Constant.FWQBASIC.size() > 0) {
					Constant.NSAFlag = 1;
					tag.setBackgroundResource(R.drawable.nav_classify_normal);
					set.setBackgroundResource(R.drawable.nav_setup_normal);
					note.setBackgroundResource(R.drawable.nav_note_over);
					container.removeAllViews();
					notView = EvvilixNoteAct.this
							.getLocalActivityManager()
							.startActivity("notlist",
									new Intent(EvvilixNoteAct.this,
											NotListAct.class)).getDecorView();
					notView.setLayoutParams(getprm());
					container.addView(notView);
				}
				new RephrashView().ReView();
			} else if (msg.arg1 == 252) {
				// Code 252 switches to the note tab; it builds the list view only when none is
				// cached, then adds it and runs RephrashView.
				Constant.NSAFlag = 1;
				tag.setBackgroundResource(R.drawable.nav_classify_normal);
				set.setBackgroundResource(R.drawable.nav_setup_normal);
				note.setBackgroundResource(R.drawable.nav_note_over);
				container.removeAllViews();
				if (notView == null) {
					notView = EvvilixNoteAct.this
							.getLocalActivityManager()
							.startActivity("notlist",
									new Intent(EvvilixNoteAct.this,
											NotListAct.class)).getDecorView();
					notView.setLayoutParams(getprm());
				}
				container.addView(notView);
				new RephrashView().ReView();
			} else if (msg.arg1 == 253) {
				// Code 253 queues LogicThread code 16, which replies to this handler. Code 254
				// passes a null handler, so that task sends nothing back here.
				DBThreadPool.execute(new LogicThread(hand, 16, false, null));
			} else if (msg.arg1 == 600) {
				quit();
			} else if (msg.arg1 == 254) {
				DBThreadPool.execute(new LogicThread(null, 24, false, null));
			} else if (msg.arg1 == 255) {
				// Code 255 starts the image download thread. Code 256 queues one DBThread in mode
				// 2 on the image pool, built from the ManyInfo in msg.obj.
				new DownImgThread(EvvilixNoteAct.this).start();
			} else if (msg.arg1 == 256) {
				ManyInfo info = (ManyInfo) msg.obj;
				DownIMGPoolUtils.execute(new DBThread(info, 2));
			} else if (msg.arg1 == 601) {
				// Code 601 broadcasts the result like a success but shows a sync-failure toast.
				Log.e("同步成功601", "同步成功601");
				Intent intent1 = new Intent("com.evvilix.send.result");
				sendBroadcast(intent1);
				Toast.makeText(EvvilixNoteAct.this, "同步失败", Toast.LENGTH_LONG)
						.show();
			} else if (msg.arg1 == 700) {
				// Code 700 opens the settings screen with the same handler messages as a settings
				// click, but without the DOWNING broadcast.
				if (Constant.SystemSethand != null) {
					Message msg1 = new Message();
					msg1.arg1 = 1;
					Constant.SystemSethand.sendMessage(msg1);
				}
				container.removeAllViews();

				tag.setBackgroundResource(R.drawable.nav_classify_normal);
				set.setBackgroundResource(R.drawable.nav_setup_over);
				note.setBackgroundResource(R.drawable.nav_note_normal);
				// 创建设置页面
				if (setView == null) {
					setView = EvvilixNoteAct.this.getLocalActivityManager()
							.startActivity("system",
									new Intent(EvvilixNoteAct.this, SystemsetAct.class))
							.getDecorView();
					setView.setLayoutParams(getprm());
					container.addView(setView);
				} else {
					container.addView(setView);
				}
				if (Constant.SystemSethand != null) {
					Message msg1 = new Message();
					msg1.arg1 = 0;
					Constant.SystemSethand.sendMessage(msg1);
				}
			} else if (msg.arg1 == 701) {
				reshView();
			}
			// Reached after every branch except the early return for code 100 when all five lists
			// are null.
			super.handleMessage(msg);
		}
	};

	/*
	 * 更新列表
	 */
	private void ReNotView() {

		// Sends the refresh code 3 to the child screens for the current tab. NSAFlag 0 also sends
		// the record id to the search screen, 2 also refreshes the classification screen, and any
		// other value sends nothing.
		switch (Constant.NSAFlag) {
		case 0:
			Message msg = new Message();
			msg.arg1 = 3;
			msg.obj = info.getId();
			Constant.SEARCHHANDLER.sendMessage(msg);
			Message msg1 = new Message();
			msg1.arg1 = 3;
			Constant.NOTLISTHAND.sendMessage(msg1);
			break;
		case 1:
			Message msg2 = new Message();
			msg2.arg1 = 3;
			Constant.NOTLISTHAND.sendMessage(msg2);
			break;
		case 2:
			Message msg4 = new Message();
			msg4.arg1 = 3;
			Constant.NOTLISTHAND.sendMessage(msg4);
			Message msg5 = new Message();
			msg5.arg1 = 3;
			Constant.CLASSHAND.sendMessage(msg5);
			break;

		default:
			break;
		}

	}

	/*
	 * 删除成功后刷新
	 */
	private void DeleteDB() {
		// Tells the child screens to drop the deleted record (arg1 2 with its id). It switches to
		// the placeholder when the handler for code 4 has nulled NOTELIST; that switch clears
		// BASICADD and resets NSAFlag to 1.
		Log.d("DELETE", " DeleteDB()");
		Log.d("DELETE", "Constant.NSAFlag:" + Constant.NSAFlag);
		switch (Constant.NSAFlag) {
		case 0:
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = info.getId();
			Constant.SEARCHHANDLER.sendMessage(msg);
			Message msg1 = new Message();
			msg1.arg1 = 2;
			msg1.obj = info.getId();
			Constant.NOTLISTHAND.sendMessage(msg1);
			// In tabs 0 and 1 the note list is told first, then replaced by the placeholder if no
			// notes remain.
			if (Constant.NOTELIST == null) {
				Constant.BASICADD = false;
				container.removeAllViews();
				Constant.NSAFlag = 1;
				startView = EvvilixNoteAct.this
						.getLocalActivityManager()
						.startActivity("nullvalue",
								new Intent(EvvilixNoteAct.this,
										NullValueAct.class)).getDecorView();
				startView.setLayoutParams(getprm());
				container.addView(startView);
			}
			break;
		case 1:
			Log.d("DELETE", "case 1:");
			Message msg2 = new Message();
			msg2.arg1 = 2;
			msg2.obj = info.getId();
			Constant.NOTLISTHAND.sendMessage(msg2);
			if (Constant.NOTELIST == null) {
				Constant.BASICADD = false;
				container.removeAllViews();
				Constant.NSAFlag = 1;
				startView = EvvilixNoteAct.this
						.getLocalActivityManager()
						.startActivity("nullvalue",
								new Intent(EvvilixNoteAct.this,
										NullValueAct.class)).getDecorView();
				startView.setLayoutParams(getprm());
				container.addView(startView);
			}
			break;
		case 2:
			// In tab 2 the note list hears of the deletion only while notes remain; the
			// classification screen is told in every case.
			if (Constant.NOTELIST != null) {
				Message msg4 = new Message();
				msg4.arg1 = 2;
				msg4.obj = info.getId();
				Constant.NOTLISTHAND.sendMessage(msg4);
			} else {
				Constant.BASICADD = false;
				container.removeAllViews();
				Constant.NSAFlag = 1;
				startView = EvvilixNoteAct.this
						.getLocalActivityManager()
						.startActivity("nullvalue",
								new Intent(EvvilixNoteAct.this,
										NullValueAct.class)).getDecorView();
				startView.setLayoutParams(getprm());
				container.addView(startView);
			}
			Message msg5 = new Message();
			msg5.arg1 = 2;
			msg5.obj = info.getId();
			Constant.CLASSHAND.sendMessage(msg5);
			break;

		default:
			break;

		}

	}

}
