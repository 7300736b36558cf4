/*
 * Draws seven adapter rows around a highlighted band and turns vertical movement into item steps.
 * A drag feeds moveBy directly. A fling hands its velocity to a Scroller, and the step runnable
 * replays the Scroller's positions through the same moveBy, one call per animation frame. moveBy
 * keeps offset within half an item and calls setCurrent once for each item crossed. Without an
 * adapter, only the band is drawn and touches are swallowed.
 */
package com.evvilix.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evvilix.Adapter.WheelAdapter;
import com.evvilix.Listener.OnWheelChangedListener;
import com.evvilix.note.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图: a vertical wheel of adapter items. Dragging or flinging it moves the current item one
 * step at a time, and each step is told to the changing listeners. It starts at item 0.
 */
public class WheelView extends View {
	/**
	 * The view's height is this many items; onDraw paints one extra row above and below, so rows
	 * sliding in are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private String label = "";
	private int currentItem = 0;
	/** Drag offset in pixels, kept within half an item. */
	private float offset;
	private float lastY;
	private int lastFlingY;
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable window;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text is 20 scaled pixels and an item is twice that. For example, at a scaledDensity
		// of 2 the text is 40 px, an item is 80 px and the wheel is 400 px high.
		float size = 20 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (size * 2);
		setBackgroundResource(R.drawable.wheel_bg);
		window = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The fling starts from position 0, so resetting this turns each frame's absolute
				// position into a change.
				lastFlingY = 0;
				// The bounds are wide enough that the Scroller never stops early; moveBy enforces
				// the wheel's ends instead.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -(1 << 20), 1 << 20);
				removeCallbacks(step);
				postOnAnimation(step);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int len = adapter == null ? 0 : adapter.getMaximumLength();
		// For example, a longest item of 4 digits with a 22 px digit and a 22 px label gives 22 ×
		// 6 + 22 = 154 px.
		int w = (int) (paint.measureText("0") * (len + 2) + paint.measureText(label));
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cy = getHeight() / 2;
		window.setBounds(0, cy - itemHeight / 2, getWidth(), cy + itemHeight / 2);
		window.draw(canvas);
		if (adapter == null) {
			return;
		}
		float textY = cy - (paint.descent() + paint.ascent()) / 2 + offset;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int n = currentItem + i;
			if (n >= 0 && n < adapter.getItemsCount()) {
				String item = adapter.getItem(n);
				canvas.drawText(i == 0 ? item + label : item, getWidth() / 2f, textY + i * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector reports a fling on the up event, the code returns here, so offset is
		// not cleared below; the step runnable clears it when the fling ends.
		if (adapter == null || detector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps the partial offset back to zero and keeps currentItem; no listener is called
			// for the snap.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/** One animation frame of a fling. */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveBy(scroller.getCurrY() - lastFlingY);
				lastFlingY = scroller.getCurrY();
				// computeScrollOffset still returns true on the frame on which the fling finishes,
				// so that frame moves before offset is cleared. After forceFinished it returns
				// false and the chain ends.
				if (scroller.isFinished()) {
					offset = 0;
					invalidate();
				} else {
					postOnAnimation(this);
				}
			}
		}
	};

	/** Moving down shows earlier items. The wheel stops at its first and last items. */
	private void moveBy(float dy) {
		offset += dy;
		float half = itemHeight / 2f;
		// For example, with itemHeight 80 and offset 130: one step back leaves 50, which is still
		// above 40, so a second step leaves -30.
		while (offset > half && currentItem > 0) {
			offset -= itemHeight;
			setCurrent(currentItem - 1);
		}
		while (offset < -half && currentItem < adapter.getItemsCount() - 1) {
			offset += itemHeight;
			setCurrent(currentItem + 1);
		}
		if (Math.abs(offset) > half) {
			offset = Math.signum(offset) * half;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void setCurrent(int item) {
		int old = currentItem;
		currentItem = item;
		// Listeners run synchronously, in the order they were added, and each call reports indices
		// that are one apart.
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, item);
		}
	}
}
