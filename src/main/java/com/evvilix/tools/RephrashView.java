/*
 * Queues LogicThread code 7. When it posts back, arg1 10 is forwarded to the note list and arg1 0
 * to settings, each only if its handler is set.
 */
package com.evvilix.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvilix.Conte.Constant;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;

// 刷新界面: 笔记重新读出 (LogicThread 7, 同步后有新数据), 然后刷新笔记列表与系统设置
public class RephrashView {

	public void ReView() {
		// The main looper lets ReView be called from any thread.
		DBThreadPool.execute(new LogicThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				if (Constant.NOTLISTHAND != null) {
					Message msg = new Message();
					msg.arg1 = 10;
					Constant.NOTLISTHAND.sendMessage(msg);
				}
				if (Constant.SystemSethand != null) {
					Message msg = new Message();
					msg.arg1 = 0;
					Constant.SystemSethand.sendMessage(msg);
				}
			}
		}, 7, false, null));
	}
}
