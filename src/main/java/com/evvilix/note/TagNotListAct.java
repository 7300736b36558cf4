/*
 * Shows the notes of Constant.NOTELIST (NSAFlag 1) or Constant.CLASSLIST (NSAFlag 2) in an
 * expandable list, grouped by the PhoneTime string of each note's timestamp, with the groups in
 * descending string order. getDB builds the sorted distinct group labels, setList fills one note
 * list per label, and NotAdapter shows both with every group expanded. A floating bar above the
 * list shows the current group label and count, driven by the scroll and touch listeners through
 * the shared first field. hand, registered as Constant.NOTLISTHAND, lets other screens ask for a
 * refresh, a rebuild, a full re-inflation or removal of one note.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvilix.Adapter.NotAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.time.PhoneTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagNotListAct extends Activity {
	private ExpandableListView EView;
	private LinearLayout floatBar;
	private TextView textview;
	private List<String> yearList;
	private List<String> timeList;
	/**
	 * One inner list per entry of timeList at the same index; DeleteView removes from both
	 * together to keep them aligned.
	 */
	private List<List<BasicInfo>> list;
	private TextView textView1;
	private NotAdapter adapter;
	/**
	 * First visible list position, written by OnEView and read by OnFirst.
	 */
	private int first;
	private String year = "0";
	/**
	 * Loop index of setList, kept as a field and reset to 0 before each rebuild.
	 */
	private int j = 0;
	
	private Button wine_back;
	
	private float beforeX;
	private float afterX;
	private float beforeY;
	private float afterY;
	
	String tagName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tagnotlist);
		init();
	
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		
	}

	@Override
	protected void onDestroy() {
		// The handler is released, so that the next list screen can register NOTLISTHAND.
		if (Constant.NOTLISTHAND == hand)
			Constant.NOTLISTHAND = null;
		super.onDestroy();
	}
	

	/**
	 * 返回键按下时
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only in mode 1: with no ESWINEHANDLER a quit dialog is shown,
		// otherwise that handler gets code 600; returning true keeps the default back action from
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK && Constant.NSAFlag == 1) {
			if (Constant.ESWINEHANDLER == null) {
				quit();
			} else {
				Message msg = new Message();
				msg.arg1 = 600;
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/*
	 * 退出
	 */
	public void quit() {
		new AlertDialog.Builder(TagNotListAct.this)
				.setMessage("是否退出品酒笔记")
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
								return;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming ends the activity and then the whole process.
								finish();
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								System.exit(0);
							}
						}).show();
	}
	private void init(){
		tagName = getIntent().getStringExtra("tag_flag_id");
		EView = (ExpandableListView) findViewById(R.id.notlist_e);
		floatBar = (LinearLayout) findViewById(R.id.notlist_view);
		textview = (TextView) findViewById(R.id.notlist_TextView);
		textView1 = (TextView) findViewById(R.id.textView1);
		if(tagName != null){
			textView1.setText(tagName);
		}
		wine_back = (Button) findViewById(R.id.taglist_back);
		wine_back.setTag(R.id.taglist_back);
		OnClick onclick = new OnClick();
		wine_back.setOnClickListener(onclick);
		
		EView.setGroupIndicator(null);
		yearList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		list = new ArrayList<List<BasicInfo>>();
		getDB();
		// yearList is null when the source list is null; setList is skipped then, because it reads
		// that source list directly.
		if(yearList != null){
			setList();
		}
		

		
		EView.setOnTouchListener(new OnFirst());
		EView.setOnScrollListener(new OnEView());
		adapter = new NotAdapter(timeList, list, TagNotListAct.this,EView);
		EView.setAdapter(adapter);
		
		
		// Every group is expanded, which the position arithmetic in OnEView depends on.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			EView.expandGroup(i);
		}
		EView.setFastScrollEnabled(true);
		// Only the first list screen in mode 1 registers its handler; onDestroy clears it only if
		// it is still this one.
		if(Constant.NOTLISTHAND == null && Constant.NSAFlag == 1){
			Constant.NOTLISTHAND = hand;
		}
		
		EView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int arg2, int arg3, long arg4) {
				// The tapped note is looked up by id in the full source list; the last match wins,
				// and with no match index stays 0, so DetailsAct opens the first note.
				String noteId = list.get(arg2).get(arg3).getId();
				int index = 0;
				if(Constant.NSAFlag == 1){
					for(int i=0;i<Constant.NOTELIST.size();i++){
						if(Constant.NOTELIST.get(i).getId().equals(noteId)){
							index = i;
						}
					}
					Intent intent = new Intent(TagNotListAct.this,DetailsAct.class);
					intent.putExtra("id", index);
					startActivity(intent);
				}else{
					for(int i=0;i<Constant.CLASSLIST.size();i++){
						if(Constant.CLASSLIST.get(i).getId().equals(noteId)){
							index = i;
						}
					}
					Intent intent = new Intent(TagNotListAct.this,DetailsAct.class);
					intent.putExtra("id", index);
					startActivity(intent);
					finish();
				}
				
				return false;
			}
		});
		
	}
	/**
	 * 根据笔记时间生成分组时间列表
	 */
	private void getDB(){
		if(Constant.NSAFlag == 1){
			if(Constant.NOTELIST != null){
				for(int i=0;i<Constant.NOTELIST.size();i++){
					// Long.valueOf throws NumberFormatException if a note's time is not a plain
					// number; only mode 2 trims it first.
					String time = new PhoneTime().getTime(Long.valueOf(Constant.NOTELIST.get(i).getTime()));
					yearList.add(time);
				}
				Collections.sort(yearList);
			}else{
				yearList = null;
			}
			
			if(yearList != null){
				// Walking the ascending sorted labels backwards gives distinct labels in
				// descending order, e.g. sorted A, B, B yields B then A.
				for(int i= yearList.size()-1;i>=0;i--){
					year = yearList.get(i);
					if(!timeList.contains(year)){
						timeList.add(year);
					}
				}
			}

		}else if(Constant.NSAFlag == 2){
			if(Constant.CLASSLIST != null){
				for(int i=0;i<Constant.CLASSLIST.size();i++){
					String time = new PhoneTime().getTime(Long.valueOf(Constant.CLASSLIST.get(i).getTime().trim()));
					yearList.add(time);
				}
				Collections.sort(yearList);
			}else{
				yearList = null;
			}	

			if(yearList != null){
				for(int i=yearList.size()-1;i>=0;i--){
					// Comparing with the previous label is enough here because equal labels are
					// adjacent after sorting.
					if(!year.equals(yearList.get(i))){
						year = yearList.get(i);
						timeList.add(year);
					}
				}
			}
		
		}
		
	}
	/**
	 * 组合List集合
	 */
	private void setList(){
		if(Constant.NSAFlag == 1){
			// Each group scans the source list from last to first, so notes within a group keep
			// the reverse of their source order.
			List<BasicInfo> reList = new ArrayList<BasicInfo>();
			for(int i=0;i<timeList.size();i++){
				for(j=Constant.NOTELIST.size()-1;j>=0;j--){
					String oldTime = Constant.NOTELIST.get(j).getTime().trim();
					String time = new PhoneTime().getTime(Long.valueOf(oldTime));
					if(timeList.get(i).trim().equals(time.trim())){
						reList.add(Constant.NOTELIST.get(j));
					}
					// The group is added once the scan reaches index 0; a fresh list is started
					// only when the added one is non-empty.
					if(j == 0){
						list.add(reList);
						if(reList != null){
							if(reList.size() > 0){
								reList = new ArrayList<BasicInfo>();
							}
						}
					}
				}
			}
		}else{
			for(int i=0;i<timeList.size();i++){
				String difTime = timeList.get(i);
				List<BasicInfo> reList = new ArrayList<BasicInfo>();
				for(j=Constant.CLASSLIST.size()-1;j>=0;j--){
					String oldTime = Constant.CLASSLIST.get(j).getTime().trim();
					String time = new PhoneTime().getTime(Long.valueOf(oldTime));
					if(difTime.equals(time)){
						reList.add(Constant.CLASSLIST.get(j));
					}
					if(j == 0){
						list.add(reList);
					}
					
				}
			}
		}
	}
	private void DeleteView(String id){
		// With one group holding one note, the group and its label are dropped without checking
		// the id.
		if(list.get(0).size() == 1 && list.size() == 1){
			list.get(0).remove(0);
			list.remove(0);
			timeList.remove(0);
			adapter.notifyDataSetChanged();
			return;
		}
		for(int i=0;i<list.size();i++){
			for(int j=0;j<list.get(i).size();j++){
				// If the group holds other notes, only the note goes; if it was the last one, the
				// group and its label go too. break leaves only the inner loop.
				if(list.get(i).get(j).getId().equals(id) && list.get(i).size() > 1){
				
					list.get(i).remove(j);
					break;
				}else if(list.get(i).get(j).getId().equals(id) && list.get(i).size() == 1){
					list.get(i).remove(j);
					list.remove(i);
					timeList.remove(i);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	public void setEdit() {
		 // Clears the shared edit state: text fields to empty, ids to -1, objects to null and the
		 // basic-info edit flag to false.
		 Constant.grapeclickstr="";// 葡萄
		 Constant.CITY_LU=null;// 城市
		 Constant.TPID=-1;// 酒类
		 Constant.AREA_STR="";// 省名
		 Constant.AREA_ID=-1;// 省id
		 Constant.BASICADD=false; //是否为修改基本信息
		 Constant.winecard="";//酒防伪信息
		 Constant.MYFEEL="";// 感受
		 Constant.FLOWER_STYLE=null;//图片
		
	}
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 0 and 3 ask the adapter to refresh, 11 rebuilds the data from the Constant lists, 12
			// re-inflates the layout and reruns init, and 2 removes the note whose id is in
			// msg.obj.
			int btnFlag = msg.arg1;
			switch(btnFlag){
			case 0:
				adapter.ReView();
				break;
			case 3:
				adapter.ReView();
				break;
			case 11:
				ReView();
				break;
			case 12:
				// The new layout's views are found and wired again; year and j restart as in ReView.
				setContentView(R.layout.tagnotlist);
				year = "0";
				j = 0;
				init();
				break;
			case 2:
				Log.d("DELETE", "DeleteView((String) msg.obj)");
				DeleteView((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void ReView(){
		// Rebuilds labels and groups from the current Constant lists and puts a new adapter on the
		// same list view, leaving listeners and handler registration as they are.
		year="0";
		adapter = null;
		yearList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		list = new ArrayList<List<BasicInfo>>();
		j = 0;
		getDB();
		if(yearList != null){
			setList();
		}
		
		
		adapter = new NotAdapter(timeList, list, TagNotListAct.this,EView);
		EView.setAdapter(adapter);
		
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			EView.expandGroup(i);
		}
		
	}
	 class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			int btnFlag = (Integer)arg0.getTag();

			switch(btnFlag){
			case R.id.taglist_back:
				finish();
				break;

			}
		
		}
		 
	 }
	 /**
	  * The header hides while row 0 is first visible and the finger moves down.
	  */
	 class OnFirst implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeX = event.getX();
				beforeY = event.getY();
				break;

			case MotionEvent.ACTION_UP:
				if(first == 0){
					floatBar.setVisibility(View.GONE);
				}else{
					floatBar.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The bar is shown, then hidden again if the list is at its top and the finger
				// moved down; beforeY is updated on every move, so direction is judged per event.
				floatBar.setVisibility(View.VISIBLE);
				afterX = event.getX();
				afterY = event.getY();
				if(first == 0 && afterY > beforeY){
					floatBar.setVisibility(View.GONE);
				}else if(first == 0 && afterY < beforeY){
					floatBar.setVisibility(View.VISIBLE);
				}
				beforeX = afterX;
				beforeY = afterY;
				break;
			}
			return false;
		}
		 
	 }
	 
	 class OnEView implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			// first is the first visible position of the flattened list.
			first = arg1;
			if(first == 0){
				floatBar.setVisibility(View.GONE);	
			}else{
				floatBar.setVisibility(View.VISIBLE);
			}	
			int iFlag = 0;
			// Each expanded group takes one header row plus its notes; with groups of 3 and 2
			// notes, positions 0 to 3 belong to group 0 and 4 to 6 to group 1, so first 5 shows
			// label 1 with (2).
			for(int i=0;i<list.size();i++){
				iFlag+=list.get(i).size();
				iFlag++;
				if(first < iFlag){
					textview.setText(timeList.get(i)+"("+list.get(i).size()+")");
					break;
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
		}
		 
	 }

}
