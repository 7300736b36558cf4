/*
 * Searches notes as the user types and shows the matches in an expandable list, grouped by each
 * note's formatted time label. Each text change clears Constant.SEARCHLIST and hands the query to
 * DBThreadPool with hand as callback. A message with arg1 0 rebuilds yearList, timeList and list
 * from Constant.SEARCHLIST. Those same list objects are held by NotAdapter, so they are refilled
 * in place rather than replaced. While the list is scrolled off its first row, a floating bar
 * shows the label and child count of the topmost group.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Adapter.NotAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.time.PhoneTime;

import java.util.ArrayList;
import java.util.List;

//日记搜索
public class SearchAct extends Activity {
	/**
	 * One formatted time label per Constant.SEARCHLIST entry, in the same order.
	 */
	private List<String> yearList; 
	/**
	 * Group labels: yearList with adjacent repeats dropped; label i heads list.get(i).
	 */
	private List<String> timeList; 
	private List<List<BasicInfo>> list; 
	private EditText value;
	private String Content=null;
	private LinearLayout floatBar; 
	/**
	 * Last label added to timeList by getSearch; ListClear resets it to "0".
	 */
	private String year="0";
	private RelativeLayout listLayout;
	private RelativeLayout SearchRe;
	/**
	 * Cursor into Constant.SEARCHLIST kept across setList's outer loop; it must be 0 before
	 * setList starts, which ListClear ensures.
	 */
	private int j=0;
	private HeaderView back;
	private MyHeaderView BackView; 
	private NotAdapter adapter = null; 
	private ExpandableListView EView; 
	private ImageView delete; 
	private String Tag="SearchAct"; 
	/**
	 * First visible flat row, written by OnEView and read by OnFirst to tell whether the list sits
	 * at its top.
	 */
	private int first;
	private TextView textview;
	/**
	 * Coordinates of the previous touch event; only the Y values are compared.
	 */
	private float beforeY;
	private float beforeX;
	private float afterX;
	private float afterY;

	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 picks the action; values other than 0, 2 and 3 do nothing here.
			int btnFlag = msg.arg1;
			
			switch (btnFlag) {
			case 0:
				ReView();	
				break;
			case 2:  //增
				// Stale results are dropped before the last typed Content is queried again.
				Constant.SEARCHLIST=null;
				List DBList2 = new ArrayList<Object>(); //当数据库执行 SQL 语话 把参数传递到DB里查询
				DBList2.add(Content);
				DBThreadPool.execute(new LogicThread(hand, 10, false, DBList2));
				break;
			case 3:  //修
				Constant.SEARCHLIST=null;
				List DBList3 = new ArrayList<Object>(); //当数据库执行 SQL 语话 把参数传递到DB里查询
				DBList3.add(Content);
				DBThreadPool.execute(new LogicThread(hand, 10, false, DBList3));
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		
		// Other code reaches this screen through Constant.SEARCHHANDLER; onDestroy nulls it and
		// sets NSAFlag back to 1.
		Constant.SEARCHHANDLER=hand;
		Constant.NSAFlag=0;
		init();

	}
	protected void onDestroy() {
		Constant.SEARCHHANDLER=null;
		Constant.NSAFlag=1;
		finish();
		super.onDestroy();
	}
	
	private void init(){
		
		SearchRe=(RelativeLayout)findViewById(R.id.SearchRe);
		listLayout=(RelativeLayout)findViewById(R.id.search_relativeLayout1);
		back = new HeaderView(SearchAct.this, R.drawable.btn_header_return_press1,R.drawable.btn_header_return_normal1);
		
		
		BackView = new MyHeaderView(SearchAct.this, 
				R.drawable.btn_header_return_press1, 
				R.drawable.btn_header_return_normal1, back,true);
		BackView.setLayoutParams(new MyLayout().LeftBtn());
		SearchRe.addView(BackView);
		BackView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				finish();
			}
		});
		
		EView = (ExpandableListView)findViewById(R.id.search_e);
		floatBar = (LinearLayout)findViewById(R.id.search_view); 
		textview=(TextView)findViewById(R.id.search_TextView);
		floatBar.setVisibility(View.GONE);
		EView.setGroupIndicator(null);
		yearList = new ArrayList<String> ();
		timeList = new ArrayList<String> ();
		list = new ArrayList<List<BasicInfo>>();	

		delete=(ImageView)findViewById(R.id.SearchDelete);
		
		value=(EditText)findViewById(R.id.search_value);
		delete.setTag(0);
		OnClick onclick = new OnClick();
		
		delete.setOnClickListener(onclick);
		value.addTextChangedListener(new OnText());
		// addView needs floatBar and EView, so it runs after the view lookups.
		addView();
		
	}
	
	private void getSearch(){
		if(Constant.SEARCHLIST!=null){
			for (int i = 0; i <  Constant.SEARCHLIST.size(); i++) {
				// Long.valueOf throws NumberFormatException if the trimmed time is not a decimal
				// number.
				String time= new PhoneTime().getTime(Long.valueOf(Constant.SEARCHLIST.get(i).getTime().trim()));
				yearList.add(time);
			}
		}else{
			// With no result list, yearList stays empty, so timeList and the groups stay empty
			// too.
			Toast.makeText(this, "无该日记", Toast.LENGTH_LONG).show();
		}
		
		if(yearList != null)
		{
			for (int i = 0; i < yearList.size(); i++) 
			{
				// Only adjacent repeats are skipped: labels A, A, B, A give timeList A, B, A.
				if(!year.equals(yearList.get(i)))			//跳过与前一条相同的年份
				{
					year = yearList.get(i);
					timeList.add(year);
				}
			}
		}
	}
	
	private void setList()
	{
		
		List<BasicInfo> reList = new ArrayList<BasicInfo> ();  							//创建二级信息列表
		for (int i = 0; i < timeList.size(); i++) 
		{	
			// Example: entries labelled A, A, B give timeList A, B. Label A takes entries 0 and 1,
			// then stops at entry 2. Label B takes entry 2 as the last entry, so list becomes
			// [[A,A],[B]].
			for (;j < Constant.SEARCHLIST.size();)   
			{ 												//循环查询数据库的条数
				String oldTime = Constant.SEARCHLIST.get(j).getTime().trim();				//通过时间查询出该时间所有日记信息
				String time = new PhoneTime().getTime(Long.valueOf(oldTime));
				if (timeList.get(i).equals(time)) 				//把该时间的信息添加的一级数组里 
				{		
					reList.add(Constant.SEARCHLIST.get(j));
					// On the last entry j is not advanced; the group is closed and the loop ends.
					if(j == (Constant.SEARCHLIST.size()-1))		//到达最后一条时  结束循环
					{
						list.add(reList); 	
						reList = new ArrayList<BasicInfo> ();
						break;
					}
					j++;										//时间相同  循环条数累加
				}
				else 											//把二级信息添加到信息大数据列表
				{	
					// On a mismatch the current group is closed without advancing j, so the next
					// label starts at this entry.
					list.add(reList);
					reList = new ArrayList<BasicInfo> ();
					break;
				}
			}
		}
	}
	
	private void addView() {  							//主类调用方法
		
			// Fresh empty lists mean setList adds nothing here and the adapter starts with zero
			// groups; later searches fill these same objects.
			yearList = new ArrayList<String> ();  		//实例一级时间列表
			timeList = new ArrayList<String> ();	  	//实例二级时间列表
			list = new ArrayList<List<BasicInfo>>();	//实例存储日记信息列表
			if(yearList != null)
			{
				setList();															//日记信息添加至列表 
			}
		floatBar.setVisibility(View.VISIBLE);
		EView.setOnTouchListener(new OnFirst());								//根据滑动条目的改变 动态改变头部项目
		EView.setOnScrollListener(new OnEView());
		// The adapter holds references to timeList and list, so later in-place changes show after
		// notifyDataSetChanged.
		adapter = new NotAdapter(timeList, list, SearchAct.this, EView);		//实例Adapter
		EView.setAdapter(adapter);
		//展开组中全部子项（默认组收缩的，不展开则子项为空） 
		int count = adapter.getGroupCount();  
		for (int i = 0; i < count; ++i) 
		{  
			EView.expandGroup(i);  
		}  
		EView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			String noteId=list.get(groupPosition).get(childPosition).getId();
			int index=0;
			if(Constant.SEARCHLIST!=null){
				for(int i=0;i<Constant.SEARCHLIST.size();i++){
					
					// The last entry with a matching id wins; if none matches, index stays 0.
					if(Constant.SEARCHLIST.get(i).getId().equals(noteId)){
						index=i;
					}
				}
				
				Intent intent = new Intent(SearchAct.this, DetailsAct.class);
				// The "id" extra is the position in Constant.SEARCHLIST, not the note's id.
				intent.putExtra("id", index);
				startActivity(intent);
				return false;
			}
			return false;
		}
	});
	}
	
	//刷新日记信息
	private void ReView(){
		
		if(Constant.SEARCHLIST!=null){
			// The order matters: clear, build the labels, group the entries by label, then notify
			// the adapter.
			ListClear();
			getSearch();	
			setList();				
			adapter.notifyDataSetChanged();
			//展开组中全部子项（默认组收缩的，不展开则子项为空） 
			int count = adapter.getGroupCount();  
			for (int i = 0; i < count; ++i) 
			{  
				EView.expandGroup(i);  
			}  
		}else{
			ListClear();
			adapter.notifyDataSetChanged();
		}
	}
	
	
	//清空列表
	private void ListClear(){
	
		if(yearList != null)
		{
			yearList.clear();
		}
		if(timeList != null)
		{
			timeList.clear();
		}
		// Lists are cleared rather than reassigned, because the adapter keeps the original
		// objects.
		if(list != null){
			for(int i=0;i<list.size();i++){
				list.get(i).clear();
			}
			list.clear();
		}
		// With year reset, the first label of the next search always counts as new; with j reset,
		// setList starts at entry 0.
		year="0";
		j=0;
	}
	class OnEView implements AbsListView.OnScrollListener{

		
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			first=firstVisibleItem;
			int iFlag=0;
			Log.d("NotListAct", "first:"+first);
			if(first==0){
				floatBar.setVisibility(View.GONE);
			}else{
				floatBar.setVisibility(View.VISIBLE);
			}
			// Each group takes one header row plus its children, since all groups are expanded.
			// For group sizes 2 and 3 the bounds are 3 and 7, so first=4 picks group 1 and shows
			// its label with "(3)".
			for(int i=0;i<list.size();i++){
				iFlag=iFlag+list.get(i).size()+1;
				
					if(first<iFlag){
						textview.setText(timeList.get(i)+"("+list.get(i).size()+")");
						break;
					}
			}
		}

		
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
	
	class OnFirst implements View.OnTouchListener{

		
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beforeX = event.getX();
				beforeY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE: 
				floatBar.setVisibility(View.VISIBLE);
				afterX = event.getX();
				afterY = event.getY();
				// At the top of the list, a finger moving down hides the bar and a finger moving
				// up shows it.
				if (first == 0 && afterY > beforeY) {
					floatBar.setVisibility(View.GONE);
				}else if(first==0&&afterY < beforeY){
					floatBar.setVisibility(View.VISIBLE);
				}
				// Storing the current point makes the direction test per step rather than from the
				// first touch.
				beforeX = afterX;
				beforeY = afterY;
				break;
			case MotionEvent.ACTION_UP:
				if(first==0){
					floatBar.setVisibility(View.GONE);
				}else{
					floatBar.setVisibility(View.VISIBLE);
				}
				break;
	    }
			// Returning false lets the list still handle the touch for scrolling and clicks.
			return false;
	  }
	}
		
	
	
	class OnClick implements View.OnClickListener{

		public void onClick(View v) {
			int btnFlag=(Integer)v.getTag();
			switch (btnFlag) {
			case 0:
				// setText fires afterTextChanged at once with empty text, which clears SEARCHLIST,
				// empties the list and shows the empty-content toast.
				value.setText("");
				break;

			default:
				break;
			}
		}
		
	}
	
	
	class OnText implements TextWatcher{

		public void afterTextChanged(Editable arg0) {
			// Results are dropped before any query. On empty text, ReView then finds no list and
			// clears the display.
			Constant.SEARCHLIST=null;
			Content=value.getText().toString();
			if(Content!=null){
				if(!Content.equals("")){
					List DBList2 = new ArrayList<Object>(); //当数据库执行 SQL 语话 把参数传递到DB里查询
					DBList2.add(Content);
					// The query runs on the pool, with hand passed to LogicThread as the callback.
					DBThreadPool.execute(new LogicThread(hand, 10, false, DBList2));
				}else{
					ReView();
					Toast.makeText(SearchAct.this, "内容不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(SearchAct.this, "内容不能为空", Toast.LENGTH_LONG).show();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
	//删除
	private void DeleteView(String id){
		if(list!=null){
			// A single group with a single note is dropped, together with its label, without
			// comparing the id.
			if(list.size()==1&&list.get(0).size()==1){
				list.get(0).remove(0);
				list.remove(0);
				timeList.remove(0);
			}
			else{
				for(int i=0;i<list.size();i++){
					if(list.get(i)!=null){
						for(int j=0;j<list.get(i).size();j++){
							// A matching child is removed. If it was the group's only child, the
							// group is removed too.
							if(list.get(i).get(j).getId().equals(id)&&list.get(i).size()>1){
								list.get(i).remove(j);
								
							}else if(list.get(i).get(j).getId().equals(id)&&list.get(i).size()==1){
								list.get(i).remove(j);
								list.remove(i);
								
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	

	//更新
	private void UpdateView(String id){
		// The replacement is the last element of Constant.NOTELIST; an empty NOTELIST throws here.
		BasicInfo info=Constant.NOTELIST.get(Constant.NOTELIST.size()-1);
		for(int i=0;i<list.size();i++){
			for(int j=0;j<list.get(i).size();j++){
				if(list.get(i).get(j).getId().trim().equals(id)&&list.get(i).size()>1){
					// Both branches remove the match and append info at the group's end, so the
					// updated note moves to the last slot.
					list.get(i).remove(j);
					
					list.get(i).add(info);
				}else if(list.get(i).get(j).getId().trim().equals(id)&&list.get(i).size()==1){
					list.get(i).remove(j);
					list.get(i).add(info);
					
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
}
