/*
 * Drives the account screens as a user under Robolectric: sign-up, log-in with a wrong and then a
 * right password, log-out and back in, password change and the forgotten-password page. Each test
 * starts from settings(), which launches the app and keeps its settings tab in set, and open() and
 * logIn() walk from that tab's account row to the login screen. signup() and login() send JSON
 * requests through BinNet directly, to make or check server accounts outside the UI, while query()
 * reads the app's tables on DBThreadPool. Outcomes are checked in Constant's static fields, the
 * user and basic tables and on-screen labels.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Phone;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.Select_DB;
import com.evvilix.net.BinNet;
import com.evvilix.tools.UserDB;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, run from the settings tab of the started app against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/**
	 * The settings tab of the current launch; its logstate label is read to follow the login
	 * state, and it is replaced whenever a test relaunches through settings().
	 */
	private SystemsetAct set;

	@Before
	public void setUp() throws Exception {
		// Phone is switched on and put on mobile data before settings(), so the launch already
		// runs with both; tearDown switches it off again.
		Phone.on();
		// on mobile data, so that the Wi-Fi-only setting keeps a login from syncing
		Phone.network(ConnectivityManager.TYPE_MOBILE);
		set = settings();
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void signUp() throws Exception {
		// Clicks the settings account row, then the login screen's register button, and returns
		// the registration screen started by it.
		RegisterAct reg = open(R.id.bin_regin, RegisterAct.class);
		text(reg, R.id.reg_eamil, "a@b.cn");
		text(reg, R.id.reg_password, "secret1");
		// touch() sends a bare ACTION_DOWN rather than a click; the name field must read wine_a
		// once the password field has received it.
		touch(reg.findViewById(R.id.reg_password));
		assertEquals("wine_a", ((TextView) reg.findViewById(R.id.reg_name)).getText().toString());
		touch(reg.findViewById(R.id.register));
		SetAct setAct = Phone.next(SetAct.class);
		assertTrue(Constant.USERFLAG);
		assertEquals("wine_a", ((TextView) setAct.findViewById(R.id.esname)).getText().toString());
		// Constant.USERMID must match the mid the server returns for a login with the same address
		// and password, and the same mid is stored as TB_UID in the local user row.
		assertEquals(Constant.USERMID, login("a@b.cn", "secret1").getJSONObject("data").getString("mid"));
		assertEquals(Constant.USERMID, query("select TB_UID from user where TB_ID = '" + Constant.USERID + "'"));
		// the anonymous sample note now belongs to the new user
		assertTrue(Phone.until(() -> Constant.USERID.equals(query("select TB_USER from basic where TB_ID = 1"))));
		// The settings tab updates its logstate label asynchronously, so the label is polled until
		// it reads 已登录.
		assertTrue(Phone.until(() -> "已登录".equals(((TextView) set.findViewById(R.id.logstate)).getText().toString())));

		// the same address again: the server's message in a dialog
		reg = Robolectric.buildActivity(RegisterAct.class).setup().get();
		text(reg, R.id.reg_eamil, "a@b.cn");
		text(reg, R.id.reg_password, "secret2");
		text(reg, R.id.reg_name, "b");
		touch(reg.findViewById(R.id.register));
		// getMessage returns a CharSequence; prefixing "" turns it into a String, so equals can
		// match it.
		assertTrue(Phone.until(() -> "该账号已被注册".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// no server: the progress dialog goes away
		Phone.off();
		touch(reg.findViewById(R.id.register));
		// The progress dialog is up right after the click and must close on its own once the
		// request fails; Phone is switched back on afterwards so the test ends as it began.
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertTrue(Phone.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing()));
		Phone.on();
	}

	@Test
	public void logInWrongPasswordRefused() throws Exception {
		// The account is made on the server only, so the phone has no user row for it before the
		// login below.
		signup("c@d.cn", "secret1");
		BinAct bin = logIn("c@d.cn", "wrong1");
		assertTrue(Phone.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(Constant.USERFLAG);
		// A refused login leaves the login screen open, so the same activity is reused for the
		// retry.
		assertFalse(bin.isFinishing());

		text(bin, R.id.bin_password, "secret1");
		bin.findViewById(R.id.bin_login).performClick();
		assertTrue(Phone.until(bin::isFinishing));
		assertTrue(Constant.USERFLAG);
		assertEquals(login("c@d.cn", "secret1").getJSONObject("data").getString("mid"), Constant.USERMID);
		// TB_BANG reads 1 for the logged-in local user; logOutThenBackIn checks that it drops to 0
		// after logging out.
		assertEquals("1", query("select TB_BANG from user where TB_ID = '" + Constant.USERID + "'"));
	}

	@Test
	public void logOutThenBackIn() throws Exception {
		signup("e@f.cn", "secret1");
		BinAct bin = logIn("e@f.cn", "secret1");
		assertTrue(Phone.until(bin::isFinishing));
		String id = Constant.USERID;
		// Button id 0 means the account row itself leads on: with a user logged in it opens
		// SetAct, whose esbtn logs out.
		SetAct setAct = open(0, SetAct.class);
		setAct.findViewById(R.id.esbtn).performClick();
		assertFalse(Constant.USERFLAG);
		assertEquals("0", query("select TB_BANG from user where TB_ID = '" + id + "'"));
		// Logging out also sets the version entry in UserDB to 0.
		assertEquals("0", new UserDB(setAct).OUTDB("version"));
		assertTrue(Phone.until(() -> "未登录".equals(((TextView) set.findViewById(R.id.logstate)).getText().toString())));

		// the same account again: the phone knows it, no second user row
		bin = logIn("e@f.cn", "secret1");
		assertTrue(Phone.until(bin::isFinishing));
		assertTrue(Constant.USERFLAG);
		assertEquals(id, Constant.USERID);
		// Still one row in user: the second login reuses the row of the first and keeps
		// Constant.USERID.
		assertEquals("1", query("select count(*) from user"));

		// the phone's second account, logged in again and out: started again, it stays logged out
		signup("k@l.cn", "secret1");
		// Each pass logs out and logs the second account in again; logIn runs when the method
		// reference is built, so Phone.until only polls isFinishing of the BinAct it returned.
		for (int i = 0; i < 2; i++) {
			open(0, SetAct.class).findViewById(R.id.esbtn).performClick();
			assertTrue(Phone.until(logIn("k@l.cn", "secret1")::isFinishing));
		}
		open(0, SetAct.class).findViewById(R.id.esbtn).performClick();
		// A relaunch through settings() rebuilds the main screen, so set is reassigned; after the
		// relaunch the flag must still be false.
		set = settings();
		assertFalse(Constant.USERFLAG);
	}

	@Test
	public void changePassword() throws Exception {
		signup("g@h.cn", "secret1");
		assertTrue(Phone.until(logIn("g@h.cn", "secret1")::isFinishing));
		open(0, SetAct.class).findViewById(R.id.setbtnUp).performClick();
		UpPwdAct up = Phone.next(UpPwdAct.class);
		// empty fields are refused before anything is sent
		up.findViewById(R.id.up_ok).performClick();
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());

		text(up, R.id.oldpwd, "wrong1");
		text(up, R.id.newpwd, "secret2");
		text(up, R.id.okpwd, "secret3");
		// so is a confirmation that differs from the new password
		up.findViewById(R.id.up_ok).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		text(up, R.id.okpwd, "secret2");
		up.findViewById(R.id.up_ok).performClick();
		// The local checks pass now, so this wrong old password is only refused once the request
		// has run, hence the polling for the toast.
		assertTrue(Phone.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
		text(up, R.id.oldpwd, "secret1");
		up.findViewById(R.id.up_ok).performClick();
		assertTrue(Phone.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		// login() returns the raw response; its status must read 1 for the new password.
		assertEquals("1", login("g@h.cn", "secret2").getString("status"));
		// the phone's account takes the new password: logging in with it is the same account
		String id = Constant.USERID;
		open(0, SetAct.class).findViewById(R.id.esbtn).performClick();
		assertTrue(Phone.until(logIn("g@h.cn", "secret2")::isFinishing));
		// The local row takes the new password: the same USERID and still a single user row.
		assertEquals(id, Constant.USERID);
		assertEquals("1", query("select count(*) from user"));
	}

	@Test
	public void forgottenPassword() {
		BinAct bin = open(0, BinAct.class);
		bin.findViewById(R.id.binPWD).performClick();
		BackPWD back = Phone.next(BackPWD.class);
		// The recovery screen is a WebView; its last loaded address is compared, and paw_back must
		// close the screen.
		assertEquals("https://accounts.example/member/remember",
				shadowOf((WebView) back.findViewById(R.id.backpwdView)).getLastLoadedUrl());
		back.findViewById(R.id.paw_back).performClick();
		assertTrue(back.isFinishing());
	}

	/** The app from its launcher to the main screen, then its settings tab. */
	static SystemsetAct settings() {
		// Static fields in Constant are not reset by building activities, so the user list and mid
		// are cleared before LoginAct runs.
		Constant.close();
		Constant.USERLIST = null;
		Constant.USERMID = null;
		Robolectric.buildActivity(LoginAct.class).setup();
		// the intro on a first launch, the main screen after
		Phone.until(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().matches(".*\\.(HelpAct|EvvilixNoteAct)");
		});
		EvvilixNoteAct main = Robolectric.buildActivity(EvvilixNoteAct.class).setup().get();
		main.findViewById(R.id.main_set).performClick();
		// After main_set is clicked, the settings tab is the activity that the main screen's
		// LocalActivityManager holds under the id system.
		return (SystemsetAct) main.getLocalActivityManager().getActivity("system");
	}

	/** The account row of the settings tab, then (with a button id) a button of the login screen. */
	private <T extends Activity> T open(int binButton, Class<T> type) {
		set.findViewById(R.id.systemtSet01).performClick();
		// 0 stands for no button: the screen started by the row itself is returned.
		if (binButton == 0)
			return Phone.next(type);
		Phone.next(BinAct.class).findViewById(binButton).performClick();
		return Phone.next(type);
	}

	private BinAct logIn(String email, String pwd) {
		BinAct bin = open(0, BinAct.class);
		text(bin, R.id.bin_eameil, email);
		text(bin, R.id.bin_password, pwd);
		bin.findViewById(R.id.bin_login).performClick();
		return bin;
	}

	static void text(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/**
	 * Only an ACTION_DOWN at (1,1) is sent, with no ACTION_UP, so listeners reacting to a touch
	 * down fire without a click.
	 */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * The request JSON is built by string concatenation, so email and pwd go in as they are; the
	 * result is data.mid of the response, and a response without it throws.
	 */
	static String signup(String email, String pwd) throws Exception {
		return new JSONObject(new BinNet(RuntimeEnvironment.getApplication()).key("{\"key\":\"signup\",\"condition\":{\"username\":\""
				+ email + "\",\"password\":\"" + pwd + "\",\"nickname\":\"n\"},\"limit\":\"1\"}")).getJSONObject("data").getString("mid");
	}

	/**
	 * Unlike signup(), this returns the whole response, for tests that read both status and
	 * data.mid.
	 */
	private static JSONObject login(String email, String pwd) throws Exception {
		return new JSONObject(new BinNet(RuntimeEnvironment.getApplication()).key("{\"key\":\"login\",\"condition\":{\"username\":\""
				+ email + "\",\"password\":\"" + pwd + "\"},\"limit\":\"1\"}"));
	}

	/** Column 0, row 0 of a query. */
	static String query(String sql) {
		// An empty result gives null instead of throwing.
		List<String> col = pool(() -> new Select_DB().getbasicid(sql));
		return col.isEmpty() ? null : col.get(0);
	}

	/** Runs on the database pool, so that it takes turns with the app's own work. */
	static <T> T pool(Callable<T> job) {
		// The FutureTask is handed to the pool inside a Thread object; get waits at most 20
		// seconds, and a timeout, interruption or failure of the job is rethrown as AssertionError
		// so the test fails.
		FutureTask<T> task = new FutureTask<T>(job);
		DBThreadPool.execute(new Thread(task));
		try {
			return task.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
