/*
 * Lists notes grouped by formatted time label in an ExpandableListView, reading Constant.NOTELIST
 * when NSAFlag is 1 and Constant.CLASSLIST when it is 2. getDB builds the distinct labels, newest
 * first, into timeList; setList then fills list with one group per label, so list.get(i) belongs
 * to timeList.get(i), and NotAdapter shows both with every group expanded. A floating bar shows
 * the label and note count of the group under the first visible row. The handler (hand) rebuilds,
 * deletes or reloads the screen. The fields year and j carry over between calls, so they must be
 * reset before getDB and setList run again.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvilix.Adapter.NotAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.time.PhoneTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotListAct extends Activity {

	private Button search;
	private Button add;
	/**
	 * This is the flat position of the first visible row. The scroll listener writes it and the
	 * touch listener reads it.
	 */
	private int first;
	private float beforeY;
	private float afterY;
	private ExpandableListView EView;
	private List<List<BasicInfo>> list;
	private List<String> timeList;
	private List<String> yearList;
	private NotAdapter adapter;
	private LinearLayout LinearView;
	private TextView textview;

	private Button close;
	private Button regis;
	private RelativeLayout ReGis;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notlist);
		init();
	}

	/**
	 * The register banner is refreshed in onStart, onRestart and onResume, because login state can
	 * change while another screen is open.
	 */
	protected void onResume() {
		getReGis();
		adapter.notifyDataSetChanged();
		super.onResume();
	};

	protected void onRestart() {
		getReGis();
		super.onRestart();
	};

	protected void onStart() {
		getReGis();
		super.onStart();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. When ESWINEHANDLER is set, it receives arg1 600 and no quit
		// dialog is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constant.ESWINEHANDLER == null)
				quit();// 退出app
			else {
				Message msg = new Message();
				msg.arg1 = 600;
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void quit() {
		new AlertDialog.Builder(this)
				.setMessage("是否退出品酒笔记")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								NotListAct.this.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						}).show();
	}

	private void init() {
		close = (Button) findViewById(R.id.notlistclose);
		regis = (Button) findViewById(R.id.notlistregis);
		ReGis = (RelativeLayout) findViewById(R.id.notlistRegis);

		EView = (ExpandableListView) findViewById(R.id.notlist_e);
		LinearView = (LinearLayout) findViewById(R.id.notlist_view);
		textview = (TextView) findViewById(R.id.notlist_TextView);
		add = (Button) findViewById(R.id.main_add);
		search = (Button) findViewById(R.id.main_search);
		getReGis();

		close.setTag(R.id.notlistclose);
		regis.setTag(R.id.notlistregis);
		add.setTag(R.id.main_add);
		search.setTag(R.id.main_search);
		OnClick onclick = new OnClick();
		add.setOnClickListener(onclick);
		search.setOnClickListener(onclick);
		close.setOnClickListener(onclick);
		regis.setOnClickListener(onclick);

		EView.setGroupIndicator(null);

		yearList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		list = new ArrayList<List<BasicInfo>>();

		getDB();

		// yearList is null only when the source list was null; setList is then skipped and no
		// groups are shown.
		if (yearList != null)
			setList();

		EView.setOnTouchListener(new OnFirst());

		EView.setOnScrollListener(new OnEView());

		adapter = new NotAdapter(timeList, list, this, EView);

		EView.setAdapter(adapter);
		int groupCount = adapter.getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			EView.expandGroup(i);
		}

		EView.setFastScrollEnabled(true);

		// Only the first instance created in mode 1 registers; later instances do not replace it.
		if (Constant.NOTLISTHAND == null && Constant.NSAFlag == 1)
			Constant.NOTLISTHAND = hand;

		EView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The clicked note is matched by id to its position in the shared list, and the
				// last match wins. If no note matches, index stays 0.
				String noteId = list.get(groupPosition).get(childPosition)
						.getId();
				int index = 0;
				if (Constant.NSAFlag == 1) {// 普通排序的点击事件
					for (int i = 0; i < Constant.NOTELIST.size(); i++) {
						if (Constant.NOTELIST.get(i).getId().equals(noteId)) {
							index = i;
						}
					}
					Intent intent = new Intent(NotListAct.this,
							DetailsAct.class);
					intent.putExtra("id", index);
					startActivity(intent);
				} else {
					for (int i = 0; i < Constant.CLASSLIST.size(); i++) {
						if (Constant.CLASSLIST.get(i).getId().equals(noteId)) {
							index = i;
						}
					}

					Intent intent = new Intent(NotListAct.this,
							DetailsAct.class);
					intent.putExtra("id", index);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * In mode 2 this holds the last label added, so it must return to "0" before each rebuild.
	 */
	private String year = "0";

	private void getDB() {

		if (Constant.NSAFlag == 1) { // 时间排序
			if (Constant.NOTELIST != null) {
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					String time = new PhoneTime().getTime(
							Long.valueOf(Constant.NOTELIST.get(i)
									.getTime()));
					yearList.add(time);
				}
				// The labels are sorted ascending and then walked backwards, so timeList ends up
				// descending with no repeats. For example, ["B","A","B"] sorts to ["A","B","B"]
				// and gives timeList ["B","A"].
				Collections.sort(yearList);
			} else {
				yearList = null;
			}

			if (yearList != null) {
				for (int i = yearList.size() - 1; i >= 0; i--) {
					year = yearList.get(i);
					if (!timeList.contains(year)) {
						timeList.add(year);
					}
				}
			}
		} else if (Constant.NSAFlag == 2) { // 悬浮条
			if (Constant.CLASSLIST != null) {
				for (int i = 0; i < Constant.CLASSLIST.size(); i++) {
					String time = new PhoneTime().getTime(Long
							.valueOf(Constant.CLASSLIST.get(i).getTime()
									.trim()));
					yearList.add(time);
				}
				Collections.sort(yearList);
			} else {
				yearList = null;
			}

			// After the sort, equal labels sit next to each other, so comparing only with the
			// previous label is enough to drop repeats.
			if (yearList != null) {
				for (int i = yearList.size() - 1; i >= 0; i--) {
					if (!year.equals(yearList.get(i))) {
						year = yearList.get(i);
						timeList.add(year);
					}
				}
			}
		}
	}

	/**
	 * This is a field, not a local, because in mode 2 each group continues from where the previous
	 * one stopped.
	 */
	private int j = 0;

	// 设置显示内容
	private void setList() {
		if (Constant.NSAFlag == 1) {// 普通的时间排序
			List<BasicInfo> reList = new ArrayList<BasicInfo>();

			for (int i = 0; i < timeList.size(); i++) {
				// For each label, NOTELIST is scanned from its end, and the matching notes are
				// collected. On reaching index 0, the collected group is appended.
				for (j = Constant.NOTELIST.size() - 1; j >= 0; j--) {
					String oldTime = Constant.NOTELIST.get(j).getTime()
							.trim();// 获取时间戳
					String time = new PhoneTime().getTime(Long.valueOf(oldTime));// 获取具体的时间

					if (timeList.get(i).trim().equals(time.trim())) {
						reList.add(Constant.NOTELIST.get(j));
					}
					if (j == 0) {
						list.add(reList);
						if (reList != null && reList.size() > 0) {
							reList = new ArrayList<BasicInfo>();
						}
					}
				}
			}
		} else { // 悬浮条的时间排序
			List<BasicInfo> reList = new ArrayList<BasicInfo>();
			for (int i = 0; i < timeList.size(); i++) {
				// This walk expects CLASSLIST items with equal labels to be contiguous and in
				// timeList order. The first mismatch closes the group and breaks without advancing
				// j, so that item starts the next group. For example, with labels [B,B,A] and
				// timeList [B,A], the groups are [0,1] and [2].
				for (; j < Constant.CLASSLIST.size(); j++) {
					String oldTime = Constant.CLASSLIST.get(j).getTime()
							.trim();// 获取时间戳
					String time = new PhoneTime().getTime(Long.valueOf(oldTime));// 获取具体的时间

					if (timeList.get(i).equals(time)) {
						if (j < Constant.CLASSLIST.size()) {
							reList.add(Constant.CLASSLIST
									.get(j));
							if (j == Constant.CLASSLIST
									.size() - 1) {
								list.add(reList);
								reList = new ArrayList<BasicInfo>();
								break;
							}
						}
					} else {
						list.add(reList);
						reList = new ArrayList<BasicInfo>();
						break;
					}
				}
			}
		}
	}

	/**
	 * arg1 0 and 3 redraw the adapter, 2 deletes the note whose id is in obj, 10 updates the
	 * banner and rebuilds, and 11 only rebuilds.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				adapter.ReView();
				break;
			case 2:
				DeleteView((String) msg.obj);
				break;
			case 3:
				adapter.ReView();
				break;
			case 10:// 刷新界面
				if (Constant.USERFLAG)
					ReGis.setVisibility(View.GONE);
				else
					ReGis.setVisibility(View.VISIBLE);
				ReView();// 刷新数据
				break;
			case 11:
				ReView();
				break;
			case 12:
				// The new layout's views are found and wired again; year and j restart as in ReView.
				setContentView(R.layout.notlist);
				year = "0";
				j = 0;
				init();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 删除数据
	private void DeleteView(String id) {
		// A group with several notes loses just the matching note. A group with one note is
		// removed together with its label at the same index, which keeps list and timeList
		// aligned. When only one group exists and it holds one note, that group is removed without
		// comparing ids.
		if (list.get(0).size() == 1) {
			if (list.size() == 1) {
				list.get(0).remove(0);
				list.remove(0);
				timeList.remove(0);
				adapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).size(); j++) {
						if (list.get(i).get(j).getId()
								.equals(id)) {
							if (list.get(i).size() > 1) {
								list.get(i).remove(j);
								break;
							} else if (list.get(i).size() == 1) {
								list.get(i).remove(j);
								list.remove(i);
								timeList.remove(i);
								break;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.get(i).size(); j++) {
					if (list.get(i).get(j).getId()
							.equals(id)) {
						if (list.get(i).size() > 1) {
							list.get(i).remove(j);
							break;
						} else if (list.get(i).size() == 1) {
							list.get(i).remove(j);
							list.remove(i);
							timeList.remove(i);
							break;
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tags are the view ids set in init, so one listener serves all four buttons.
			int btnFlag = (Integer) v.getTag();
			switch (btnFlag) {
			case R.id.main_add:
				setEdit();
				NotListAct.this.startActivity(new Intent(NotListAct.this,
						BasicAct.class));
				// In mode 2 the list closes when another screen opens.
				if(Constant.NSAFlag==2)
					NotListAct.this.finish();
				break;
			case R.id.main_search:
				NotListAct.this.startActivity(new Intent(NotListAct.this,
						SearchAct.class));
				if(Constant.NSAFlag==2)
					NotListAct.this.finish();
				break;
			case R.id.notlistclose:
				ReGis.setVisibility(View.GONE);
				break;
			case R.id.notlistregis:
				NotListAct.this.startActivity(new Intent(NotListAct.this,
						RegisterAct.class));
				break;
			}
		}
	}

	class OnEView implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			first = firstVisibleItem; // 记录第一个
			// 判断第一个位置
			int iFlag = 0;
			if (first == 0) {
				// The floating header is hidden while the first row is visible.
				LinearView.setVisibility(View.GONE);
			} else {
				LinearView.setVisibility(View.VISIBLE);
			}

			// Each group adds one header row plus its children, because all groups are expanded.
			// For example, with group sizes [3,12] and first=5, the count reaches 4 and then 17,
			// so the bar shows group 1 with "(12篇)". Counts below 10 get a leading zero, so 3
			// shows as "(03篇)".
			for (int i = 0; i < list.size(); i++) {
				iFlag = iFlag + list.get(i).size() + 1;// 每组还有一行组标题，所以+1
				if (first < iFlag) { // 显示悬浮条文字

					if (list.get(i).size() >= 10) {// 个数不少于10，直接显示
						textview.setText(timeList.get(i) + "(" + list.get(i).size() + "篇)");// 悬浮条显示

					} else if (list.get(i).size() > 0) { // 个数小于10，前面补0
						textview.setText(timeList.get(i) + "(0" + list.get(i).size() + "篇)");
					}
					break;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	class OnFirst implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A move shows the bar, but when the list is at the top and the finger moves down, it
			// is hidden again. Returning false lets the list still scroll.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (first == 0) {
					LinearView.setVisibility(View.GONE);
				} else {
					LinearView.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				LinearView.setVisibility(View.VISIBLE);
				afterY = event.getY();
				if (first == 0 && afterY > beforeY) {

					LinearView.setVisibility(View.GONE);

				} else if (first == 0 && afterY < beforeY) {
					LinearView.setVisibility(View.VISIBLE);
				}
				beforeY = afterY;
				break;
			}
			return false;
		}
	}

	// 清除上一次输入的类容
	public void setEdit() {
		// The shared input fields are cleared before BasicAct opens, so it starts empty.
		Constant.grapeclickstr = "";
		Constant.CITY_LU = null;
		Constant.TPID = -1;
		Constant.AREA_STR = "";
		Constant.AREA_ID = -1;
		Constant.BASICADD = false;
		Constant.winecard = "";
		Constant.MYFEEL = "";
		Constant.FLOWER_STYLE = null;
	}

	private void getReGis() {
		if (Constant.USERFLAG)
			ReGis.setVisibility(View.GONE);
		else
			ReGis.setVisibility(View.VISIBLE);
	}

	/**
	 * getDB and setList append to these fields, so year, j and the lists are reset first. The
	 * adapter is then rebuilt and every group is expanded.
	 */
	private void ReView() {
		year = "0";
		adapter = null;
		yearList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		list = new ArrayList<List<BasicInfo>>();
		j = 0;
		getDB();

		if (yearList != null)
			setList();

		adapter = new NotAdapter(timeList, list, this, EView);

		EView.setAdapter(adapter);
		int groupCount = adapter.getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			EView.expandGroup(i);
		}

	}
}
