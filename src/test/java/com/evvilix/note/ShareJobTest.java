/*
 * Follows a note, or the app itself, from the share screen to each target. The app is started from
 * LoginAct through the help pages to the main screen, so the sample note is in Constant.NOTELIST
 * first. Weibo sign-ins go through SinaOauth2 or the AuthorizationAct web view, whose bindings
 * UserDB.is() reports by index, and the community target first needs an account logged in through
 * BinAct. Text is sent from SharEditAct, where send waits for the toast reporting the outcome, and
 * what the server received is read back from StubServer.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.evvilix.Phone;
import com.evvilix.Conte.Constant;
import com.evvilix.MyView.MyGallery;
import com.evvilix.db.UpdateDB;
import com.evvilix.net.BinNet;
import com.evvilix.stub.StubServer;
import com.evvilix.tools.IdEncryption;
import com.evvilix.tools.UserDB;

import java.util.List;
import java.util.Map;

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

/** Sharing a note or the app to the weibos, WeChat and the wine community, and binding the weibos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

	/**
	 * The start of the text prepared when the app itself, not a note, is shared.
	 */
	private static final String APP_TEXT = "我安装了@示例应用 还不错";
	private Context ctx;
	private Activity main;

	/** The phone on Wi-Fi, the app started from its launcher to the main screen with its sample note. */
	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// The phone is put on Wi-Fi before the app starts.
		Phone.network(ConnectivityManager.TYPE_WIFI);
		Constant.close();
		Constant.SHAREVALUE = null;
		Constant.WXSHARE = false;
		Constant.USERNAME = null;
		Constant.USERMID = null;
		Constant.USERLIST = null;
		Phone.on();
		Robolectric.buildActivity(LoginAct.class).setup();
		// Swiping left past help page 3 leaves the help screen for the main screen.
		MyGallery gallery = Phone.next(HelpAct.class).findViewById(R.id.myGallery1);
		gallery.setSelection(3);
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		main = Phone.next(EvvilixNoteAct.class);
		// The notes are loaded after the main screen appears, so the test waits for them before
		// shareNote reads note 0.
		assertTrue(Phone.until(() -> Constant.NOTELIST != null));
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void noteToSinaSignsInFirstThenPosts() {
		shareNote().findViewById(R.id.button_sina).performClick();
		Phone.next(SinaOauth2.class);
		// Index 0 of is() turns true once SinaOauth2 has run.
		assertTrue(new UserDB(ctx).is()[0]);
		SharEditAct edit = Phone.next(SharEditAct.class);
		// The share text is the fixed lead-in followed by the note's description.
		assertEquals("我在@示例应用 发表了品酒体验：这是一篇示例笔记，可以编辑或删除。", text(edit));
		send(edit, "分享成功");
		// the token runs out: signed in again, the same text is refused
		new UserDB(ctx).INDB("sinatoken", "2.00ab.1");
		send(edit, "分享失败");
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("access_token已过期，请重新授权", shadowOf(expired).getMessage());
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.next(SinaOauth2.class);
		// After signing in again the same text is refused as a repeat.
		send(Phone.next(SharEditAct.class), "相同内容请间隔10分钟再进行发布哦！");
	}

	@Test
	public void noteToQQAuthorizesInTheWebViewThenPosts() {
		shareNote().findViewById(R.id.button_qq).performClick();
		AuthorizationAct auth = Phone.next(AuthorizationAct.class);
		callBack(auth);
		assertTrue(auth.isFinishing());
		// Index 1 of is() turns true once the callback page is reached.
		assertTrue(new UserDB(ctx).is()[1]);
		SharEditAct edit = Phone.next(SharEditAct.class);
		assertEquals("我在@exampleapp 发表了品酒体验：这是一篇示例笔记，可以编辑或删除。", text(edit));
		send(edit, "分享成功");
		// The same text posted a second time fails.
		send(edit, "分享失败");
	}

	@Test
	public void weChatOffersItsInstallThenGetsTheSyncedNote() {
		new UpdateDB().UpDB1("update basic set TB_VERSION = 1 where TB_ID = 1"); // the note as edited, so that it syncs
		// The settings row systemtSet01 opens BinAct, where the account logs in and syncs.
		logIn(settings(R.id.systemtSet01, BinAct.class));
		settings(R.id.systemsetshare, ShareAct.class).findViewById(R.id.button_weixin).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你需要安装微信才可以分享", shadowOf(offer).getMessage());
		// The install offer's positive button opens a view intent.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		// from the note: the sync, then the main screen's offer, whose 取消 closes only the offer
		shareNote().findViewById(R.id.button_weixin).performClick();
		AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
		// Sharing a note first asks to sync. The positive button starts it, and the install offer
		// follows as a new dialog.
		sync.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != sync));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你需要安装微信才可以分享", shadowOf(again).getMessage());
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(Phone.until(() -> !again.isShowing()));
		assertFalse(main.isFinishing());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Once the package is registered, sharing goes on to SharEditAct instead of the install
		// offer.
		shadowOf(ctx.getPackageManager()).installPackage(weChat);
		shareNote().findViewById(R.id.button_weixin).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SharEditAct edit = Phone.next(SharEditAct.class);
		edit.findViewById(R.id.share_ok).performClick();
		Intent sent = started();
		// The link carries the server's note_id, passed through IdEncryption, and the logged-in
		// user name.
		String noteId = StubServer.rows("note").get(0).get("note_id");
		assertEquals("http://open.tasting.example/note/?note_id=" + new IdEncryption().getId(noteId)
				+ "&nickname=share@example.cn", sent.getStringExtra("webpageUrl"));
		assertEquals("YOUR_WECHAT_APP_ID", sent.getStringExtra("appId"));
		assertTrue(Constant.WXSHARE);
	}

	@Test
	public void noteToTheWineCommunityWaitsForTheLogIn() {
		// A note without a year is refused with a toast before any login.
		Constant.NOTELIST.get(0).setYear("");
		shareNote().findViewById(R.id.button1).performClick();
		assertEquals("年份没有填写", ShadowToast.getTextOfLatestToast());
		Constant.NOTELIST.get(0).setYear("2009");
		shareNote().findViewById(R.id.button1).performClick();
		// Without a login the share opens BinAct, and once logged in the edit screen follows.
		logIn(Phone.next(BinAct.class));
		SharEditAct edit = Phone.next(SharEditAct.class);
		send(edit, "分享成功");
		Map<String, String> share = StubServer.shares().get(0);
		assertEquals("示例笔记", share.get("wine_name"));
		assertEquals("这是一篇示例笔记，可以编辑或删除。", share.get("content"));
		// The server records the logged-in user's mid with the share.
		assertEquals(Constant.USERMID, share.get("mid"));
		// sent again from the same screen: the text goes, not an empty form
		send(edit, "分享成功");
		assertEquals("这是一篇示例笔记，可以编辑或删除。", StubServer.shares().get(1).get("content"));
	}

	@Test
	public void appFromTheSettingsGoesToTheWineCommunity() {
		// The first press opens BinAct because no one is logged in. The second press, after the
		// login, reaches the edit screen.
		settings(R.id.systemsetshare, ShareAct.class).findViewById(R.id.button1).performClick();
		logIn(Phone.next(BinAct.class));
		settings(R.id.systemsetshare, ShareAct.class).findViewById(R.id.button1).performClick();
		SharEditAct edit = Phone.next(SharEditAct.class);
		assertTrue(text(edit).startsWith(APP_TEXT));
		send(edit, "分享成功");
		List<Map<String, String>> shares = StubServer.shares();
		// Only the post from the edit screen reaches the server; the press that led to the login
		// posted nothing.
		assertEquals(1, shares.size());
		assertTrue(shares.get(0).get("content").startsWith(APP_TEXT));
	}

	@Test
	public void weibosBindAndUnbindInTheAccountScreen() {
		SetAct set = Robolectric.buildActivity(SetAct.class).setup().get();
		Button sina = set.findViewById(R.id.sinabtn), qq = set.findViewById(R.id.qqbtn);
		assertEquals("立即绑定", sina.getText());
		sina.performClick();
		Phone.next(SinaOauth2.class);
		assertTrue(Phone.until(() -> "取消绑定".equals(sina.getText().toString())));
		// The sina button's label and is()[0] change together, and a second press clears both.
		assertTrue(new UserDB(ctx).is()[0]);
		sina.performClick();
		assertEquals("立即绑定", sina.getText());
		assertFalse(new UserDB(ctx).is()[0]);

		qq.performClick();
		callBack(Phone.next(AuthorizationAct.class));
		assertTrue(Phone.until(() -> "取消绑定".equals(qq.getText().toString())));
		// A new SetAct reads the stored binding, so the qq button starts as "取消绑定".
		set = Robolectric.buildActivity(SetAct.class).setup().get();
		Button qq2 = set.findViewById(R.id.qqbtn);
		assertEquals("取消绑定", qq2.getText());
		qq2.performClick();
		assertEquals("立即绑定", qq2.getText());
		assertFalse(new UserDB(ctx).is()[1]);
	}

	/** The note's details screen, opened as the note list opens it, and its share button. */
	private ShareAct shareNote() {
		// Details must have set Constant.UPIMG before the share button is used, so the test waits
		// for it.
		DetailsAct details = Robolectric.buildActivity(DetailsAct.class, new Intent().putExtra("id", 0)).setup().get();
		Phone.until(() -> Constant.UPIMG != null);
		details.findViewById(R.id.detailShare).performClick();
		return Phone.next(ShareAct.class);
	}

	/** A row of the settings tab, tapped; returns the screen it opens. */
	private <T extends Activity> T settings(int row, Class<T> opens) {
		main.findViewById(R.id.main_set).performClick();
		((EvvilixNoteAct) main).getLocalActivityManager().getActivity("system").findViewById(row).performClick();
		return Phone.next(opens);
	}

	/** Logs in with an account the server knows, then waits for the sync that follows. */
	private void logIn(Activity bin) {
		try {
			// Signs the account up first, so the login below finds it. Any failure of the request
			// is turned into a test failure.
			new BinNet(ctx).key("{\"key\":\"signup\",\"condition\":{\"username\":\"share@example.cn\",\"password\":\"pw1234\",\"nickname\":\"酒友\"},\"limit\":\"1\"}");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		((EditText) bin.findViewById(R.id.bin_eameil)).setText("share@example.cn");
		((EditText) bin.findViewById(R.id.bin_password)).setText("pw1234");
		bin.findViewById(R.id.bin_login).performClick();
		// DOWNFLAG is checked alongside USERFLAG, so the test waits until the sync after the login
		// has finished as well.
		assertTrue(Phone.until(() -> Constant.USERFLAG && Constant.DOWNFLAG));
	}

	/** The sign-in page reaches the callback URL in the WebView. */
	private static void callBack(AuthorizationAct auth) {
		WebView web = auth.findViewById(R.id.authorizationView);
		assertTrue(Phone.until(() -> shadowOf(web).getLastLoadedUrl() != null));
		String url = shadowOf(web).getLastLoadedUrl();
		// The shadow only records the loaded URL, so the client's onPageStarted is called with it
		// by hand, as though the page had reached the callback.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	private static Intent started() {
		// A one-slot array lets the lambda store the intent it found while polling.
		Intent[] next = new Intent[1];
		Phone.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String text(SharEditAct edit) {
		return ((EditText) edit.findViewById(R.id.shareValue)).getText().toString();
	}

	private static void send(SharEditAct edit, String toast) {
		// Clears earlier toasts so that an older toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		edit.findViewById(R.id.share_ok).performClick();
		assertTrue(toast, Phone.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}
}
