/*
 * Registers a new account from an account field (email or 11-digit phone), a nickname and a
 * password. A touch on the register button validates the fields, checks the network, shows a
 * cancellable progress dialog and starts HttpTask, which posts a JSON signup request through
 * BinNet off the UI thread. On status "1" the result saves the user through In_DB, UserDB and
 * Constant, queues a LogicThread, messages other screens' handlers and opens SetAct; on status "0"
 * it shows the server's message. Email, Pwd and Name are captured on the UI thread and read later
 * by doInBackground, while uid and member_nick are set from the response before setUser and UPView
 * read them.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.UserInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.In_DB;
import com.evvilix.db.LogicThread;
import com.evvilix.net.BinNet;
import com.evvilix.net.IsNet;
import com.evvilix.tools.UserDB;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterAct  extends  Activity  implements View.OnTouchListener  {

	private MyHeaderView  BackView;
	private RelativeLayout  RegisterRe;
	private HeaderView back,add;
	private Button isShow;
	/**
	 * True while the password is masked; the next touch on the show button reveals it.
	 */
	private boolean isshow = true;
    private   Button  reg;
    private EditText  eamil,name,password;
    private   boolean   AEdd = false;
    private   In_DB    in = new In_DB();
    /**
     * Set to the server's "mid" after a successful signup, then passed to In_DB.setUser and stored
     * in Constant.USERMID.
     */
    private    String  uid = null;
	private    String  Id = null;
	/**
	 * Nickname returned by the server; setUser turns null into "" before saving it.
	 */
	private    String member_nick = null;
    /**
     * Snapshot of the inputs taken when register is touched, so edits made while the request runs
     * do not change what is sent.
     */
    String Email  = null;
	String Pwd = null;
	String Name = null;
    private  String Tag = "RegisterAct";
    /**
     * The most recent task; both cancel paths of the progress dialog cancel whatever this field
     * holds when they fire.
     */
    private HttpTask httpTask;
    /**
     * Null whenever no dialog is held; dismissProgressDialog resets it to null after dismissing.
     */
    private ProgressDialog progressDialog = null;
    private  static final int MSGID_DIALOGSTOP=1;
    private  static final int MSGID_REGISTER=2;
    private Handler handler;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		// Opens with the soft keyboard visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		RegisterRe =(RelativeLayout)  findViewById(R.id.RegisterRe);
		 back = new HeaderView(this, R.drawable.btn_header_return_press,R.drawable.btn_header_return_normal);
	     BackView = new MyHeaderView(this, R.drawable.btn_header_return_press,
	        	    R.drawable.btn_header_return_normal,back,true);
	     BackView.setLayoutParams(new MyLayout().LeftBtn());
	     RegisterRe.addView(BackView);
		 reg= (Button) findViewById(R.id.register);
		 isShow= (Button) findViewById(R.id.reg_isShow);
		 eamil= (EditText) findViewById(R.id.reg_eamil);
		 name= (EditText) findViewById(R.id.reg_name);
		 password=(EditText) findViewById(R.id.reg_password);
		 // The password field, register button and show button share onTouch, which tells them
		 // apart by view id; the back control uses its own click listener.
		 password.setOnTouchListener(this);
		 password.setTag(R.id.reg_password);
		 isShow.setTag(R.id.reg_isShow);
		 BackView.setTag(0);
		 reg.setTag(R.id.register);
		 reg.setOnTouchListener(this);
		 isShow.setOnTouchListener(this);
		 BackView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					RegisterAct.this.finish();
				
				}
			});
         // Created on the UI thread, so handleMessage runs there; onPostExecute sends
         // MSGID_DIALOGSTOP to close the dialog after a null response.
         handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSGID_DIALOGSTOP:
					dismissProgressDialog();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		
	}
	
		/**
		 * 关闭进度条
		 */
		public void dismissProgressDialog() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
		
        /**
         * 根据邮箱或11位手机号生成默认昵称，无法生成时返回null
         */
		private String getNickName(String emailValue) {

			String ResultName = null;
			int  atIndex = emailValue.indexOf("@");
			
			if(atIndex != -1  ){

				ResultName =  "wine_"+ emailValue.substring(0,atIndex);
			}else{
					char chars[] = emailValue.toCharArray();
				    if(emailValue.length() == 11 && chars[0] == '1' ){
				    	
				    	 // The result is set before the digit check; any non-digit, even in the
				    	 // first five characters, resets it to null.
				    	 ResultName = "wine_" + emailValue.substring(emailValue.length()-6, emailValue.length());
				    	 for(int i = 0; i < chars.length; i++ ){
				    		 if(chars[i] != '1' && chars[i] != '2' && chars[i] != '3' && chars[i] != '4' &&
				    				 chars[i] != '5' && chars[i] != '6' && chars[i] != '7' && chars[i] != '8' &&
				    				 chars[i] != '9' && chars[i] != '0' ){
				    		 ResultName = null;
				    		  break;
				    		 }
				    		 
				    	 }
				    	 
				    }else{
				    	ResultName = null;
				    }

			}	
			
			return  ResultName;
		}

		private void UPDB() {
			// Queues a LogicThread on DBThreadPool; onPostExecute calls this after setUser has
			// stored the new user.
			DBThreadPool.execute(new LogicThread(null, 23, false, null));
	   	}
	   	
	   	private void setUser() {
	   		
			if(member_nick == null)
				member_nick ="" ;
            
		    // The nickname is saved under "member_nick" even when In_DB.setUser below returns 0.
		    new UserDB(this).INDB("member_nick", member_nick);
	   		 // In_DB.setUser returns the new row id; 0 is treated as not stored, which leaves
	   		 // USERLIST empty and the USERFLAG, USERMID and USERID values untouched.
	   		 long  id =  in.setUser(eamil.getText().toString().trim(), password.getText().toString().trim(),uid);
	   		 // USERLIST is replaced by a new list on every call, whatever id comes back.
	   		 Constant.USERLIST = new ArrayList<UserInfo>();	 
			   if (id != 0) {
				   Id = "" + id;
				   UserInfo user = new UserInfo();
				   user.setId(id + "");
				   user.setBang("1");
				   user.setName(eamil.getText().toString().trim());
				   user.setPwd(password.getText().toString().trim());
				   user.setUid(uid);
				   Constant.USERLIST.add(user);
				   Constant.USERFLAG =  true;
				   Constant.USERMID =  uid;
				   Constant.USERID =  id + "";
				   
			   }
			   		// The stored "version" is reset to "0" whatever id came back, through
			   		// Constant.CTX rather than this activity.
			   		new UserDB(Constant.CTX).INDB("version", "0");
		   		   
		}
		
		private void  UPView() {
			
			// Each handler held in Constant is messaged only when set: ESWINEHANDLER gets arg1
			// 252, and SETHAND gets arg1 3 with the nickname as obj.
			if (Constant.ESWINEHANDLER != null) {
				Message msg = new Message();
				msg.arg1 = 252;
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
			
			
			if (Constant.SETHAND != null) {
				Message msg = new Message();
				msg.arg1 = 3;
				msg.obj = member_nick;
				Constant.SETHAND.sendMessage(msg);
		   		}
			
		}

		private void setDialog() {
			// Dismissing through the cancel button or through the back key (allowed by
			// setCancelable) cancels the task. onTouch assigns httpTask right after this call
			// returns.
			progressDialog = new ProgressDialog(this, 0);
			progressDialog.setButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int i) {
				RegisterAct.this.httpTask.cancel(true);
			}
	     	});
		    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				RegisterAct.this.httpTask.cancel(true);
			}
		    });
		    progressDialog.setCancelable(true);
		    progressDialog.setIndeterminate(true);
		    progressDialog.setTitle("正在注册中");
		    progressDialog.setMessage("请稍等...");
		    progressDialog.show();
		}
		



		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			boolean  t  = false;
            // Only ACTION_DOWN is acted on. A failed validation returns false at once, and every
            // other path returns the activity's super.onTouchEvent result.
            int  id =	v.getId();
            if(event.getAction()==MotionEvent.ACTION_DOWN){
	 
		   switch (id) {
		case R.id.register:
			   
			    Email  = eamil.getText().toString();
		    	Pwd = password.getText().toString();
		    	Name = name.getText().toString();
		    	
		    	// Checks run in order: account empty, password empty, password length outside
		    	// 6–20, nickname empty. The first failure shows a toast and stops, so a
		    	// 5-character password is rejected and a 20-character one passes.
		    	if (Email.length() <= 0) {
				    Toast.makeText(this,"注册账号不能为空，请输入",Toast.LENGTH_LONG).show();
				    return t;
				} else if (Pwd.length() <= 0) {
					Toast.makeText(this,"密码不能为空，请输入",Toast.LENGTH_LONG).show();
					return t;
				} else if (Pwd.length() < 6 || Pwd.length() > 20) {
					Toast.makeText(this,"密码6-20位,请重新输入",Toast.LENGTH_LONG).show();
					return t;
				} else if (Name.length() <= 0) {
					Toast.makeText(this,"昵称不能为空",Toast.LENGTH_LONG).show();
					return t;
				} else {
					   
					// IsNetWork above 0 is taken as a connection; otherwise only a toast is shown
					// and no dialog or task starts.
					if(new IsNet().IsNetWork(this) > 0){
						 setDialog();
						 httpTask = new HttpTask();
						 httpTask.execute();
					}else{
						Toast.makeText(this,"没有网络连接",Toast.LENGTH_LONG).show();
					}
	
					
				}
				break;
            case R.id.reg_password:
            	// Touching the password field derives a nickname from a non-empty account. A null
            	// result shows an error and leaves the nickname alone; any other result overwrites
            	// whatever the user typed.
            	if(eamil != null && !eamil.getText().toString().equals("")) {
            		String Nicname = getNickName(eamil.getText().toString());
            		if(Nicname == null) {
	            		Toast.makeText(this,"帐号错误",Toast.LENGTH_LONG).show();
            		}else {
            			name.setText(Nicname);
            		}
            	}
            	break;
            case R.id.reg_isShow:
            	// Switches between plain and masked text and swaps the button background to match,
            	// then flips isshow.
            	if (isshow) {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isShow.setBackgroundResource(R.drawable.btn_register_password_visible);
					isshow = false;
			    } else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isShow.setBackgroundResource(R.drawable.btn_register_password_unvisible);
					isshow = true;
				}
                 break;
			default:
				break;
			}
           }
        t = super.onTouchEvent(event);

			
		return t;
	}

	/**
	 * Performs the signup request: doInBackground returns the raw response, or null on an
	 * exception, and onPostExecute handles it on the UI thread.
	 */
	class HttpTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			// A non-null result dismisses the dialog directly before parsing; a null result
			// dismisses it through the handler and shows a network toast.
			if(result != null ) {
				try {
					if (progressDialog != null && progressDialog.isShowing() == true) {
						progressDialog.dismiss();
					}
					  JSONObject jsonObject = new JSONObject(result);
					  
					   // Only "0" and "1" are handled; any other status just leaves the dialog
					   // closed. Parse errors are caught and printed below.
					   String statu = jsonObject.getString("status");
					  
					   if(statu.equals("0")){
						   
						   AlertDialog.Builder builder = new AlertDialog.Builder(RegisterAct.this);
							 builder.setMessage(jsonObject.getString("message"));
							 	
							/* 为dialog窗口添加按钮 */ 
							 builder.setPositiveButton("确定",new DialogInterface.OnClickListener() 
							 {
								 
							public void onClick(DialogInterface dialog,int which) {
									
							}
								}).show(); 
							
							   
			
					   }else if(statu.equals("1")){
						   // mid is copied into uid before setUser and UPView read it, so this
						   // order must stay.
						   String mid  = jsonObject.getJSONObject("data").getString("mid");
						   member_nick  = jsonObject.getJSONObject("data").getString("member_nick");
						   Toast.makeText(RegisterAct.this, "注册成功", Toast.LENGTH_LONG).show();
						   uid   = mid;
						   setUser();
						   UPDB();
						   UPView();
					   		// SetAct is started and this activity finished, so going back does not
					   		// return to the form.
					   		Intent setReg = new Intent(RegisterAct.this, SetAct.class);
					   		startActivity(setReg);
					   		finish();
					   }
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				handler.sendEmptyMessage(MSGID_DIALOGSTOP);
				Toast.makeText(RegisterAct.this, "网络不太给力哟，请稍后再试", Toast.LENGTH_LONG).show();
			}
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String  keyData = "{\"key\":\"signup\",\"condition\":{\"username\":"+JSONObject.quote(Email.trim())+",\"password\":"+JSONObject.quote(Pwd.trim())+"," +
					"\"nickname\":"+JSONObject.quote(Name.trim())+"},\"limit\":\"1\"}";
			String response = null;

			try {
				 // If BinNet.key throws, response stays null and onPostExecute shows the network
				 // toast.
				 response = new BinNet(RegisterAct.this).key(keyData);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing() == true) {
					progressDialog.dismiss();
				}
			}

			return response;
		}

	}

}
