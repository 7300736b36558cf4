/*
 * Runs the app's sync code against StubServer, an HTTP server started in setUp and stopped in
 * tearDown, with the phone on Wi-Fi, storage mounted and a first-launch database. ESWINEHANDLER is
 * replaced by a main-looper handler that records each message's arg1 in sent, so tests can wait
 * with Phone.until for codes such as 251 and 255. Sign-up and login go through BinNet. The long
 * test uploads notes with LogicThread 16 and ManyThread, then brings them back with DownThread.
 * The others cover failing link requests during deletes, a picture that fails to download, and a
 * failed download with no main screen.
 */
package com.evvilix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ClassInfo;
import com.evvilix.Info.DeletClassInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.SelectInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.In_DB;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;
import com.evvilix.Phone;
import com.evvilix.stub.StubServer;
import com.evvilix.tools.UserDB;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cloud calls of the first commit against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerSyncTest {

	/**
	 * Filled on the main looper only, whenever Phone.until idles it, and read on the test thread
	 * between those idles.
	 */
	private final List<Integer> sent = new ArrayList<Integer>();
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		Phone.network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constant.CTX = ctx;
		// Constant holds the app's global state, which outlives a test, so every field the sync
		// reads is set afresh.
		Constant.CODE = "123456789";
		Constant.VERSION = "0";
		Constant.USERFLAG = false;
		Constant.USERID = "-1";
		Constant.USERMID = null;
		Constant.USERLIST = null;
		Constant.DOWNFLAG = true;
		// The download gathers its results into these lists, so each one starts empty.
		Constant.FWQBASIC = new ArrayList<BasicInfo>();
		Constant.FWQTAG = new ArrayList<TagInfo>();
		Constant.FWQRE = new ArrayList<RelationInfo>();
		Constant.FWQIMG = new ArrayList<ImgInfo>();
		Constant.ESWINEHANDLER = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.arg1);
			}
		};
		// the first launch (LoginAct, arg1 3)
		Phone.database();
		StubServer.appVersion = "1.0";
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		Constant.ESWINEHANDLER = null;
	}

	@Test
	public void signUpThenLoginAndWrongPasswordRefused() throws Exception {
		// The password contains a quote, to check that the JSON quoting carries it through to the
		// server.
		JSONObject up = signup("a@b.cn", "pw\"1", "酒友");
		assertEquals("1", up.getString("status"));
		String mid = up.getJSONObject("data").getString("mid");
		assertEquals("酒友", up.getJSONObject("data").getString("member_nick"));
		// A second sign-up with the same email is refused with status "0".
		assertEquals("0", signup("a@b.cn", "x", "y").getString("status"));

		JSONObject in = login("a@b.cn", "pw\"1");
		assertEquals("1", in.getString("status"));
		assertEquals(mid, in.getJSONObject("data").getString("mid"));
		assertEquals("a@b.cn", in.getJSONObject("data").getString("username"));

		// The same account with the quote left out of the password is refused, and a non-empty
		// message comes with it.
		JSONObject wrong = login("a@b.cn", "pw1");
		assertEquals("0", wrong.getString("status"));
		assertFalse(wrong.getString("message").isEmpty());
	}

	@Test
	public void notesGoUpThenComeBackPageByPage() throws Exception {
		// signed up and kept as RegisterAct.setUser does
		Constant.USERMID = signup("c@d.cn", "pw", "c").getJSONObject("data").getString("mid");
		// The local user row id becomes USERID, while the server's mid stays in USERMID.
		Constant.USERID = "" + new In_DB().setUser("c@d.cn", "pw", Constant.USERMID);
		UserInfo user = new UserInfo();
		user.setId(Constant.USERID);
		Constant.USERLIST = new ArrayList<UserInfo>(Arrays.asList(user));
		Constant.USERFLAG = true;

		// a tag as AddTagAct adds it, a picture, six notes as BasicAct.save adds them
		long now = System.currentTimeMillis();
		TagInfo tag = new TagInfo();
		tag.setValue("红酒");
		tag.setUser(Constant.USERID);
		// Time in milliseconds, version in seconds (now / 1000).
		tag.setTime("" + now);
		tag.setVersion("" + now / 1000);
		tag.setTag_id("0");
		tag.setStatus("1");
		new LogicThread(null, 0, false, new ArrayList<Object>(Arrays.asList(tag))).run();
		Bitmap pic = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.RED);
		// PNG bytes are written under a .jpg name; the later check decodes what the server
		// returns, and decoding goes by content, not by name.
		try (FileOutputStream out = new FileOutputStream(Constant.IMGPATH + "big/pic1.jpg")) {
			pic.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int i = 0; i < 6; i++) {
			BasicInfo note = new BasicInfo();
			note.setSmall("0");
			note.setChina("干红" + i);
			note.setEnglish("Red " + i);
			note.setScroe("4.0");
			note.setYear("2010");
			note.setDesc("好");
			// Each note's time is one millisecond earlier than the one before.
			note.setTime("" + (now - i));
			note.setVersion("" + now / 1000);
			note.setUser(Constant.USERID);
			note.setStatus("1");
			note.setImg(i == 0 ? "pic1.jpg" : "");
			ManyInfo many = new ManyInfo();
			many.setInfo(note);
			many.setImgList(new ArrayList<ImgInfo>());
			many.setTagList(new ArrayList<RelationInfo>());
			// Only the first note gets a picture and a tag link.
			if (i == 0) {
				ImgInfo img = new ImgInfo();
				img.setAccess("pic1.jpg");
				img.setNoteid("0");
				img.setNote_id("0");
				img.setVersion(note.getVersion());
				img.setStatus("1");
				many.getImgList().add(img);
				RelationInfo re = new RelationInfo();
				// tag.getId() is the local id that case 0 set on the tag.
				re.setLable(tag.getId());
				re.setTag_id("0");
				re.setNoteid("0");
				re.setNote_id("0");
				re.setVersion(note.getVersion());
				re.setStatus("1");
				many.getTagList().add(re);
			}
			new LogicThread(null, 4, false, new ArrayList<Object>(Arrays.asList(many))).run();
		}

		// the upload as EvvilixNoteAct runs it: LogicThread 16, arg1 100, ManyThread
		SelectInfo[] picked = new SelectInfo[1];
		Handler hand = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				picked[0] = (SelectInfo) msg.obj;
			}
		};
		// Case 16 posts a SelectInfo to hand; idling the main looper delivers it into picked.
		new LogicThread(hand, 16, false, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		// All six notes and the single tag come back in the lists the upload sends.
		assertEquals(6, picked[0].getBList().size());
		assertEquals(1, picked[0].getWTagList().size());
		// Called through run(), so the upload finishes on the test thread before the server rows
		// are read.
		new ManyThread(picked[0].getWList(), picked[0].getBList(), picked[0].getUBList(),
				picked[0].getWTagList(), picked[0].getUpdateTagList()).run();

		List<Map<String, String>> notes = StubServer.rows("note");
		assertEquals(6, notes.size());
		Map<String, String> tagRow = StubServer.rows("tag").get(0), link = StubServer.rows("tagnote").get(0),
				image = StubServer.rows("image").get(0);
		assertEquals("红酒", tagRow.get("name"));
		assertEquals(tagRow.get("tag_id"), link.get("tag_id"));
		assertEquals(link.get("note_id"), image.get("note_id"));
		assertEquals("pic1", image.get("image_name"));
		// The image row's id gives its URL under /img/; decoding it shows the uploaded bytes are
		// the 40 by 30 red picture.
		Bitmap served = BitmapFactory.decodeStream(new URL(StubServer.HOST + "/img/" + image.get("img_id")).openStream());
		assertEquals(40, served.getWidth());
		assertEquals(Color.RED, served.getPixel(3, 3));

		// ManyDBThread stores the ids, VertionThread the version, LogicThread 25 the user's version
		assertTrue(Phone.until(() -> sent.contains(251) && !"0".equals(Constant.VERSION)));
		// column reads through DBThreadPool, so the query waits its turn behind the app's own
		// writes.
		assertTrue(Phone.until(() -> Constant.VERSION.equals(column("select TB_VERSION from user where TB_ID = '" + Constant.USERID + "'").get(0))));
		assertTrue(Long.parseLong(Constant.VERSION) >= now / 1000);
		assertEquals(Constant.VERSION, new UserDB(ctx).OUTDB("version"));
		HashSet<String> ids = new HashSet<String>();
		for (Map<String, String> n : notes)
			ids.add(n.get("note_id"));
		// Each local note now holds the server's note_id in TB_SMALL.
		assertEquals(ids, new HashSet<String>(column("select TB_SMALL from basic where TB_USER = '" + Constant.USERID + "'")));
		assertEquals(Arrays.asList(tagRow.get("tag_id")), column("select TB_NOTEID from label where TB_ID = '" + tag.getId() + "'"));
		// The picture row holds the server's img_id and note_id; the relationship row below holds
		// tagnote_id, note_id and tag_id in the same way.
		assertEquals(Arrays.asList(image.get("img_id") + "," + image.get("note_id")),
				column("select TB_NOTEID || ',' || TB_NOTE_ID from img where TB_ACCESS = 'pic1.jpg'"));
		assertEquals(Arrays.asList(link.get("tagnote_id") + "," + link.get("note_id") + "," + link.get("tag_id")),
				column("select TB_NOTEID || ',' || TB_NOTE_ID || ',' || TB_TAG_ID from relationship"));

		// DownThread brings them back, past the first page of five
		sent.clear();
		// Six notes are more than the first page of five, so the full count shows DownThread reads
		// past that page.
		new DownThread("0").run();
		// UPFlag set true marks the download as finished.
		assertTrue(Constant.UPFlag);
		assertEquals(6, Constant.FWQBASIC.size());
		HashSet<String> back = new HashSet<String>();
		for (BasicInfo b : Constant.FWQBASIC)
			back.add(b.getSmall());
		assertEquals(ids, back);
		assertEquals(1, Constant.FWQTAG.size());
		assertEquals("红酒", Constant.FWQTAG.get(0).getValue());
		assertEquals(tagRow.get("tag_id"), Constant.FWQTAG.get(0).getTag_id());
		assertEquals(1, Constant.FWQRE.size());
		assertEquals(link.get("tagnote_id"), Constant.FWQRE.get(0).getNoteid());
		assertEquals(link.get("note_id"), Constant.FWQRE.get(0).getNote_id());
		assertEquals(1, Constant.FWQIMG.size());
		assertEquals("pic1.jpg", Constant.FWQIMG.get(0).getAccess());
		assertEquals(image.get("img_id"), Constant.FWQIMG.get(0).getNoteid());
		assertEquals(StubServer.HOST + "/img/" + image.get("img_id"), Constant.FWQIMG.get(0).getImgurl());
		// LogicThread 14 compares them with the local rows and reports 255
		assertTrue(Phone.until(() -> sent.contains(255)));
	}

	@Test
	public void deletesTheServerTookStayTakenWhenALinkRequestFails() throws Exception {
		// a server that takes note and tag deletes but fails each tag link's with a 500
		StubServer.stop();
		// Binds port 80 on the host the app's requests go to, so StubServer is stopped first and
		// started again in finally.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.vendor.example"), 80), 0);
		server.createContext("/", ex -> {
			// The request body is read in full before answering, so the client's upload completes.
			ex.getRequestBody().readAllBytes();
			// Every other path answers errno "0" with rst "7".
			byte[] ok = "{\"errno\":\"0\",\"rst\":\"7\"}".getBytes();
			if (ex.getRequestURI().getPath().endsWith("update_tagnote_to_clouds")) {
				ex.sendResponseHeaders(500, -1);
			} else {
				ex.sendResponseHeaders(200, ok.length);
				ex.getResponseBody().write(ok);
			}
			ex.close();
		});
		server.start();
		try {
			BasicInfo note = new BasicInfo();
			note.setSmall("5");
			note.setTime("1400000000000");
			RelationInfo re = new RelationInfo();
			re.setNoteid("6");
			re.setTag_id("7");
			re.setNote_id("5");
			ManyInfo many = new ManyInfo();
			many.setInfo(note);
			many.setTagList(new ArrayList<RelationInfo>(Arrays.asList(re)));
			// After case 2 the link ends with status "0" and the note with status "1" and a
			// version other than "0", even though the link request got a 500.
			new DBThread(many, 2).run();
			assertEquals("0", re.getStatus());
			assertEquals("1", note.getStatus());
			assertFalse("0".equals(note.getVersion()));

			ClassInfo tag = new ClassInfo();
			tag.setNot_id("7");
			tag.setValue("红酒");
			DeletClassInfo link = new DeletClassInfo();
			link.setNoteid("5");
			link.setTagid("7");
			link.setTnid("6");
			// DCRELATION lists the links of the tag deleted in case 5; its one link request fails,
			// yet the tag ends with status "1".
			Constant.DCRELATION = new ArrayList<DeletClassInfo>(Arrays.asList(link));
			many = new ManyInfo();
			many.setClassinfo(tag);
			new DBThread(many, 5).run();
			assertEquals("1", tag.getStatus());
		} finally {
			server.stop(0);
			StubServer.start();
		}
	}

	@Test
	public void aPictureThatFailsToComeIsNotSavedAndNeedsNoMainScreen() throws Exception {
		ImgInfo img = new ImgInfo();
		img.setFlag(0);
		img.setAccess("gone.jpg");
		// A URL whose picture StubServer does not deliver.
		img.setImgurl(StubServer.HOST + "/img/404");
		Constant.FWQIMG = new ArrayList<ImgInfo>(Arrays.asList(img));
		Constant.UPFlag = true;
		// No main screen handler, so DownImgThread must finish without one.
		Constant.ESWINEHANDLER = null;
		new DownImgThread(ctx).run();
		assertFalse(new File(Constant.IMGPATH + "TempImg/gone.jpg").exists());
	}

	@Test
	public void aFailedDownloadWithNoMainScreenToastsFromTheMainThread() throws Exception {
		// no account for the mid, so the first page fails
		Constant.ESWINEHANDLER = null;
		Throwable[] died = new Throwable[1];
		Thread down = new DownThread("0");
		// An exception on the thread is captured here instead of ending the run; after join none
		// is expected, UPFlag stays false, and the toast shows once the main looper runs.
		down.setUncaughtExceptionHandler((t, e) -> died[0] = e);
		down.start();
		down.join();
		assertNull(died[0]);
		assertFalse(Constant.UPFlag);
		assertTrue(Phone.until(() -> "同步失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	private JSONObject signup(String email, String pwd, String name) throws Exception {
		// RegisterAct.HttpTask
		String keyData = "{\"key\":\"signup\",\"condition\":{\"username\":" + JSONObject.quote(email.trim())
				+ ",\"password\":" + JSONObject.quote(pwd.trim()) + "," + "\"nickname\":"
				+ JSONObject.quote(name.trim()) + "},\"limit\":\"1\"}";
		// The reply text from BinNet.key is parsed as JSON for the assertions.
		return new JSONObject(new BinNet(ctx).key(keyData));
	}

	private JSONObject login(String email, String pwd) throws Exception {
		// BinAct.HttpTask
		JSONObject condition = new JSONObject();
		// Here the values go in as given, with no trim as in signup.
		condition.put("username", email);
		condition.put("password", pwd);
		JSONObject keydata = new JSONObject();
		keydata.put("key", "login");
		keydata.put("condition", condition);
		keydata.put("limit", "1");
		return new JSONObject(new BinNet(ctx).key(keydata.toString()));
	}

	/** Column 0 of a query, read on the database pool so that it takes turns with the app's own work. */
	private static List<String> column(String sql) {
		// The query runs inside a FutureTask so its result can come back to the test thread; get
		// waits up to 20 seconds, and any failure or timeout becomes an AssertionError.
		FutureTask<List<String>> task = new FutureTask<List<String>>(() -> new Select_DB().getbasicid(sql));
		DBThreadPool.execute(new Thread(task));
		try {
			return task.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
