/*
 * An ImageView that starts with the up image and swaps to the down image while it is pressed.
 */
package com.evvilix.MyView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HeaderView extends ImageView implements View.OnTouchListener {
	private int Up, Down;
	private String tag = "HeaderView";

	public HeaderView(Context context, int down, int up) {
		super(context);
		Down = down;
		Up = up;
		this.setImageResource(up);

	}

	/**
	 * Runs only if a caller registers this view as a touch listener, since the constructor does
	 * not; returning false leaves the event to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.setImageResource(Down);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.setImageResource(Up);
		}
		return false;
	}

}
