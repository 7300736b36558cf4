package com.evvilix.Listener;

import com.evvilix.MyView.WheelView;

/**
 * 滚轮变化侦听接口
 */
public interface OnWheelChangedListener {
	
	/**
	 * 值改变侦听
	 * @param wheel	-滚轮视图
	 * @param oldValue	-上一个值
	 * @param newValue	-当前值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
