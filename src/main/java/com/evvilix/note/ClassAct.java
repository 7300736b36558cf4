/*
 * Shows the note tags, which are loaded off the UI thread. Each action queues a numbered
 * LogicThread task with hand on DBThreadPool, and replies come back as Message arg1 codes handled
 * on the main thread. Task 3 runs at start and again when the search is cleared. Code 5 then
 * replaces the tag list, and code 0 puts a new tag on top. Tapping a non-empty tag queues task 12
 * with its id pair. BtnFlag and Constant.CLASSFLAG track edit mode, and a mode change rebuilds the
 * adapter.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Adapter.ClassAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.ClassInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;

import java.util.ArrayList;
import java.util.List;

public class ClassAct extends Activity{
	private ListView view;
	private EditText ClassE;
	private ImageView ClassDelete;
	private LinearLayout WView;
	private Button addBtn;
	private Button editBtn ;
	private TextView classNum;
	private String tagName="未分类";//未分类名字
	private List<ClassInfo> list=null;
	private List<ClassInfo> TagList=new ArrayList<ClassInfo>();
	private String id=null;
	private String tagId=null;
	private boolean BtnFlag=false;
	private String Tag="ClassAct";
	/**
	 * hand is bound to the main thread that creates the activity, so its branches may touch views.
	 * Codes with no branch fall through to super.
	 */
	Handler hand = new Handler()
	{
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1==0)//添加标签成功
				{
					Toast.makeText(ClassAct.this, "标签创建成功", Toast.LENGTH_LONG).show();
					ClassInfo in=(ClassInfo) msg.obj;
					// notifyDataSetChanged shows the new row because code 5 made list and TagList
					// the same object, and ReView built the adapter over it.
					list.add(0, in);
					adapter.notifyDataSetChanged();
				}
				else if(msg.arg1==1)//添加标签失败
					Toast.makeText(ClassAct.this, "标签创建失败", Toast.LENGTH_LONG).show();
				else if(msg.arg1==2)
				{
					// id and tagId are set only by an item click, so before any click both entries
					// are null.
					List<String> DBList=new ArrayList<String>();
					// Codes 2 and 3 both rerun task 12 with the ids of the tag last opened.
					DBList.add(id);
					DBList.add(tagId);
					DBThreadPool.execute(new LogicThread(hand,12,false,DBList));
				}
				else if(msg.arg1==3)
				{
					List<String> DBList=new ArrayList<String>();
					DBList.add(id);
					DBList.add(tagId);
					DBThreadPool.execute(new LogicThread(hand,12,false,DBList));
				}
				else if(msg.arg1==4)
				{
					DBThreadPool.execute(new LogicThread(hand,26,false,null));
				}
				else if(msg.arg1==5)//返回所有标签
				{
					// Clear drops the old adapter first. Assigning one object to both list and
					// TagList keeps later additions visible in the shown list.
					Clear();
					
					list=(List<ClassInfo>) msg.obj;
					TagList=list;
					ReView();
				}
				else if(msg.arg1==6)
				{
					// TagNotListAct receives tagName, which is the value of the tag last clicked,
					// or the field's default if none was clicked.
					if(Constant.CLASSLIST!=null)
					{
						Intent intent=new Intent(ClassAct.this,TagNotListAct.class);
						intent.putExtra("tag_flag_id", tagName);
						startActivity(intent);
						Constant.CAFLAG=true;
						}else
						Toast.makeText(ClassAct.this, "该标签无内容", Toast.LENGTH_LONG).show();
					}
				
				super.handleMessage(msg);
			}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classact);
		// Publishing hand in Constant lets other code post arg1 codes to this screen.
		Constant.CLASSHAND=hand;
		init();
	}
	private void init()
	{
	ClassDelete=(ImageView) findViewById(R.id.ClassDelete);
	view=(ListView) findViewById(R.id.classList);
	// A transparent cache hint lets the list background show through while scrolling.
	view.setCacheColorHint(Color.TRANSPARENT);
	ClassE=(EditText) findViewById(R.id.classEdit);
	WView=(LinearLayout) findViewById(R.id.classlinear);
	classNum=(TextView) findViewById(R.id.classNum);
	addBtn=(Button) findViewById(R.id.classadd);
	editBtn =(Button) findViewById(R.id.classedit_image);
	// Each clickable view carries its own id as its tag, because Onclick switches on getTag. An
	// untagged view would throw there.
	WView.setTag(R.id.classlinear);
	addBtn.setTag(R.id.classadd);
	editBtn.setTag(R.id.classedit_image);
	ClassDelete.setTag(R.id.ClassDelete);
	Onclick onclick=new Onclick(); 
	addBtn.setOnClickListener(onclick);
	editBtn.setOnClickListener(onclick);
	WView.setOnClickListener(onclick);
	ClassDelete.setOnClickListener(onclick);
	
	
		// Any editor action with non-empty text queues task 17 with that text. Returning false
		// leaves the default handling of the action in place.
		ClassE.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(!ClassE.getText().toString().equals(""))
			{
				List<String> ValueList=new ArrayList<String>();
				ValueList.add(ClassE.getText().toString());
				DBThreadPool.execute(new LogicThread(hand,17,false,ValueList));	
			}else
				Toast.makeText(ClassAct.this, "搜索内容不能为空", Toast.LENGTH_LONG).show();
			return false;
		} 
	});
	
	// Task 3 is also rerun when the search is cleared in Onclick.
	DBThreadPool.execute(new LogicThread(hand,3,false,null));	

}
	/**
	 * 退出应用提示框
	 * */
	public void quit(){
	    new AlertDialog.Builder(this).setMessage("是否退出品酒笔记")
	    .setNeutralButton("取消",new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog,
	    int which)
	  {
		dialog.dismiss();
	  }
	 })
	 .setPositiveButton("确定",new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog,
	    int which)
	  {
		  finish();
		  android.os.Process.killProcess(android.os.Process.myPid());
		  System.exit(0);
	  }
	 }).show();
	}
	 /**
	  * Back never closes this screen directly. With no Constant.ESWINEHANDLER it asks whether to
	  * quit. Otherwise it sends arg1 600 to that handler and consumes the key.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  if(Constant.ESWINEHANDLER==null)
				  quit();
			  else{
				  Message msg=new Message();
				  msg.arg1=600;
				  Constant.ESWINEHANDLER.sendMessage(msg);
			  }
		   return true;
		  }
		  return super.onKeyDown(keyCode, event);
		 }
	/**
	 * BtnFlag reaches ClassAdapter only through its constructor, so each mode change builds a new
	 * adapter. Setting null first detaches the old one.
	 */
	private void BtnView()//修改Adapter属性
	{
		view.setAdapter(null);
		adapter =new ClassAdapter(TagList, ClassAct.this,BtnFlag);
		view.setAdapter(adapter);
		}
	private ClassAdapter adapter;
	/**
	 * Shows the CLASSLIST size when it is set. The edit button is hidden for a null or empty
	 * TagList and shown when the list has rows. A null TagList also gets a toast. The item click
	 * listener is reset on every call.
	 */
	private void ReView()//刷新列表
	{
		if(Constant.CLASSLIST!=null)
			classNum.setText(""+Constant.CLASSLIST.size());
		if(TagList!=null&&TagList.size()!=0)
			
			;
		else
		{
			editBtn.setVisibility(View.GONE);
			}
		if(TagList!=null)
		{
			adapter =new ClassAdapter(TagList, ClassAct.this,BtnFlag);
			view.setAdapter(adapter);
			if(TagList.size()>0)
			editBtn.setVisibility(View.VISIBLE);
			}
		else
			Toast.makeText(ClassAct.this, "无数据", Toast.LENGTH_LONG).show();
		view.setOnItemClickListener(new AdapterView.OnItemClickListener()  
	    {  

			public void onItemClick(AdapterView<?> arg0, 
	        View arg1, int arg2, long arg3) {  
				if(adapter!=null){
					// Taps are ignored in edit mode and on tags whose count string is "0".
					// Otherwise the tag's ids are kept for codes 2 and 3.
					if(!TagList.get(arg2).getCount().equals("0")&&!BtnFlag)
					{
				String ID=TagList.get(arg2).getId()	;
				String TagID=TagList.get(arg2).getNot_id();
				tagName=TagList.get(arg2).getValue();
				id=ID;
				tagId=TagID;
				List<String> DBList=new ArrayList<String>();
				DBList.add(ID);
				DBList.add(TagID);
				DBThreadPool.execute(new LogicThread(hand,12,false,DBList));	
				}
				}
	        }});
		}
	/**
	 * Both lists are replaced with new empty ones rather than cleared, so a list an earlier
	 * message or adapter holds is left as it was.
	 */
	private void Clear()//清空
	{
		list=new ArrayList<ClassInfo>();
		TagList=new ArrayList<ClassInfo>();
		view.setAdapter(null);
		adapter=null;
		}
	/**
	 * Runs the same search as the editor action, but after every text change. An empty field shows
	 * a toast instead.
	 */
	class OnText implements TextWatcher//监听EditText
	  {

		public void afterTextChanged(Editable arg0) {
			Log.d(Tag,"afterTextChanged(Editable arg0):"+ClassE.getText().toString());	
			if(!ClassE.getText().toString().equals(""))
			{
				List<String> ValueList=new ArrayList<String>();
				ValueList.add(ClassE.getText().toString());
				DBThreadPool.execute(new LogicThread(hand,17,false,ValueList));	
			}else
				Toast.makeText(ClassAct.this, "搜索内容不能为空", Toast.LENGTH_LONG).show();
			
		}

		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}

		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
	  }
	class Onclick implements View.OnClickListener//Btn监听
	{
		public void onClick(View v){
			int btnFlag=((Integer) v.getTag()).intValue();
			switch(btnFlag)
			{
			case R.id.classadd://添加标签
 					Constant.CAFLAG=true;
					startActivity(new Intent(ClassAct.this,AddTagAct.class));
				break;
			case R.id.classedit_image://一键编辑
				// BtnFlag follows the static Constant.CLASSFLAG after the toggle. Edit mode uses
				// the finish_normal background, and leaving it restores finish_press.
				Constant.CLASSFLAG=!Constant.CLASSFLAG;
				if(Constant.CLASSFLAG){
					editBtn.setBackgroundResource(R.drawable.btn_header_finish_normal);
					BtnFlag=true;
				}
				else{
					editBtn.setBackgroundResource(R.drawable.btn_header_finish_press);
					BtnFlag=false;
				}
				BtnView();
				break;
			case R.id.ClassDelete:
				// Clearing the search also reloads the full tag list with task 3, the same query
				// run at start.
				ClassE.setText("");
				DBThreadPool.execute(new LogicThread(hand,3,false,null));	
				break;
			case R.id.classlinear:
				// Opens TagNotListAct with the literal 未分类, the same value tagName starts with,
				// and only when Constant.CLASSLIST is non-null.
				if(Constant.CLASSLIST!=null)
				{
				Intent intent=new Intent(ClassAct.this,TagNotListAct.class);
				intent.putExtra("tag_flag_id", "未分类");
				startActivity(intent);
				}else
					Toast.makeText(ClassAct.this, "该标签无内容", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
