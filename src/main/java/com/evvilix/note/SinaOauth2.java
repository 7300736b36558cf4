/*
 * Runs the Weibo SDK's authorize flow when the screen opens. On success it stores the returned
 * access token and expiry in UserDB. Both shown callbacks end in done(), which routes the outcome
 * and finishes the activity. With sinaFLAG set, only success opens the share editor. Otherwise
 * SETHAND, if set, gets arg1 0 or 2.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evvilix.Conte.Constant;
import com.evvilix.tools.UserDB;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

/**
 * 作用：新浪微博授权，保存 sinatoken 和 expires_in；分享时授权后进入分享编辑，绑定时通知设置页
 * */
public class SinaOauth2 extends Activity {

	private static final String CONSUMER_KEY = "YOUR_SINA_APP_KEY";
	private static final String CONSUMER_SECRET = "YOUR_SINA_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
		weibo.authorize(this, new WeiboDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				UserDB user = new UserDB(SinaOauth2.this);
				user.INDB("sinatoken", values.getString("access_token"));
				user.INDB("expires_in", values.getString("expires_in"));
				done(0);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				done(2);
			}
		});
	}

	// arg1 0 绑定成功，2 绑定失败
	private void done(int arg1) {
		// In share mode a failure just closes the screen without a message.
		if (Constant.sinaFLAG) {
			if (arg1 == 0) {
				Intent intent = new Intent(this, SharEditAct.class);
				intent.putExtra("SendFlag", 0);
				startActivity(intent);
			}
		} else if (Constant.SETHAND != null) {
			Message msg = new Message();
			msg.arg1 = arg1;
			Constant.SETHAND.sendMessage(msg);
		}
		finish();
	}
}
