/*
 * Wraps a caller's ImageView in a RelativeLayout and centres it vertically against the left edge
 * when Flag is true, or the right edge when it is false. The child's image swaps between the up
 * and down resources as the layout is pressed and released.
 */
package com.evvilix.MyView;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyHeaderView extends RelativeLayout implements View.OnTouchListener {
	private int Up, Down;
	private String Tag = "MyHeaderView";
	private ImageView view;

	public MyHeaderView(Context context, int down, int up, ImageView iv,
			boolean Flag) {
		super(context);
		Down = down;
		Up = up;
		view = iv;
		this.addView(iv);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		if (!Flag) {
			this.setGravity(Gravity.RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 20);
			iv.setLayoutParams(lp);
		} else {
			this.setGravity(Gravity.LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 20);
			iv.setLayoutParams(lp);
		}

		iv.setImageResource(up);
		// Because the layout registers itself, touches anywhere on it drive onTouch.
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setImageResource(Down);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setImageResource(Up);
		}
		// Returning false does not consume ACTION_DOWN, so ACTION_UP reaches onTouch only if
		// something else on this view takes the gesture, such as a click listener.
		return false;
	}

}
