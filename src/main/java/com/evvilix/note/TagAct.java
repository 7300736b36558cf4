/*
 * Lets the user tick tags for a note and hands the ticked tags back to the calling screen through
 * Constant. onCreate starts a database load on DBThreadPool whose results arrive in hand, and it
 * fetches the note's relationship rows when a basic_id extra is present. hand builds or extends
 * the shown list and flags each tag whose id matches a relationship row's label. Leaving by the
 * back button or the back key calls ReList, which fills Constant.list_ALL and Constant.TAGLIST.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.evvilix.Adapter.TagAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;

import java.util.ArrayList;
import java.util.List;

public class TagAct extends Activity {
	private ListView listview;
	private Button back;
	
	/**
	 * Holds the shown tags; handler code 2 replaces it with the loaded list, which may be null,
	 * and codes 0 and 1 prepend to it or start it fresh.
	 */
	private List<TagInfo> list = new ArrayList<TagInfo>();
	private TagAdapter adapter = null;
	/**
	 * True once an adapter is attached; codes 0 and 1 use it to choose between prepending a tag
	 * and building the first adapter.
	 */
	private boolean adapterFlag = false;
	
	private String basicid = null;
	
	/**
	 * Relationship rows for the note named by basic_id; a row is removed once its tag has been
	 * flagged.
	 */
	List<RelationInfo> relist = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tag);
		init();
		// The load answers through hand, which was created on this thread and so handles messages
		// only after onCreate returns; relist below is therefore already set when results are
		// matched.
		DBThreadPool.execute(new LogicThread(hand,3,false,null));
		basicid = getIntent().getStringExtra("basic_id");
		if(basicid != null && !basicid.equals("null")){
			
			relist = getReList(basicid);
			
		}
	}
	/**
	 * 获取连接关系表中数据
	 */
	private List<RelationInfo> getReList(String id){
		// Joins relationship rows to label rows on the label id, keeping status above 0 and the
		// given basic id; single quotes are doubled, so a'b becomes the literal 'a''b'.
		String sql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,"
				+ "relationship.TB_NOTEID,relationship.TB_VERSION,label.TB_NOTEID,"
				+ "relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship,label "
				+ "where relationship.TB_STATUS > 0 and relationship.TB_LABLE = label.TB_ID"
				+ " and relationship.TB_BASIC = '"+id.replace("'", "''")+"'";
				
		return new Select_DB().getRelation(sql);
		
	}
	private void init(){
		// Published so other code can post tag results to this screen's handler.
		Constant.TAGHAND = hand;
		listview = (ListView) findViewById(R.id.tag_list);
		back = (Button) findViewById(R.id.tag_back);
		back.setTag(R.id.tag_back);
		OnClick on = new OnClick();
		back.setOnClickListener(on);
		
	}
	/**
	 * 
	 * 返回到笔记点封装勾选的标签
	 */
	private List<TagInfo> ReList(){
		// Refills Constant.list_ALL with every shown tag in order and returns only the ticked
		// ones; with no ticked tag, or a null list after an empty load, it returns null rather
		// than an empty list.
		List<TagInfo> relist = new ArrayList<TagInfo>();
		if(Constant.list_ALL.size() > 0){
			Constant.list_ALL.clear();
		}
		if(list != null){
			for(int i=0;i<list.size();i++){
				Constant.list_ALL.add(list.get(i));
				if(list.get(i).isFlag()){
					relist.add(list.get(i));
				}
			}
			if(relist.size() > 0){
				return relist;
			}
		}
		return null;
	}
	Handler hand = new Handler(){
		public void handleMessage(Message msg){
			// Codes 0 and 1 take one new TagInfo in msg.obj and are handled the same way: with an
			// adapter it goes to the top, otherwise it becomes the first row and is matched
			// against relist.
			if(msg.arg1 == 0){
				Toast.makeText(TagAct.this, "标签同步成功", Toast.LENGTH_LONG).show();
				TagInfo info = (TagInfo) msg.obj;
				if(adapterFlag){
					list.add(0, info);
					adapter.notifyDataSetChanged();
				}else{
					list = new ArrayList<TagInfo>();
					list.add(info);
					adapterFlag = true;
					if(relist != null && relist.size() > 0){
						for(int i=0;i<list.size();i++){
							TagInfo tagInfo = list.get(i);
							for(int j=0;j<relist.size();j++){
								String lableid = relist.get(j).getLable();
								if(tagInfo.getId().equals(lableid)){
									tagInfo.setFlag(true);
									relist.remove(j);
								}
							}
						}
					}
					adapter = new TagAdapter(list,TagAct.this);
					listview.setAdapter(adapter);
				}
			}else if(msg.arg1 == 1){
				TagInfo info = (TagInfo) msg.obj;
				Toast.makeText(TagAct.this, "标签同步成功", Toast.LENGTH_LONG).show();
				if(adapterFlag){
					list.add(0, info);
					adapter.notifyDataSetChanged();
				}else{
					list = new ArrayList<TagInfo>();
					list.add(info);
					adapterFlag = true;
					if(relist != null && relist.size() > 0){
						for(int i=0;i<list.size();i++){
							TagInfo tagInfo = list.get(i);
							for(int j=0;j<relist.size();j++){
								String lableid = relist.get(j).getLable();
								if(tagInfo.getId().equals(lableid)){
									tagInfo.setFlag(true);
									relist.remove(j);
								}
							}
						}
					}
					adapter = new TagAdapter(list,TagAct.this);
					listview.setAdapter(adapter);
				}
			}else if(msg.arg1 == 2){
				// On null, adapterFlag stays false, so a later single tag starts a new list.
				list = (List<TagInfo>) msg.obj;
				if(list != null){
					Log.e("标签的数量", list.size()+"");
					adapterFlag = true;
					if(relist != null && relist.size() > 0){
						for(int i=0;i<list.size();i++){
							TagInfo tagInfo = list.get(i);
							for(int j=0;j<relist.size();j++){
								String lableid = relist.get(j).getLable();
								if(tagInfo.getId().equals(lableid)){
									tagInfo.setFlag(true);
									relist.remove(j);
								}
							}
						}
					}
					adapter = new TagAdapter(list,TagAct.this);
					listview.setAdapter(adapter);
				}else{
					adapterFlag = false;
				}
			}
			
			super.handleMessage(msg);
		}
		
	};
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int btnFlag = (Integer) v.getTag();
			switch(btnFlag){
			case R.id.tag_back:
				if(Constant.TAGLIST != null){
					if(Constant.TAGLIST.size() > 0){
						Constant.TAGLIST.clear();
					}
				}
				// The old TAGLIST object is emptied in place before the field points at the new
				// result, so any other holder of that object also sees it empty.
				Constant.TAGLIST = ReList();
				finish();
				break;
			}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constant.TAGLIST != null) {
				if (Constant.TAGLIST.size() > 0) {
					Constant.TAGLIST.clear();
				}
			}
			// The back key publishes the same ticked-tag result as the back button.
			Constant.TAGLIST = ReList();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
