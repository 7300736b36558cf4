package com.evvilix.Listener;

import com.evvilix.MyView.WheelView;

/**
 * 滚轮正在滚动侦听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始侦听
     * @param wheel	-滚轮视图  
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束侦听
     * @param wheel	-滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
