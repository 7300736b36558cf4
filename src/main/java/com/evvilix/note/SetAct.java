/*
 * Settings screen for binding and unbinding two external accounts and the app's own account.
 * Binding state lives in flag: index 0 for sinabtn, 1 for qqbtn, 2 for the own account. It is
 * loaded from UserDB, with index 2 taken from Constant.USERFLAG, and transformation sets the
 * button texts from it. Clicks are routed by each button's tag. hand, published as
 * Constant.SETHAND, updates flags and texts when a bind result is reported. Logging out resets the
 * shared user fields in Constant and notifies two other handlers when they are set.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.db.UpdateDB;
import com.evvilix.tools.UserDB;
import com.evvilix.utils.ConfigUtil;

//系统设置
public class SetAct extends Activity implements View.OnClickListener {
	private Button sinabtn,qqbtn,esbtn,Upeswine;
	private boolean[] flag;
	private Button set_back;
	private UserDB user =null;
	private ImageView esimg,qqimg,sinaimg;
	private TextView esname,qqname,sinaname;
	private String NickName="";
	ConfigUtil conf; 
	Handler hand = new Handler()
	{
		public void handleMessage(Message msg) { 
			// arg1 0 marks sinabtn bound and 1 marks qqbtn bound. 3 marks the own account logged
			// in, with msg.obj as a String nickname, and 2 shows the bind failure toast.
			int i = msg.arg1;
			if(i == 0) {
			    flag[0] = true;
			    sinabtn.setText("取消绑定");
			}
			if(i == 1){
				flag[1] = true;
				qqbtn.setText("取消绑定");
			}
			if(i == 3) {
				flag[2] = true;
				esbtn.setText("退出");
				Upeswine.setVisibility(View.VISIBLE);
				esname.setText((String)msg.obj);
			}
			if(i == 2) {
				Toast.makeText(SetAct.this, "微博绑定失败", Toast.LENGTH_LONG).show();
			}

		  super.handleMessage(msg);
		}
	};
		
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		user = new UserDB(this);
		NickName = user.OUTDB("member_nick");
		// The returned array must hold at least three elements, since indexes 0 to 2 are used.
		flag = user.is();
		
		// The shared login state overrides whatever flag[2] was loaded from UserDB.
		if(Constant.USERFLAG){
			flag[2]=true;
		}else{
			flag[2]=false;
		}
		init();
	}

	
	private void init()
	{
		esbtn = (Button) findViewById(R.id.esbtn);					//绑定账号
		sinabtn = (Button) findViewById(R.id.sinabtn);				//新浪微博
		qqbtn = (Button) findViewById(R.id.qqbtn);					//QQ
		Upeswine = (Button) findViewById(R.id.setbtnUp);			//修改密码
		set_back = (Button)findViewById(R.id.set_back);	
		
		esimg=(ImageView)findViewById(R.id.esimg);
		qqimg=(ImageView)findViewById(R.id.qqimg);
		sinaimg=(ImageView)findViewById(R.id.sinaimg);
		esname=(TextView)findViewById(R.id.esname);
		qqname=(TextView)findViewById(R.id.qqname);
		sinaname=(TextView)findViewById(R.id.sinaname);
		
		Constant.SETHAND = hand;
		
		// transformation reads flag and the buttons, so it runs after both are set up.
		transformation();
		
		set_back.setTag(6);
		esbtn.setTag(2);
		sinabtn.setTag(3);
		qqbtn.setTag(4);
		Upeswine.setTag(5);
		
		esbtn.setOnClickListener(this);
		sinabtn.setOnClickListener(this);
		qqbtn.setOnClickListener(this);
		Upeswine.setOnClickListener(this);
		set_back.setOnClickListener(this);
		
		// OUTDB must not return null here, since equals is called on its result.
		if(!NickName.equals("")){
			esname.setText(NickName);
		}
	}
		
	private void transformation(){
			if(flag[0]){
				sinabtn.setText("取消绑定");
			}else{
				sinabtn.setText("立即绑定");
			}
			if(flag[1]){
				qqbtn.setText("取消绑定");
			}else{
				qqbtn.setText("立即绑定");
			}
			if(flag[2]){
				esbtn.setText("退出");
				Upeswine.setVisibility(Button.VISIBLE);
			}else{
				esbtn.setText("立即绑定");
				Upeswine.setVisibility(Button.GONE);
			}
	}
	protected void onResume(){
		
		super.onResume();
	}
	
	public void onClick(View v) {
			
			int i = (Integer)v.getTag();
			// The singleton is fetched on every click but used only by the QQ case.
			conf= ConfigUtil.getInstance();
			switch (i) {
			case 1:
				Intent reg = new Intent(this, RegisterAct.class);  
                startActivity(reg);
                finish();
				break;
			case 2:
				if(flag[2]){

					// The flag and broadcast are sent before UpEvvilix clears the user state.
					Constant.DOWNFLAG=true; 
					// Listeners for the "com.evvilix.send.result" action receive this broadcast.
					sendBroadcast( new Intent("com.evvilix.send.result"));
					//退出登录

					UpEvvilix();
					finish();
				}
				else{
					Intent esintent = new Intent(this, BinAct.class); 
					startActivity(esintent); 
					finish();
				}	
				
				break;
			case 3:
				Constant.sinaFLAG = false;
				if (!flag[0])
				{
				    Intent intent = new Intent(this, SinaOauth2.class); 
				    startActivity(intent);
				} else {
					// Unbinding is local: the "sinatoken" and "expires_in" entries are deleted and
					// the text is reset at once.
					flag[0] = false;
					UserDB u = new UserDB(this);
					u.delet_DB("sinatoken", "expires_in");
					sinabtn.setText("立即绑定");
				}
				break;
			case 4:
				// These static ConfigUtil values are set before the authorization screen opens.
				ConfigUtil.qq_qi=true;
				ConfigUtil.i_flag=0;
				Constant.qqFLAG = false;
				if (!flag[1]) {
					conf.setCurWeibo("qq");
					conf.initQqData();
					Intent intent = new Intent(this, AuthorizationAct.class); 
					startActivity(intent);
					finish();
				}else {
					flag[1] = false;
					new UserDB(this).delet_DB("qqtoken", "qqtokensecret");
					qqbtn.setText("立即绑定");
				}
				break;
			case 5:
				startActivity(new Intent(this, UpPwdAct.class));
				finish();
				break;
			case 6:
				finish();
				break;
			}
	}
	//退出类方法
		private void UpEvvilix(){

			// The stored "version" value is reset through the shared Constant.CTX.
			new UserDB(Constant.CTX).INDB("version", "0");
			// Unbinds the logged-in local user before USERID is reset below.
			String sql = "update user set TB_BANG = '0' where TB_ID = '"+Constant.USERID+"'";
			
			new UpdateDB().UpDB1(sql);
			
			// The in-memory state and UI are reset only after the SQL has used the old USERID;
			// "-1" then marks no user.
			flag[2] = false;
			esbtn.setText("立即绑定");
			Constant.USERFLAG=false;
			Constant.USERID="-1";
			Constant.USERLIST=null;
			Upeswine.setVisibility(Button.GONE);
			esname.setText("示例通行证");
			
			// Each handler is messaged only if registered: arg1 0 to SystemSethand and arg1 6 to
			// ESWINEHANDLER.
			if(Constant.SystemSethand != null){
		    	Message msg = new Message();
				msg.arg1 = 0;
				Constant.SystemSethand.sendMessage(msg);
		    }
		    if(Constant.ESWINEHANDLER != null){
		     	Message msg = new Message();
				msg.arg1 = 6;
				Constant.ESWINEHANDLER.sendMessage(msg);
		    }
		}
		
	
}
