/*
 * A Gallery with static child transformations switched on and no fading edges.
 */
package com.evvilix.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
		this.setFadingEdgeLength(0);
	}

	/**
	 * Returning false ignores flings, so the strip moves only as far as it is dragged.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}
