/*
 * Pages sideways through its children. onMeasure sizes every child to the layout's own size,
 * onLayout puts them side by side one width apart, and the view's scrollX decides which one shows.
 * A touch is taken from the children once it moves sideways past the touch slop. onTouchEvent then
 * drags scrollX directly, and on release snapToScreen picks a target from the fling speed or the
 * nearest page and animates there with the Scroller, driven frame by frame by step. curScreen is
 * shared by layout, touch and the listener call.
 */
package com.evvilix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager. Each child is one screen as wide as this layout. A swipe moves to the next or
 * previous screen, and the listener is told the screen it settles on.
 */
public class FeelScrollLayout extends ViewGroup {

	public interface OnScrollToScreenListener {
		void doAction(int whichScreen);
	}

	/**
	 * Fling threshold in pixels per second, compared with the tracker's velocity over 1000 ms; a
	 * slower release snaps to the nearest page instead.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker tracker;
	private OnScrollToScreenListener listener;
	private int curScreen;
	private float downX, lastX;
	private boolean dragging;

	public FeelScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollToScreen(OnScrollToScreenListener listener) {
		this.listener = listener;
	}

	/**
	 * Jumps without animation and tells the listener at once. Before the first layout getWidth()
	 * is 0, so the scroll is 0, but onLayout later scrolls to curScreen times the width.
	 */
	public void setDefaultScreen(int screen) {
		curScreen = screen;
		scrollTo(screen * getWidth(), 0);
		if (listener != null) {
			listener.doAction(screen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get EXACTLY specs of this view's measured size, so each fills one screen
		// whatever its own layout params ask for.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * w, 0, (i + 1) * w, b - t);
		}
		// Only when no snap is running, so a relayout (for example a size change) realigns to
		// curScreen without cutting short a scroll in progress.
		if (scroller.isFinished()) {
			scrollTo(curScreen * w, 0);
		}
	}

	/** Takes the touch from the page's buttons once the finger has moved sideways. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A down while a snap is still moving is taken at once, so the finger can catch the
			// running animation.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		// Up or cancel ends a drag candidate; returning false leaves plain taps to the children.
		default:
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// max is the scrollX of the last screen; with 3 children 480 wide it is 960, and the
			// clamp keeps a drag between the first and last page.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			// A finger moving left (x smaller than lastX) raises scrollX, which moves the content
			// left.
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			float v = tracker.getXVelocity();
			tracker.recycle();
			tracker = null;
			dragging = false;
			// Math.max(1, ...) avoids dividing by zero while the view still has no width.
			int w = Math.max(1, getWidth());
			// A positive velocity means the finger went right, so the layout goes back one screen;
			// a negative one goes forward. Otherwise it rounds to the nearest page: with width 480
			// and scrollX 700, (700 + 240) / 480 = 1.
			snapToScreen(v > SNAP_VELOCITY ? curScreen - 1
					: v < -SNAP_VELOCITY ? curScreen + 1 : (getScrollX() + w / 2) / w);
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamped to a child index; with no children, getChildCount() - 1 is -1 and Math.max gives
		// 0.
		curScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
		int dx = curScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 300 px snap takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		// Removing any queued frame first keeps two step chains from driving the scroll at once.
		removeCallbacks(step);
		postOnAnimation(step);
	}

	/** One animation frame of the snap; the listener hears the screen once it settles. */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				// Reposting on the next animation frame continues the snap; the else branch runs
				// once, on the frame where the scroller finishes.
				if (!scroller.isFinished()) {
					postOnAnimation(this);
				} else if (listener != null) {
					listener.doAction(curScreen);
				}
			}
		}
	};
}
