package com.evvilix.tools;

import com.evvilix.Conte.Constant;

// 操作时间刷新: 每秒更新 Constant.API_TIME (秒), 直到 TIMEFLAG 为 false
public class TimeTools extends Thread {

	@Override
	public void run() {
		while (Constant.TIMEFLAG) {
			Constant.API_TIME = "" + System.currentTimeMillis() / 1000;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
