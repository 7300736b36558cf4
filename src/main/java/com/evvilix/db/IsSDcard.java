/*
 * Reports external storage as present only when its state is exactly MEDIA_MOUNTED, so read-only
 * mounts count as absent.
 */
package com.evvilix.db;

import android.os.Environment;

/**
 * 判断是否存在SDCARD
 * 
 */
public class IsSDcard {

	/**
	 * true:存在
	 * 
	 * false：不存在
	 * 
	 * @return
	 */
	public boolean Issdcard() {
		boolean Flag = false;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Flag = true;
		}

		return Flag;
	}
}
