package com.evvilix.MyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 将图片原尺寸显示: shows a bitmap at its own size. A picture larger than the view can be dragged
 * around; a side smaller than the view stays centred. The bitmap is not recycled here.
 */
public class ViewArea extends View {
	private final Bitmap bmp;
	private float left, top, lastX, lastY;

	public ViewArea(Context context, Bitmap bmp) {
		super(context);
		this.bmp = bmp;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		left = (w - bmp.getWidth()) / 2f;
		top = (h - bmp.getHeight()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bmp, left, top, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			left = clamp(left + event.getX() - lastX, getWidth() - bmp.getWidth());
			top = clamp(top + event.getY() - lastY, getHeight() - bmp.getHeight());
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** min is the view size less the picture size along one side. */
	private static float clamp(float v, float min) {
		return min >= 0 ? min / 2 : Math.max(min, Math.min(0, v));
	}
}
