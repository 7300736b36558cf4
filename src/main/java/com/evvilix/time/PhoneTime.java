/*
 * Formats millisecond timestamps in the default time zone, one pattern for month grouping and one
 * for display.
 */
package com.evvilix.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneTime {

	/**
	 * 年月分组 (sorts as text), e.g. 2013年05月.
	 */
	public String getTime(long time) {
		return new SimpleDateFormat("yyyy年MM月").format(new Date(time));
	}

	// 日期显示
	public String getDay(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
