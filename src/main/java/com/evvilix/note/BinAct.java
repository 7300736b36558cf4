/*
 * Logs an account in against the server and binds it to the local user records. onClick checks
 * both inputs and the network, then HttpTask sends a JSON login request through BinNet off the
 * main thread. On status "1" it keeps the mid and nickname and queues LogicThread task 19 with
 * hand. In hand, arg1 1 registers or rebinds the user via setUser and UPDB, then either reloads
 * notes for a returning user or starts a DownThread sync; arg1 2 starts the sync directly, and
 * arg1 100 uploads pending lists through ManyThread. Much of the state lives in shared Constant
 * fields that other screens read.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.SelectInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.In_DB;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;
import com.evvilix.db.UpdateDB;
import com.evvilix.net.BinNet;
import com.evvilix.net.DownThread;
import com.evvilix.net.IsNet;
import com.evvilix.net.ManyThread;
import com.evvilix.tools.UserDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作用：绑定账户
 * */
public class BinAct extends Activity implements View.OnClickListener {
	
	private Button login;//登录
	private Button regin;//注册
	private Button BinPwd;//找回密码
	private Button back;//返回
	
	private EditText eamil;//手机/邮箱
	private EditText passwoid;//密码
	
	private RelativeLayout BinRe;
	private LinearLayout BinLogo;
	
	private BinNet tools=null;
	
	/**
	 * Set by setUser when a stored user matches both name and password; it decides whether a new
	 * user row is inserted.
	 */
	private boolean AEdd=false;//判断点击的登录时候，在本机里是否有这个账户
	private In_DB in=new In_DB();
	
	/**
	 * Server member id taken from data.mid in the login reply, compared with stored uids in
	 * selectUser and saved with new user rows.
	 */
	private String uid=null;
	private String Id=null;
	private String member_nick=null;//昵称
	
	private List<ManyInfo> WList=null;
	private List<ManyInfo> BList=null;
	private List<ManyInfo> UBList=null;
	private List<TagInfo> WTagList=null;//上传标签
	private List<TagInfo> updateTagList=null;//同步标签
	private boolean EditFlag=false;
	private String username=null;
	
	private String Tag="BinAct";
	
	Handler hand=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bin);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		tools=new BinNet(this);
		BinRe=(RelativeLayout)findViewById(R.id.BinRe);
		BinLogo=(LinearLayout) findViewById(R.id.BinLogo);
		
		back=(Button)findViewById(R.id.bin_back);
		login=(Button)findViewById(R.id.bin_login);
		regin=(Button)findViewById(R.id.bin_regin);
		BinPwd=(Button)findViewById(R.id.binPWD);
		
		eamil=(EditText)findViewById(R.id.bin_eameil);
		passwoid=(EditText)findViewById(R.id.bin_password);
		
		login.setTag(0);
		regin.setTag(1);
		back.setTag(2);
		BinPwd.setTag(4);
		
		login.setOnClickListener(BinAct.this);
		regin.setOnClickListener(BinAct.this);
		back.setOnClickListener(BinAct.this);
		BinPwd.setOnClickListener(BinAct.this);
		
		hand=new Handler(){
			public void handleMessage(Message msg) {
				if(msg.arg1==1){
					
					// Cleared before setUser so that its matching branch runs again whenever
					// USERLIST is non-null; setUser sets it back to true only when a user row is
					// found or inserted.
					Constant.USERFLAG=false;
					
					if(selectUser()){
						//若从服务器中下载的用户原来在这个手机上存在过
						//则从本地数据库获得该用户的日记数据，并且显示到主界面上
						Constant.NOTELIST=null;
						//设置用户信息
						setUser();
						//将该用户的信息存放到USERDB数据库中
						UPDB();
						
						//修改view信息数据
						UPView(252);
						
						//动态设置父级集合 NOTELIST
						DBThreadPool.execute(new LogicThread(hand, 7, false, null));
						
					}else{
						//提示客户开始下载
						Toast.makeText(BinAct.this, "日记同步中", Toast.LENGTH_LONG).show();
						
						//设置用户信息
						setUser();
						//将该用户的信息存放到USERDB数据库中
						UPDB();
						
						// True only if setUser found or inserted a row; when an insert returns id
						// 0, the sync is skipped but the screen still closes.
						if(Constant.USERFLAG){
							//判断网络是否连接
							int u=new IsNet().IsNetWork(BinAct.this);
							//Wi-Fi总可同步, 移动网络须IsNet为"2"(同步WiFi与网络)
							String U=""+u;
							if(U.equals(new UserDB(BinAct.this).OUTDB("IsNet"))||U.equals("1")){
								//下载开始
								if(Constant.DOWNFLAG){
									//设置标记不能断开下载
									Constant.DOWNFLAG=false;
									//设置下载有关标志
									sendBroadcast(new Intent("com.evvilix.send.start"));
									//将服务器暂存集合清理干净
									NewFwq();
									//开启下载
									new DownThread(Constant.VERSION).start();
								}else{
									Toast.makeText(BinAct.this, "正在同步中", Toast.LENGTH_LONG).show();
								}
							}
						}
						
						//更新设置界面的member_nick
						if(Constant.SETHAND!=null){
							Message msgs=new Message();
							msgs.arg1=3;
							msgs.obj=member_nick;
							Constant.SETHAND.sendMessage(msgs);
						}
						
						//退出绑定界面，进入日记列表
						finish();
						
					}
					
				}else if(msg.arg1==100){
					
					// Unpacks the four lists carried by SelectInfo into fields; updateTagList is
					// not part of this reply.
					SelectInfo SInfor=(SelectInfo) msg.obj;
					WList=SInfor.getWList();
					BList=SInfor.getBList();
					UBList=SInfor.getUBList();
					WTagList=SInfor.getWTagList();
					
					// Starts an upload only when at least one list has entries; updateTagList
					// alone is null-checked, since it may still be null.
					if(WList.size()>0||BList.size()>0||UBList.size()>0||WTagList.size()>0||(updateTagList!=null&&updateTagList.size()>0)){
						
						new ManyThread(WList,BList,UBList,WTagList,updateTagList).start();
						
					}
					
				}else if(msg.arg1==2){
					//不是第一次登录，则运行所有的上传操作
					Toast.makeText(BinAct.this, "日记同步中...", Toast.LENGTH_LONG).show();
					
					if(Constant.USERFLAG){
					//判断网络是否连接
					int u=new IsNet().IsNetWork(BinAct.this);
					//Wi-Fi总可同步, 移动网络须IsNet为"2"(同步WiFi与网络)
					String U=""+u;
					if(U.equals(new UserDB(BinAct.this).OUTDB("IsNet"))||U.equals("1")){
						//下载开始
						if(Constant.DOWNFLAG){
							//设置标记不能断开下载
							Constant.DOWNFLAG=false;
							//设置下载有关标志
							sendBroadcast(new Intent("com.evvilix.send.start"));
							//将服务器暂存集合清理干净
							NewFwq();
							//开启下载
							new DownThread(Constant.VERSION).start();
						}else{
							Toast.makeText(BinAct.this, "正在同步,请稍后", Toast.LENGTH_LONG).show();
						}
					}
					}
					
					//更新设置界面的member_nick
					if(Constant.SETHAND!=null){
						Message msgs=new Message();
						msgs.arg1=3;
						msgs.obj=member_nick;
						Constant.SETHAND.sendMessage(msgs);
					}
					
					//退出绑定界面，进入日记列表
					finish();
					
				}
				
				super.handleMessage(msg);
			};
		};
	}
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// The tags set in onCreate pick the action: 0 login, 1 register, 2 back, 4 password
		// recovery.
		if((Integer)v.getTag()==0){
			//判断E-mail或者密码输入框是否是null或者空""
			if(eamil.getText()!=null&&!"".equals(eamil.getText().toString())){
				//判断密码输入框是否是null或者空""
				if(passwoid.getText()!=null&&!"".equals(passwoid.getText().toString())){
					//判断网络是否可用是否可用
					if(new IsNet().IsNetWork(BinAct.this)>0){
						// The dialog is shown before the task exists; its cancel listeners read
						// httpTask only when pressed, and by then the next line has assigned it.
						setDialog();
						httpTask = new HttpTask();
						httpTask.execute();
					}else{
						Toast.makeText(BinAct.this, "没有网络连接", Toast.LENGTH_LONG).show();
					}
					
				}else{
					Toast.makeText(BinAct.this, "请输入密码", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(BinAct.this, "请输入手机/邮箱", Toast.LENGTH_LONG).show();
			}
		}else if((Integer)v.getTag()==1){
			Intent reg=new Intent(BinAct.this,RegisterAct.class);
			startActivity(reg);
			finish();
		}else if((Integer)v.getTag()==2){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			this.finish();
		}else if((Integer)v.getTag()==4){
			Intent intent=new Intent(BinAct.this,BackPWD.class);
			startActivity(intent);
			finish();
		}
	}
	
	private HttpTask httpTask;
	
	private ProgressDialog progressDialog=null;
	/**
	 * 要点：设置dialog
	 * 作用：设置dialog的相关属性
	 * **/
	private void setDialog(){
		progressDialog=new ProgressDialog(BinAct.this,0);
		progressDialog.setButton("取消", new android.content.DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int i) {
				httpTask.cancel(true);
			}
		});
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				httpTask.cancel(true);
			}
		});
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("正在登录");
		progressDialog.setMessage("请稍等...");
		progressDialog.show();
		
	}
		
	class HttpTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			// Stays null if building the request or the network call throws, and onPostExecute
			// treats null as a network failure.
			String key=null;
			
			try {
				//用JSONObject组装登录数据，避免输入中的特殊字符破坏格式
				JSONObject condition=new JSONObject();
				condition.put("username", eamil.getText().toString().trim());
				condition.put("password", passwoid.getText().toString().trim());
				JSONObject keydata=new JSONObject();
				// For inputs "user" and " pw " the body has key "login", condition
				// {"username":"user","password":"pw"} after trimming, and limit "1".
				keydata.put("key", "login");
				keydata.put("condition", condition);
				keydata.put("limit", "1");
				key=tools.key(keydata.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return key;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				
				if(result!=null){
					
					dismissProgressDialog();
					dismissProgressDialog();
					JSONObject jsonObject=new JSONObject(result);
					// Only status "1" counts as success; any other status shows the server's
					// message text, and a parse error is only printed.
					if(jsonObject.getString("status").equals("1")){
						Toast.makeText(BinAct.this, "登录成功", Toast.LENGTH_LONG).show();
						// uid and member_nick are used later by selectUser, setUser and the
						// SETHAND update in hand.
						uid=jsonObject.getJSONObject("data").getString("mid");
						member_nick=jsonObject.getJSONObject("data").getString("member_nick");
						username=jsonObject.getJSONObject("data").getString("username");
						
						//绑定成功后就查找该账户在这个手机上是否存在过
						DBThreadPool.execute(new LogicThread(hand, 19, false, null));
						
					}else{
						String statu=jsonObject.getString("message");
						Toast.makeText(BinAct.this, statu, Toast.LENGTH_LONG).show();
					}
					
				}else{
					dismissProgressDialog();
					Toast.makeText(BinAct.this, "网络不太给力哟，请稍后再试", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Nulls the field after dismissing, so a repeated call does nothing.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 作用：判断扫描到的用户是否已经在这个手机出现过
	 * **/
	private boolean selectUser(){
		
		// Scans every stored user without stopping early and returns true if any uid equals the
		// login uid as text; it returns false when USERLIST is null.
		boolean isexict=false;
		
		if(Constant.USERLIST!=null){
			//扫描到的用户是否存在在本地数据库的操作
			for(int i=0;i<Constant.USERLIST.size();i++){
				
				if(Constant.USERLIST.get(i).getUid().equals(""+uid)){
					isexict=true;
				}
			}
			return isexict;
		}else{
			//说明本地数据库为空，这个是第一步骤创建的时候，手机没有一个已登录的账户
			return isexict;
		}
	}
	/**
	 * 作用：设置用户信息
	 * */
	private void setUser(){
		
		// A missing nickname is stored as empty text, so INDB and the later SETHAND message
		// receive "" instead of null.
		if(member_nick==null){
			member_nick="";
		}
		//将昵称存放在配置文件中
		new UserDB(this).INDB("member_nick", member_nick);
		Constant.USERNAME=eamil.getText().toString().trim();
		
		// Three cases: with no list yet, it inserts the user and creates the list; with USERFLAG
		// false, it looks for a stored name and password match; with USERFLAG already true, it
		// changes no user record.
		if(Constant.USERLIST==null){
			//若USERLIST集合是没有值，这个是第一次输入手机/邮箱和密码进行登录的操作
			long id=in.setUser(eamil.getText().toString().trim(),passwoid.getText().toString().trim(),uid);
			
			Constant.USERLIST=new ArrayList<UserInfo>();
			
			// An id of 0 is treated as a failed insert: the new list stays empty and USERFLAG is
			// not set, which later skips the sync.
			if(id!=0){
				Id=""+id;
				UserInfo info=new UserInfo();
				info.setId(""+id);
				info.setBang("1");
				info.setName(eamil.getText().toString().trim());
				info.setPwd(passwoid.getText().toString().trim());
				info.setUid(uid);
				
				Constant.USERLIST.add(info);
				Constant.USERFLAG=true;
				Constant.USERMID=uid;
				Constant.USERID=""+id;
				Constant.VERSION="0";
				
				
			}
		}else if(!Constant.USERFLAG){
			
			//说明USERLIST集合并不为null
			for(int i=0;i<Constant.USERLIST.size();i++){
				// Both the name and the password must match the current inputs after trimming.
				if(Constant.USERLIST.get(i).getName().trim().equals(eamil.getText().toString().trim())&&
						Constant.USERLIST.get(i).getPwd().trim().equals(passwoid.getText().toString().trim())){
					//说明用户已经存在过,并且这个用户没有解绑，在未解绑的时候，就已经登录了
					//则去更新该用户的帐号绑定状态
					AEdd=true;
					
					//更新本地user表中该用户的绑定状态
					String sql="update user set TB_BANG = '"+1+"' where TB_ID = '"+Constant.USERLIST.get(i).getId()+"'";
					new UpdateDB().UpDB1(sql);
					
					Id=Constant.USERLIST.get(i).getId();
					long id=Long.valueOf(Constant.USERLIST.get(i).getId().trim()).longValue();
					//获取将新的用户得版本信息
					String VersionSql="select TB_VERSION from user where TB_ID = '"+Constant.USERLIST.get(i).getId()+"'";
					String Version=new Select_DB().getWUSER(VersionSql);
					// A user with no stored version starts at "0", the same value given to newly
					// inserted users.
					if(Version==null){
						Version="0";
					}
					new UserDB(Constant.CTX).INDB("version",Version);
					Constant.VERSION=Version;
					
					UserInfo info=Constant.USERLIST.get(i);
					info.setBang("1");
					Constant.USERMID=info.getUid();
					// Removing and re-adding at i replaces the entry in place, keeping the list
					// order.
					Constant.USERLIST.remove(i);
					Constant.USERLIST.add(i, info);
					Constant.USERID=Id;
					Constant.USERFLAG=true;
					break;
				}else{
					// Reset for every entry that does not match, so after the loop it is true only
					// when the break ran.
					AEdd=false;
					continue;
				}
			}
			
			if(!AEdd){
				//说明这个是新的用户，需要将该用户数据插入到本地数据库中
				long id=in.setUser(eamil.getText().toString().trim(),passwoid.getText().toString().trim(),uid);
				
				if(id!=0){
					Id=""+id;
					UserInfo info=new UserInfo();
					info.setId(""+id);
					info.setBang("1");
					info.setName(eamil.getText().toString().trim());
					info.setPwd(passwoid.getText().toString().trim());
					info.setUid(uid);
					
					Constant.VERSION="0";
					// The list is replaced by a new one that holds only this user, dropping the
					// previously loaded entries from memory.
					Constant.USERLIST=new ArrayList<UserInfo>();
					Constant.USERID=""+id;
					Constant.USERLIST.add(info);
					Constant.USERFLAG=true;
					Constant.USERMID=uid;
				}
			}
		}
		
	}
	/**
	 * 作用：更新view的分发控制器
	 * */
	private void UPView(int num){
		//此时行事历的控制handler不为空时才开始分发消息
		if(Constant.ESWINEHANDLER!=null){
			
			Message msg = new Message();
			// Only arg1 is set; the returning-user path in hand passes 252.
			msg.arg1 = num;
			Constant.ESWINEHANDLER.sendMessage(msg);
			
		}
	}
	
	/**
	 * 作用：展示自定义进度
	 * */
	private void notyLoad(){
		// Unlike UPView, it does not check ESWINEHANDLER for null, so that handler must already
		// exist when this is called.
		Message msg = new Message();
		msg.arg1 = 255;
		Constant.ESWINEHANDLER.sendMessage(msg);
	}
	
	/**
	 * 作用：将服务器用户的末版本记录ID存起来，以便
	 * 对比用户的末版本记录，是否要重新下载一次
	 * */
	private void UPDB(){
		// No handler is passed, so task 23 reports nothing back to this screen.
		DBThreadPool.execute(new LogicThread(null, 23, false, null));
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Restores the two views before the default key handling, which for back closes the
			// activity.
			BinRe.setVisibility(View.VISIBLE);
			BinLogo.setVisibility(View.VISIBLE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//生成一个新的服务器暂存集合
	private void NewFwq(){
		// New list objects replace the old ones instead of clearing them, so code still holding a
		// previous list keeps its contents.
		Constant.FWQBASIC=new ArrayList<>();
		Constant.FWQTAG=new ArrayList<>();
		Constant.FWQRE=new ArrayList<>();
		Constant.FWQIMG=new ArrayList<>();
	}
	
}
