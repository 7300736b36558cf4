/*
 * Changes the signed-in user's password. The ok button runs getPwd, which checks the three fields,
 * then starts MyThread to send an editpass request holding Constant.USERMID and both passwords
 * through BinNet. A status of "1" makes the thread also write the new password to the local user
 * table and to the matching entry in Constant.USERLIST. The thread reports success (arg1 0) or any
 * failure (arg1 1) to the Handler, which shows the toast on the main thread.
 */
package com.evvilix.note;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.UserInfo;
import com.evvilix.db.OpenDb;
import com.evvilix.net.BinNet;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

// 修改密码
public class UpPwdAct extends Activity {
	private EditText oldpwd, newpwd, okpwd;
	private Button ok, back;
	/**
	 * Set by getPwd on the UI thread and read by MyThread; starting the thread afterwards makes
	 * these values visible to it.
	 */
	private String oldp = null, newp = null, okp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uppwd);
		// Opens the keyboard as the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.up_back);
		ok = (Button) findViewById(R.id.up_ok);
		back.setTag(Integer.valueOf(0));
		ok.setTag(Integer.valueOf(1));
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		okpwd = (EditText) findViewById(R.id.okpwd);
		OnClick onclick = new OnClick();
		back.setOnClickListener(onclick);
		ok.setOnClickListener(onclick);
	}
	
	/**
	 * False, after a toast, when a field is empty or the confirmation differs from the new password.
	 */
	private boolean getPwd(){
		oldp = oldpwd.getText().toString();
		newp = newpwd.getText().toString();
		okp = okpwd.getText().toString();
		// Checks run in order and only the first failure is shown, e.g. old "a", new "b", confirm
		// "c" passes three checks and fails the match.
		if(oldp.equals("")){
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_LONG).show();
		}else if(newp.equals("")){
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
		}else if(okp.equals("")){
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
		}else if(!okp.equals(newp)){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
		}else{
			return true;
		}
		return false;
	}
	
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int btnFlag = ((Integer) v.getTag()).intValue();
			if(btnFlag == 0){
				//返回上一层
				finish();
			}else if(btnFlag ==1){
				//提交
				if(Constant.USERFLAG){
					if(!getPwd()) return;
					Toast.makeText(UpPwdAct.this, "修改中", Toast.LENGTH_LONG).show();
					MyThread thread = new MyThread();
					// The network call runs off the UI thread; results come back through hand.
					thread.start();
				}else{
					Toast.makeText(UpPwdAct.this, "未登录不能修改密码", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
	
	class MyThread extends Thread{
		
		public void run(){
			// passwords are JSON-quoted so quotes or backslashes in them keep the request valid
			String key = "{\"key\":\"editpass\",\"condition\":{\"mid\":\"" + Constant.USERMID + "\",\"pass\":" + JSONObject.quote(oldp)
					+ ",\"newpass\":" + JSONObject.quote(newp) + "}}";
			// Only the request type is logged, never the passwords.
			Log.d("UpPwdAct", "key:editpass");
			String status = null;
			try {
				String data = new BinNet(UpPwdAct.this).key(key);
				if (data != null) {
					JSONObject jso = new JSONObject(data);
					// A missing status key throws JSONException, which is caught and leaves status
					// null, reported as failure.
					status = jso.getString("status");
				} else {
					status = null;
				}
			} catch (NoSuchAlgorithmException e) {
			} catch (JSONException e) {
			}
			if (status != null) {
				if (status.equals("1")){
					// 本机账户的密码同步修改，以新密码登录时仍是同一账户
					SQLiteDatabase db = OpenDb.opendb();
					// Placeholders bind the password and uid, so no quoting is needed here.
					db.execSQL("update user set TB_PASSWORD = ? where TB_UID = ?", new Object[] { newp, Constant.USERMID });
					OpenDb.close();
					// Any cached UserInfo with this uid gets the new password, so both the cache
					// and the table hold it.
					if (Constant.USERLIST != null)
						for (UserInfo user : Constant.USERLIST)
							if (user.getUid().equals(Constant.USERMID))
								user.setPwd(newp);
					Message msg = new Message();
					msg.arg1 = 0;
					hand.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.arg1 = 1;
						hand.sendMessage(msg);
					}
			} else {
				Message msg = new Message();
				msg.arg1 = 1;
				hand.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Created with the activity on the main thread, so its toasts run there even though MyThread
	 * sends the messages.
	 */
	Handler hand = new Handler(){
		public void handleMessage(Message msg){
			if(msg.arg1 == 0){
				Toast.makeText(UpPwdAct.this, "修改成功", Toast.LENGTH_LONG).show();
			}
			if(msg.arg1 == 1){
				Toast.makeText(UpPwdAct.this, "修改失败", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

}
