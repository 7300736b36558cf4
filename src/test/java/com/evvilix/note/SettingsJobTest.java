/*
 * Starts the app as a user would (LoginAct, the help pages, the main screen) and opens the
 * settings tab, whose rows each test taps to reach one feature. Feedback, the version check and
 * the recommended software talk to StubServer, whose answers and recorded requests the tests set
 * and read through its static members. Toasts, dialogs and started intents are read from
 * Robolectric shadows, and Phone.until waits for results that arrive from background work.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilix.Phone;
import com.evvilix.Conte.Constant;
import com.evvilix.MyView.MyGallery;
import com.evvilix.stub.StubServer;
import com.evvilix.tools.UserDB;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's rows and the main screen's quit dialog, from the started app against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobTest {

	private EvvilixNoteAct main;
	private SystemsetAct set;

	/** First launch to the main screen, then the settings tab as the user opens it. */
	@Before
	public void setUp() throws Exception {
		// Static fields that a previous test may have left set are cleared before LoginAct reads
		// them.
		Constant.NOTELIST = null;
		Constant.SystemSethand = null;
		Constant.DOWNING = false;
		Phone.on();
		Robolectric.buildActivity(LoginAct.class).setup();
		// LoginAct opens the help pages first, and the test moves past them to the main screen.
		Phone.next(HelpAct.class);
		main = Robolectric.buildActivity(EvvilixNoteAct.class).setup().get();
		main.findViewById(R.id.main_set).performClick();
		// The settings tab is hosted under the id "system" once main_set is tapped.
		set = (SystemsetAct) main.getLocalActivityManager().getActivity("system");
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void feedbackIsKeptByTheServer() {
		set.findViewById(R.id.systemSet06).performClick();
		FeedbackAct feedback = Phone.next(FeedbackAct.class);
		// The send button is the child of the header tagged 0.
		View send = feedback.findViewById(R.id.FeedBackRe).findViewWithTag(0);
		send.performClick();
		// Empty content is refused with a toast, and the screen stays open.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedcontent)).setText("酒评很好用");
		send.performClick();
		assertTrue(Phone.until(feedback::isFinishing));
		assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
		// The server kept the text that was typed.
		assertEquals("酒评很好用", StubServer.feedbacks().get(0).get("content"));
	}

	@Test
	public void feedbackFailureIsToldAndTheScreenCloses() throws Exception {
		set.findViewById(R.id.systemSet06).performClick();
		FeedbackAct feedback = Phone.next(FeedbackAct.class);
		((EditText) feedback.findViewById(R.id.feedcontent)).setText("酒评很好用");
		Phone.off(); // the server out of reach
		try {
			feedback.findViewById(R.id.FeedBackRe).findViewWithTag(0).performClick();
			assertTrue(Phone.until(feedback::isFinishing));
			assertEquals("反馈提交失败", ShadowToast.getTextOfLatestToast());
		} finally {
			Phone.on();
		}
	}

	@Test
	public void versionCheckAnswersThenOffersTheNewRelease() {
		// The server reports 1.0 first and the app answers that it is current. With 2.0 reported
		// it offers the update.
		StubServer.appVersion = "1.0";
		set.findViewById(R.id.systemSet07).performClick();
		assertTrue(Phone.until(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast())));
		StubServer.appVersion = "2.0";
		set.findViewById(R.id.systemSet07).performClick();
		assertTrue(Phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否更新？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The intent from the positive button is started through the main looper, so the looper is
		// run first.
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The download link is built from the server's host.
		assertEquals(StubServer.HOST + "/download/note.apk", web.getDataString());
	}

	@Test
	public void recommendedSoftwareListsWithIconsThenFromTheCacheOffline() throws Exception {
		set.findViewById(R.id.systemSet05).performClick();
		SoftAct soft = Phone.next(SoftAct.class);
		ListView list = soft.findViewById(R.id.soft_listview);
		assertTrue(Phone.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		// Icons are cached as "more" plus the item index plus ".jpg", so more1.jpg belongs to the
		// second item.
		assertTrue(Phone.until(() -> new File(Constant.IMGPATH + "more1.jpg").exists()));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("品酒词典", ((TextView) row.findViewById(R.id.soft_title)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.soft_img)).getDrawable() instanceof BitmapDrawable);
		// Tapping a row opens the item's download address.
		row.performClick();
		assertEquals("http://api.vendor.example/soft/glossary.apk",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// the row recycled for an item whose icon is not cached: the other item's icon leaves with it
		assertTrue(Phone.until(() -> new File(Constant.IMGPATH + "more0.jpg").delete()));
		Object icon = ((ImageView) row.findViewById(R.id.soft_img)).getDrawable();
		// Recycling the row for item 0, whose cached icon was just deleted, must replace item 1's
		// drawable.
		assertNotSame(icon, ((ImageView) list.getAdapter().getView(0, row, list).findViewById(R.id.soft_img)).getDrawable());

		// the server out of reach: the timeout is told; offline the list comes from the cache
		StubServer.stop();
		set.findViewById(R.id.systemSet05).performClick();
		Phone.next(SoftAct.class);
		assertTrue(Phone.until(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast())));
		// With no active network the screen lists the items from its cache, including the cached
		// icon of item 1.
		shadowOf((ConnectivityManager) soft.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		set.findViewById(R.id.systemSet05).performClick();
		ListView offline = Phone.next(SoftAct.class).findViewById(R.id.soft_listview);
		assertTrue(Phone.until(() -> offline.getAdapter() != null));
		ListAdapter cached = offline.getAdapter();
		assertEquals("酒窖管家", ((TextView) cached.getView(0, null, offline).findViewById(R.id.soft_title)).getText().toString());
		assertTrue(((ImageView) cached.getView(1, null, offline).findViewById(R.id.soft_img)).getDrawable() instanceof BitmapDrawable);
		// Restarts the server for the tests that follow.
		StubServer.start();
	}

	@Test
	public void helpRowShowsTheFeaturePagesUntilTheLastSwipe() {
		// started without the help extra: a swipe is taken without a crash
		swipeLeft(Robolectric.buildActivity(HelpAct.class).setup().get().findViewById(R.id.myGallery1), 0);
		set.findViewById(R.id.systemSet04).performClick();
		HelpAct help = Phone.next(HelpAct.class);
		MyGallery gallery = help.findViewById(R.id.myGallery1);
		// The help gallery holds five pages, indexes 0 to 4.
		assertEquals(5, gallery.getAdapter().getCount());
		// A swipe from page 3 only moves on. A swipe from the last page, 4, closes the screen.
		swipeLeft(gallery, 3);
		assertFalse(help.isFinishing());
		swipeLeft(gallery, 4);
		assertTrue(help.isFinishing());
	}

	@Test
	public void advancedOptionsBackCloses() {
		SeniorAct senior = Robolectric.buildActivity(SeniorAct.class).setup().get();
		senior.findViewById(R.id.senior_back).performClick();
		assertTrue(senior.isFinishing());
	}

	@Test
	public void aboutRowOpensAbout() {
		set.findViewById(R.id.systemSet10).performClick();
		assertNotNull(Phone.next(AboutAct.class));
	}

	@Test
	public void officialRowLoadsThePageAndBackCloses() {
		set.findViewById(R.id.systemSet08).performClick();
		OfficialAct official = Phone.next(OfficialAct.class);
		assertEquals("http://weibo.com/u/0000000000",
				shadowOf((WebView) official.findViewById(R.id.WeiboWeb)).getLastLoadedUrl());
		ViewGroup header = official.findViewById(R.id.WeiboRe);
		header.getChildAt(header.getChildCount() - 1).performClick();
		assertTrue(official.isFinishing());
	}

	@Test
	public void syncNetworkChoiceIsKeptFromRowsAndCheckImages() {
		set.findViewById(R.id.systemSet03).performClick();
		// Tapping the row stores "2" under IsNet, and each check image then stores its own value,
		// "1" or "2".
		assertEquals("2", new UserDB(set).OUTDB("IsNet"));
		set.findViewById(R.id.SyscheckBox1).performClick();
		assertEquals("1", new UserDB(set).OUTDB("IsNet"));
		set.findViewById(R.id.SyscheckBox2).performClick();
		assertEquals("2", new UserDB(set).OUTDB("IsNet"));
	}

	@Test
	public void backOnTheMainScreenAsksBeforeQuitting() {
		// A back key press on the main screen raises the quit dialog instead of finishing the
		// activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出品酒笔记", shadowOf(quit).getMessage());
		// 确定 ends the process (System.exit), so only 取消 is pressed here
		quit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());
	}

	private static void swipeLeft(MyGallery gallery, int page) {
		// The page is set directly, then a 350-pixel leftward fling in 100 ms moves past it.
		gallery.setSelection(page);
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
	}
}
