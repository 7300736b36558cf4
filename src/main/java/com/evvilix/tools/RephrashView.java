package com.evvilix.tools;

import android.os.Message;

import com.evvilix.Conte.Constant;

// 刷新界面: 笔记列表与系统设置
public class RephrashView {

	public void ReView() {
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
}
