/*
 * Backs an expandable list of notes: mumList holds the group header strings and childList holds
 * the notes under each header, matched by index. getChildView fills each row and may start
 * background work: a LogicThread lookup when a note has no image name, or a NoteThread that loads
 * the image file. Both kinds of work report back through the Handler hand, which patches childList
 * and refreshes the list. ReView adds the last note of Constant.NOTELIST to the grouping and
 * expands every group. Flags on each BasicInfo keep a note from being requested again on later
 * binds.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.FwqImgInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.db.NoteThread;
import com.evvilix.db.ThreadPoolUtils;
import com.evvilix.note.R;
import com.evvilix.time.PhoneTime;

import java.util.ArrayList;
import java.util.List;

public class NotAdapter extends BaseExpandableListAdapter {

	private String Tag = "NotAdapter";
	
	/**
	 * Group labels; entry i is the header for childList entry i, so both lists must grow and
	 * shrink together.
	 */
	private List<String> mumList;
	private List<List<BasicInfo>> childList;
	private Context ctx;
	
	/**
	 * Scratch value that getChildView overwrites on every bind.
	 */
	private String desc;
	/**
	 * Used only by ReView to expand the groups and turn on fast scroll.
	 */
	private ExpandableListView EView;
	
	
	public NotAdapter(List<String> mumList,List<List<BasicInfo>> childList,Context ctx,ExpandableListView EView){
		this.mumList = mumList;
		this.childList = childList;
		this.ctx = ctx;
		this.EView = EView;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		Holder hold;
		
		// Inflates and caches the row's views once; a recycled view brings its Holder back through
		// its tag.
		if(convertView == null){
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.noteline, null); 

			hold.title = (TextView) convertView.findViewById(R.id.notelineTitle);
			hold.desc = (TextView) convertView.findViewById(R.id.notelineValue);
			hold.img = (ImageView) convertView.findViewById(R.id.notelineImg);
			hold.time = (TextView) convertView.findViewById(R.id.notelineTime);
			hold.upimg = (ImageView) convertView.findViewById(R.id.notelineUP);
			
			convertView.setTag(hold);
		}
		else{
			hold = (Holder) convertView.getTag();
		}

		if(childPosition<childList.get(groupPosition).size()){
			final BasicInfo info = childList.get(groupPosition).get(childPosition);

			// The year goes in front only when it is neither "" nor "0"; year "5", English "ab"
			// and Chinese "c" give "5ab c".
			String title = info.getEnglish()+" "+info.getChina();
			
			if(!info.getYear().equals("") && !info.getYear().equals("0")){
				title = info.getYear()+title;
			}

			// Descriptions of 45 or more characters keep their first 45 and gain "...", so a
			// 50-character text shows as 48.
			if(info.getDesc().length()<45){
				desc = info.getDesc();	
			}
			else{
				desc = info.getDesc().substring(0,45)+"...";
			}

			// The title is " " when the English and Chinese parts are both empty and no year was
			// added.
			if(title.equals(" ") || title.equals("")){
				hold.title.setText("无标题");
			}
			else{
				if(title.length()>45){
					title = title.substring(0,45)+"...";
				}
				hold.title.setText(title);
			}
			
			PhoneTime ptime = new PhoneTime();
			// The stored time must parse as a long; a non-numeric string throws
			// NumberFormatException here.
			String DayTime = ptime.getDay(Long.valueOf(info.getTime()));
			
			hold.time.setText(DayTime);
			hold.desc.setText(desc);
			
			if(info != null){
				if(info.getSmall().equals("0") || info.getSmall().equals("") || info.getSmall().equals("-1")){
					hold.upimg.setVisibility(View.VISIBLE);
				}
				else{
					hold.upimg.setVisibility(View.GONE);
				}
			}

			// Recycled rows may still show an old image, so it is hidden first and shown again
			// only when this note has a bitmap.
			hold.img.setVisibility(View.GONE);
			
			if(info.getBitmap() != null){
				hold.img.setVisibility(View.VISIBLE);
				hold.img.setImageBitmap(info.getBitmap());
			}
			
			if(info.getBitmap()==null || info.getImg()==null){
				hold.img.setVisibility(View.GONE);
			}
			// The lookup runs only for a note with no bitmap, a small value other than "0", the
			// lookup flag still set, and an image name of "" or "0". Clearing the flag first
			// limits it to one request per note. Group and child positions travel with the request
			// so the reply can be applied by index.
			if(info.getBitmap()==null && !info.getSmall().equals("0")){
				if(info.isFwqDBFlag()){
					if(info.getImg().equals("") || info.getImg().equals("0")){
						Log.d("NOTEIMG","查找图片");
						info.setFwqDBFlag(false);
						FwqImgInfo infor = new FwqImgInfo();
						infor.setNote_Id(info.getSmall());
						infor.setMum(groupPosition);
						infor.setChild(childPosition);
						
						List<Object> DBlist = new ArrayList<Object>();
						DBlist.add(infor);
						DBThreadPool.execute(new LogicThread(hand,18,false,DBlist));
					}
				}
			}
			
			// The bit flag is set before the load starts, so later binds do not start another
			// thread; until the handler stores the bitmap, the image stays hidden.
			if(info.getBitmap()==null && !info.getImg().equals("") && !info.getImg().equals("0")){
				
				if(!info.isBitFlag()){
					info.setBitFlag(true);
					String Path = Constant.IMGPATH+"img/"+info.getImg();
					Log.d("NOTEIMG","if (!info.isBitFlag()) Path:"+Path);
					
					NoteThread MyThread = new NoteThread(Path,hand,info.getId());  //线程启动
					ThreadPoolUtils.execute(MyThread);
				}
				else{
					hold.img.setVisibility(View.GONE);
				}
			}
		}

		
		return convertView;
	}

	static class Holder{
		TextView title;
		TextView desc;
		TextView time;
		ImageView img;
		ImageView upimg;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups beyond the end of childList report no children.
		if(groupPosition<childList.size()){
			return childList.get(groupPosition).size();
		}
		else{
			return 0;
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mumList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mumList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Shows the label and the note count, padded to two digits for 1 to 9: 3 notes give
		// "(03篇)" and 12 give "(12篇)". If the group has no child list, Size stays 1 and the get
		// throws, so the catch writes "(01篇)".
		if(convertView == null){
			convertView = View.inflate(ctx, R.layout.notemum, null); 
		}

		TextView txt = (TextView) convertView.findViewById(R.id.mumtextView);
		
		try{
			int Size = 1;
			if(childList.size() != 0  && groupPosition < childList.size() ){
				Size = childList.get(groupPosition).size();
			}
			if(Size<10 && Size>0){
				txt.setText(mumList.get(groupPosition)+"(0"+childList.get(groupPosition).size()+"篇)");
			}
			else{
				txt.setText(mumList.get(groupPosition)+"("+childList.get(groupPosition).size()+"篇)");
			}
		}catch(Exception e){
			txt.setText(mumList.get(groupPosition)+"(01"+"篇)");
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * NOTELIST must not be empty. If the note's formatted time equals the first header, the note
	 * is moved to the front of the group holding its trimmed id when BASICADD is set; otherwise it
	 * is put at the front of group 0. A different time starts a new group at index 0.
	 */
	public void ReView(){
		BasicInfo in = Constant.NOTELIST.get(Constant.NOTELIST.size()-1);
		
		PhoneTime Ptime = new PhoneTime(); 
		String time = Ptime.getTime(Long.valueOf(in.getTime()));
	    
		if(mumList.size()>0){
			String oldtime = mumList.get(0);
			
		    if(time.trim().equals(oldtime.trim())){
		    	
		    	if(Constant.BASICADD){
		    		for(int j=0;j<childList.size();j++){
		    			
		    			for(int i=0;i<childList.get(j).size();i++){
		    				if(in.getId().trim().equals(childList.get(j).get(i).getId().trim())){
		    					
		    					List<BasicInfo> reList = childList.get(j);
		    					reList.remove(i);
		    					reList.add(0, in);
		    					
		    					childList.remove(j);
		    					childList.add(j, reList);
		    				}
		    				
		    			}
		    			
		    		}
		    	}
		    	else{
		    		List<BasicInfo> reList = childList.get(0);
					reList.add(0, in);
					
					childList.remove(0);
					childList.add(0, reList);
		    	}
		    }
		    else{
		    	// New headers go at index 0, with their child list at the same index, so the
		    	// pairing of the two lists holds.
		    	mumList.add(0,time);
		    	
		    	List<BasicInfo> reList = new ArrayList<BasicInfo>();
		    	reList.add(in);
		    	childList.add(0, reList);
		    }
		}
		else{
			mumList.add(time);
			List<BasicInfo> reList = new ArrayList<BasicInfo>();
	    	reList.add(in);
	    	childList.add(reList);
		}

		notifyDataSetChanged();
		
		// After the data changes, every group is expanded again.
		int groupCount = getGroupCount();
		for (int i=0; i<groupCount; i++) {
			EView.expandGroup(i);
		}
		
		EView.setFastScrollEnabled(true);
	}

	
	//更新主界面图片
	private void updateImg(String id,Bitmap bitmap){
		for(int i=0;i<mumList.size();i++){
			for(int j=0;j<childList.get(i).size();j++){
				BasicInfo info = childList.get(i).get(j);
				
				if(info.getId() != null){
					if(info.getId().equals(id)){
						BasicInfo reinfo = info;
						reinfo.setBitmap(bitmap);
						
						childList.get(i).remove(j);
						childList.get(i).add(j, reinfo);
					}
				}
				else{
					if(info.getSmall().equals(id)){
						BasicInfo reinfo = info;
						reinfo.setBitmap(bitmap);
						
						childList.get(i).remove(j);
						childList.get(i).add(j, reinfo);
					}
				}
				
				
			}
		}
	}
	

	
	/**
	 * Handler() binds to the Looper of the thread that builds the adapter, so replies from worker
	 * threads change the lists and refresh the view on that thread.
	 */
	Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.arg1){
			// arg1 0 carries the loaded bitmap in obj and the note id in the bundle.
			case 0:
				Bundle bundle = msg.getData();
				String id = bundle.getString("id");

				Bitmap bitmap =(Bitmap) msg.obj;
				
				Log.d("IMGPATH", "bitmap != null");
				updateImg(id,bitmap);
				
				notifyDataSetChanged();

				break;
				
			// arg1 1 carries the image name under "Adress" and the positions under "Mum" and
			// "Child"; without a name the message is ignored. The add then remove leaves the same
			// object at Child. On its next bind, the note's new image name starts a bitmap load.
			case 1:
				Bundle bund = msg.getData();

				String Adress = bund.getString("Adress");
				if(Adress != null){
					Log.d("BenDi", "Adress:"+Adress);
					
					int Mum = bund.getInt("Mum");
					int Child = bund.getInt("Child");
					
					childList.get(Mum).get(Child).setImg(Adress);
					
					BasicInfo info = childList.get(Mum).get(Child);
					info.setImg(Adress);
					
					childList.get(Mum).add(Child, info);
					childList.get(Mum).remove(Child+1);
					notifyDataSetChanged();
				}
				break;
				
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};

}
