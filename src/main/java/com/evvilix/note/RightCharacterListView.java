/*
 * Splits the view height into equal bands, one per entry, and draws each entry centred in its
 * band. A touch picks its band by the same division. choose holds the highlighted band: down and
 * move set it, and any other action clears it, with a redraw each time.
 */
package com.evvilix.note;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧索引条: draws the entries given to setB from top to bottom and, on touch down and move,
 * reports the entry under the finger.
 */
public class RightCharacterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Starts empty so drawing and touch work before setB is called.
	 */
	private String[] b = new String[0];
	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the text follows the user's font size.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setB(String[] b) {
		this.b = b;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/** Two characters wide unless the layout gives a width. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 2), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Band height. max(1, …) avoids dividing by zero when b is empty.
		float h = (float) getHeight() / Math.max(1, b.length);
		// drawText takes a baseline, so this offset puts the text's middle at the band's middle.
		float dy = h / 2 - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			canvas.drawText(b[i], getWidth() / 2f, h * i + dy, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 260 with 26 entries and y=135 gives 13. A y at or past the height gives
		// b.length or more, which the range check rejects.
		int i = (int) (event.getY() / getHeight() * b.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of band notifies, so dragging within one band fires once.
			if (i != choose && i >= 0 && i < b.length) {
				choose = i;
				if (listener != null) {
					listener.onTouchingLetterChanged(b[i]);
				}
				invalidate();
			}
			break;
		default:
			choose = -1;
			invalidate();
		}
		// Consumes every event so move and up keep arriving.
		return true;
	}
}
