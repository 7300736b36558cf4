/*
 * Builds RelativeLayout parameters for header items, all wrapping their content in height.
 * Leftgetprm and Rightgetprm give 50-pixel-wide slots, and LeftBtn and RightBtn give 80-pixel-wide
 * slots set 20 pixels in from the parent's left or right edge.
 */
package com.evvilix.MyView;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyLayout {

	public MyLayout() {
	}

	/**
	 * Each call returns a new object, so views never share parameters; the rules take effect only
	 * when the view's parent is a RelativeLayout.
	 */
	public ViewGroup.LayoutParams Leftgetprm() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		return lp;
	}

	public ViewGroup.LayoutParams Rightgetprm() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		return lp;
	}

	public ViewGroup.LayoutParams LeftBtn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.leftMargin = 20;
		return lp;
	}

	public ViewGroup.LayoutParams RightBtn() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.rightMargin = 20;
		return lp;
	}
}
