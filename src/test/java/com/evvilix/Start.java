/*
 * Drives a full launch under Robolectric. Phone.on prepares storage, the feature flags and the
 * local StubServer. LoginAct is then built and set up, and each following activity is caught from
 * the started-intent queue with Phone.next and built in turn. The intro is left by a swipe on its
 * page 3. Once the main screen shows text, its visible texts are printed and its decor view is
 * drawn into a PNG, and Phone.off in finally stops the server even when a step fails.
 */
package com.evvilix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilix.MyView.MyGallery;
import com.evvilix.note.EvvilixNoteAct;
import com.evvilix.note.HelpAct;
import com.evvilix.note.LoginAct;
import com.evvilix.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: runs the app from its launcher through the intro to the main screen, prints its texts and saves target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.on();
		try {
			Robolectric.buildActivity(LoginAct.class).setup();
			HelpAct help = Phone.next(HelpAct.class);
			// The test expects this swipe to make the intro start EvvilixNoteAct, which Phone.next
			// then waits for.
			swipeLeft(help, 3);
			Activity main = Phone.next(EvvilixNoteAct.class);
			// Waits until the main activity is not finishing and some shown TextView has text. The
			// result of until is ignored, so on timeout the test prints whatever is there.
			Phone.until(() -> false == main.isFinishing() && texts(main.getWindow().getDecorView(), new StringBuilder()).length() > 0);
			System.out.println(texts(main.getWindow().getDecorView(), new StringBuilder()));
			View root = main.getWindow().getDecorView();
			// The class's NATIVE graphics mode makes drawing produce real pixels; the bitmap takes
			// the decor view's size after setup.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/main.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			Phone.off();
		}
	}

	/** A left swipe on the intro's gallery from the given page. */
	static void swipeLeft(HelpAct help, int page) {
		MyGallery gallery = help.findViewById(R.id.myGallery1);
		gallery.setSelection(page);
		long t = SystemClock.uptimeMillis();
		// A down at x 400 and an up at x 50, 100 ms later, with no moves between, make a quick 350
		// px leftward fling.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	/**
	 * Depth-first walk that appends the text of each shown, non-empty TextView, one per line;
	 * Button subclasses TextView, so button labels are included.
	 */
	static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}
}
