package com.evvilix.note;

import static com.evvilix.note.AccountJobTest.query;
import static com.evvilix.note.AccountJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Phone;
import com.evvilix.db.Select_DB;
import com.evvilix.stub.StubServer;
import com.evvilix.time.PhoneTime;
import com.evvilix.tools.UpTime;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The sync jobs through the screens, between two installs that share the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncJobTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Phone.on();
		AccountJobTest.signup("s@t.cn", "secret1");
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void notesGoUpComeBackToASecondInstallAndItsChangesReachTheFirst() throws Exception {
		Phone.network(ConnectivityManager.TYPE_WIFI);
		// install A: two notes written before logging in, one with a tag and a picture
		SystemsetAct set = AccountJobTest.settings();
		AddTagAct addTag = Robolectric.buildActivity(AddTagAct.class).setup().get();
		text(addTag, R.id.addtag_value, "红酒");
		addTag.getWindow().getDecorView().findViewWithTag(R.id.addtag_ok).performClick();
		Bitmap pic = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.RED);
		for (String dir : new String[] { "big/", "img/", "small/" })
			try (FileOutputStream out = new FileOutputStream(Constant.IMGPATH + dir + "p1.jpg")) {
				pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		note("干红一号", true);
		note("干红二号", false);
		logIn(set);
		assertTrue(Phone.until(() -> StubServer.rows("tagnote").size() == 1 && synced()));
		assertEquals(2, StubServer.rows("note").size());
		assertEquals("红酒", StubServer.rows("tag").get(0).get("name"));
		Map<String, String> image = StubServer.rows("image").get(0);
		assertEquals(image.get("note_id"), StubServer.rows("tagnote").get(0).get("note_id"));
		String one = query("select TB_SMALL from basic where TB_CHINA = '干红一号'"),
				two = query("select TB_SMALL from basic where TB_CHINA = '干红二号'");
		assertEquals(image.get("note_id"), one);

		// install B logs in to the same account and gets them back
		swap("A", "-");
		set = AccountJobTest.settings();
		logIn(set);
		assertTrue(Phone.until(() -> synced() && Constant.NOTELIST != null && Constant.NOTELIST.size() == 3));
		assertEquals("红酒", query("select label.TB_VALUE from label, relationship, basic where label.TB_ID = TB_LABLE"
				+ " and basic.TB_ID = TB_BASIC and TB_SMALL = '" + one + "'"));
		String file = query("select TB_ACCESS from img where TB_NOTE_ID = '" + one + "'");
		Bitmap back = BitmapFactory.decodeFile(Constant.IMGPATH + "big/" + file);
		assertEquals(40, back.getWidth());
		assertTrue(Color.red(back.getPixel(3, 3)) > 200 && Color.green(back.getPixel(3, 3)) < 50);
		// ... opens and edits the first, deletes the second
		Thread.sleep(1000); // versions are in seconds: a change must come after the last sync's timestamp
		DetailsAct details = details(one);
		details.findViewById(R.id.detailEdit).performClick();
		BasicAct edit = Phone.next(BasicAct.class);
		assertEquals("干红一号", ((TextView) edit.findViewById(R.id.basic_china)).getText().toString());
		text(edit, R.id.basic_china, "干红一号改");
		edit.findViewById(R.id.basic_ok).performClick();
		details = details(two);
		details.findViewById(R.id.detailDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.until(() -> Constant.NOTELIST.size() == 2);
		// ... and syncs now
		set.findViewById(R.id.Synchronization).performClick();
		assertTrue(Phone.until(() -> "0".equals(row(two).get("status")) && synced()));
		assertEquals("干红一号改", row(one).get("cname"));

		// back on install A, a sync now brings both changes
		swap("B", "A");
		set = AccountJobTest.settings();
		assertTrue(Constant.USERFLAG);
		set.findViewById(R.id.Synchronization).performClick();
		assertTrue(Phone.until(() -> synced() && query("select count(*) from basic where TB_SMALL = '" + two + "'").equals("0")));
		assertEquals("干红一号改", query("select TB_CHINA from basic where TB_SMALL = '" + one + "'"));
	}

	@Test
	public void wifiOnlySettingAndLastSyncTime() {
		Phone.network(ConnectivityManager.TYPE_MOBILE);
		SystemsetAct set = AccountJobTest.settings();
		// "Wi-Fi only", the first choice, on mobile data: the login does not sync
		logIn(set);
		assertTrue(Constant.DOWNFLAG && new UpTime(set).OutTime().equals(""));
		assertEquals("立即同步", shown(set, R.id.textView4));
		assertEquals("注册登录立享云同步!", shown(set, R.id.UpTimeText));
		// "Wi-Fi and network": the next login syncs on mobile data, and on Wi-Fi
		set.findViewById(R.id.systemSet03).performClick();
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			Phone.network(type);
			set.findViewById(R.id.systemtSet01).performClick();
			Phone.next(SetAct.class).findViewById(R.id.esbtn).performClick();
			String last = new UpTime(set).OutTime();
			note("登出后" + type, false);
			logIn(set);
			assertTrue(Phone.until(() -> !last.equals(new UpTime(set).OutTime()) && synced()));
		}
		// the notes written while logged out went up with the login's sync
		assertEquals(2, StubServer.rows("note").stream().filter(r -> String.valueOf(r.get("cname")).startsWith("登出后")).count());
		// the time of the last sync on the settings tab
		assertTrue(Phone.until(() -> shown(set, R.id.UpTimeText).equals("上次同步时间:")));
		assertEquals(new PhoneTime().getDay(Long.valueOf(new UpTime(set).OutTime())), shown(set, R.id.UpTimeText_get));
		assertTrue(System.currentTimeMillis() - Long.valueOf(new UpTime(set).OutTime()) < 20000);
	}

	private static String shown(SystemsetAct set, int id) {
		return ((TextView) set.findViewById(id)).getText().toString();
	}

	/** A new note saved from its screen, with the tag and picture the pickers would hand it. */
	private void note(String name, boolean tagged) {
		BasicAct basic = Robolectric.buildActivity(BasicAct.class).setup().get();
		text(basic, R.id.basic_china, name);
		if (tagged) {
			basic.findViewById(R.id.basicClass).performClick();
			Constant.TAGLIST = AccountJobTest.pool(() -> new Select_DB().getTag("select * from label"));
			Constant.BIGLIST = new ArrayList<String>(Arrays.asList("p1.jpg"));
		}
		basic.findViewById(R.id.basic_ok).performClick();
		Phone.until(() -> query("select count(*) from basic where TB_CHINA = '" + name + "'").equals("1"));
	}

	private void logIn(SystemsetAct set) {
		set.findViewById(R.id.systemtSet01).performClick();
		BinAct bin = Phone.next(BinAct.class);
		text(bin, R.id.bin_eameil, "s@t.cn");
		text(bin, R.id.bin_password, "secret1");
		bin.findViewById(R.id.bin_login).performClick();
		assertTrue(Phone.until(bin::isFinishing));
	}

	/** The details screen of a note, opened from the list. */
	private DetailsAct details(String small) {
		int i = 0;
		while (!Constant.NOTELIST.get(i).getSmall().equals(small))
			i++;
		return Robolectric.buildActivity(DetailsAct.class, new Intent(ctx, DetailsAct.class).putExtra("id", i)).setup().get();
	}

	/** A sync has run to its end: the version the server handed out is stored for the user. */
	private static boolean synced() {
		return Constant.DOWNFLAG && !"0".equals(Constant.VERSION) && Constant.USERID != null
				&& Constant.VERSION.equals(query("select TB_VERSION from user where TB_ID = '" + Constant.USERID + "'"));
	}

	private static Map<String, String> row(String noteId) {
		for (Map<String, String> r : StubServer.rows("note"))
			if (r.get("note_id").equals(noteId))
				return r;
		return null;
	}

	/** Puts this install's files and settings aside as `away` and brings back those put aside as `back`. */
	private void swap(String away, String back) {
		File root = new File(Environment.getExternalStorageDirectory(), "com.evvilix.note");
		root.renameTo(new File(root.getParent(), away));
		new File(root.getParent(), back).renameTo(root);
		for (String name : new String[] { "userdb", "count", "eswinenews" }) {
			SharedPreferences now = ctx.getSharedPreferences(name, 0), stash = ctx.getSharedPreferences(name + back, 0);
			SharedPreferences.Editor put = ctx.getSharedPreferences(name + away, 0).edit(), edit = now.edit().clear();
			for (Map.Entry<String, ?> e : now.getAll().entrySet())
				put.putString(e.getKey(), (String) e.getValue());
			for (Map.Entry<String, ?> e : stash.getAll().entrySet())
				edit.putString(e.getKey(), (String) e.getValue());
			put.commit();
			edit.commit();
		}
	}
}
