/*
 * Drives the notes tab and the search screen under Robolectric. setUp clears the static Constant
 * fields, calls Phone.on and Phone.database, then saves three notes through LogicThread task 4.
 * start runs tasks 8 and 7 on the test thread before building the main screen, so the notes are
 * already loaded when the tabs are created. Each test reads the grouped list by flattening its
 * adapter with groups, then opens a note, deletes it, and checks that the list, the database, the
 * picture folder and the tag count all drop it.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilix.Phone;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ClassInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.db.Img_SDcard;
import com.evvilix.db.In_DB;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;
import com.evvilix.db.UpdateDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The notes tab (grouped list, details, big picture, delete) and search, driven from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {

	/**
	 * Tasting-card JSON with one category holding one type entry. Only the Lafite note stores it;
	 * the other notes save an empty card.
	 */
	private static final String CARD = "[{\"categoryId\":\"1\",\"categoryName\":\"外观\",\"category\":"
			+ "[{\"type_name\":\"颜色\",\"type_content_id\":\"3\",\"touchValue\":\"5\"}]}]";

	/**
	 * Kept as a controller rather than an activity so the test can pause and resume the main
	 * screen around the details screen.
	 */
	private ActivityController<EvvilixNoteAct> main;
	/**
	 * The notes tab, hosted in the main screen's LocalActivityManager under the id "notlist".
	 */
	private NotListAct notes;

	/** First launch as LoginAct does it, then three notes saved in two months. */
	@Before
	public void setUp() throws Exception {
		// Constant holds its state in static fields that outlive a test in the same JVM, so lists,
		// flags and handlers from an earlier test would leak in without this reset.
		Constant.close();
		Constant.CTX = RuntimeEnvironment.getApplication();
		Constant.NOTELIST = Constant.SEARCHLIST = Constant.CLASSLIST = null;
		Constant.USERFLAG = false;
		// save copies this into each note's user field, so the notes saved in setUp belong to user
		// "-1".
		Constant.USERID = "-1";
		Constant.CAFLAG = false;
		Constant.ESWINEHANDLER = null;
		Phone.on();
		Phone.database();
		// These updates write the current LIEPATH into image row 5 and basic row 1. They must run
		// before LIEPATH is nulled on the next lines.
		new UpdateDB().UpDB1("update img set TB_ACCESS = '" + Constant.LIEPATH + "' where TB_ID = '5'");
		new UpdateDB().UpDB1("update basic set TB_IMG = '" + Constant.LIEPATH + "' where TB_ID = '1'");
		Constant.LIEPATH = null;
		// The tag id returned here is linked only to the Lafite note, which is why the tag tab
		// later counts one note and then zero.
		String tagId = Phone.tag("波尔多");
		// The times are epoch milliseconds. 1358251200000 falls in January 2013, and the other two
		// fall in March 2013, so the three notes form two month groups.
		save("Lafite", "拉菲", "1358251200000", CARD, tagId, "a.jpg", "b.jpg");
		save("Latour", "拉图", "1362916800000", "", null);
		save("Margaux", "玛歌", "1363780800000", "", null);
	}

	/** The notes loaded as LoginAct loads them, then the main screen. */
	private void start() {
		// run() is called directly, not start(), so both loads finish on the test thread before
		// the activity is built.
		new LogicThread(null, 8, false, null).run();
		new LogicThread(null, 7, false, null).run();
		main = Robolectric.buildActivity(EvvilixNoteAct.class).setup();
		notes = (NotListAct) main.get().getLocalActivityManager().getActivity("notlist");
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void noteOpensShowsItsPictureAndIsDeleted() {
		start();
		// Each header reads year, month and note count, and the children are the English names.
		// The newer Margaux comes before Latour, and Sample Note exists before the three saves.
		ExpandableListView list = notes.findViewById(R.id.notlist_e);
		assertEquals("2013年03月(02篇):Margaux,Latour;2013年01月(01篇):Lafite;2012年12月(01篇):Sample Note;",
				groups(list));
		main.get().findViewById(R.id.main_tag).performClick();
		ListView tags = main.get().getLocalActivityManager().getActivity("class").findViewById(R.id.classList);
		// The tag list is filled asynchronously, so the test waits for its single row before
		// reading the count.
		Phone.until(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);
		assertEquals("1", ((ClassInfo) tags.getAdapter().getItem(0)).getCount());
		main.get().findViewById(R.id.main_note).performClick();

		// The packed position for group 1, child 0 is the January 2013 group's only note, Lafite.
		// getFlatListPosition turns it into the index that performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		DetailsAct details = Phone.next(DetailsAct.class);
		// The main screen is paused while details is in front, so the resume further down goes
		// through its return path.
		main.pause();
		assertEquals("Lafite", text(details, R.id.detailCname));
		assertEquals("拉菲", text(details, R.id.detailEname));
		// These labels come from the year "2005" and price "3000" that save sets on every note.
		assertEquals("年       份: 2005", text(details, R.id.detailYear));
		assertEquals("价       格: ￥ 3000", text(details, R.id.detailPrice));
		assertEquals("Pauillac(波雅克)", text(details, R.id.detailRegion_content));
		assertEquals("Merlot(梅洛);", text(details, R.id.detailGrape_text));
		assertEquals("好喝", text(details, R.id.detailDesc));
		// Lafite has two pictures, a.jpg and b.jpg. The second picture view appears once loading
		// finishes, and the third stays hidden.
		assertTrue(details.findViewById(R.id.imageView2).isShown());
		assertTrue(Phone.until(() -> details.findViewById(R.id.detailImg2).isShown()));
		assertFalse(details.findViewById(R.id.detailImg3).isShown());

		details.findViewById(R.id.detailImg2).performClick();
		BigImgAct big = Phone.next(BigImgAct.class);
		assertTrue(Phone.until(() -> big.findViewById(R.id.bigimg_img).getVisibility() == View.GONE));
		big.finish();

		details.findViewById(R.id.detailDelete).performClick();
		// Confirms the delete dialog that the delete button raises.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Four notes (Sample Note plus the three saved) drop to three.
		assertTrue(Phone.until(() -> Constant.NOTELIST.size() == 3));
		main.resume();
		// The list is rebuilt after resume, so the test waits until only two groups remain before
		// comparing the text.
		Phone.until(() -> groups(list).split(";").length == 2);
		assertEquals("2013年03月(02篇):Margaux,Latour;2012年12月(01篇):Sample Note;", groups(list));
		assertNull(new Select_DB().getWBasic("select * from basic where TB_ENGLISH = 'Lafite'"));
		// The picture files are removed along with the note; the big folder is the one checked.
		assertFalse(new File(Constant.IMGPATH + "big/a.jpg").exists());
		main.get().findViewById(R.id.main_tag).performClick();
		// With Lafite gone, the tag's count falls from "1" to "0".
		assertTrue(Phone.until(() -> "0".equals(((ClassInfo) tags.getAdapter().getItem(0)).getCount())));
	}

	@Test
	public void searchFindsByNameOpensAndDropsDeleted() {
		start();
		// logged in, as BinAct leaves it: the user bound, the local notes moved to that user
		new In_DB().setUser("amy@example.com", "secret", "7");
		// Task 8 followed by 23 reproduces the state the existing comment describes, before search
		// opens.
		new LogicThread(null, 8, false, null).run();
		new LogicThread(null, 23, false, null).run();
		notes.findViewById(R.id.main_search).performClick();
		SearchAct search = Phone.next(SearchAct.class);
		ExpandableListView list = search.findViewById(R.id.search_e);
		EditText value = search.findViewById(R.id.search_value);
		// "La" matches Lafite and Latour but neither Margaux nor Sample Note, giving one hit in
		// each month group.
		value.setText("La");
		assertTrue(Phone.until(() -> groups(list).equals("2013年03月(01篇):Latour;2013年01月(01篇):Lafite;")));

		// Child 0 of group 1 in the search list is Lafite.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		DetailsAct details = Phone.next(DetailsAct.class);
		assertEquals("Lafite", text(details, R.id.detailCname));
		details.findViewById(R.id.detailDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The search results drop the deleted hit without the query being typed again.
		assertTrue(Phone.until(() -> groups(list).equals("2013年03月(01篇):Latour;")));
		assertEquals(3, Constant.NOTELIST.size());
		// The query checks only rows with TB_STATUS above 0, so a Lafite row left behind with a
		// lower status still passes.
		assertNull(new Select_DB().getWBasic("select * from basic where TB_ENGLISH = 'Lafite' and TB_STATUS > 0"));

		// the box emptied: the old hits go with the text
		value.setText("");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", groups(list));

		// A query with no match leaves the list with no groups, so groups returns the empty
		// string.
		value.setText("zzz");
		assertTrue(Phone.until(() -> groups(list).isEmpty()));
	}

	@Test
	public void firstNoteFromTheEmptyTabIsListedOnce() {
		// a bound user who has no notes yet: the tab starts empty
		new In_DB().setUser("amy@example.com", "secret", "7");
		start();
		// No notes are visible yet, so the main screen has not created the notes tab.
		assertNull(main.get().getLocalActivityManager().getActivity("notlist"));
		save("Petrus", "柏图斯", "1363780800000", "", null);
		// The first saved note makes the main screen create the notes tab.
		assertTrue(Phone.until(() -> main.get().getLocalActivityManager().getActivity("notlist") != null));
		ExpandableListView list = main.get().getLocalActivityManager().getActivity("notlist").findViewById(R.id.notlist_e);
		// Runs the list updates posted to the main looper before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2013年03月(01篇):Petrus;", groups(list));
		// the list rebuilt on 701 is put back in place of the one shown
		Constant.ESWINEHANDLER.obtainMessage(0, 701, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one child shows the rebuilt list replaced the old one rather than being added
		// beside it.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.main_view)).getChildCount());

		// the list laid out anew (arg1 12): the new views show the note, their buttons work
		Message relayout = new Message();
		relayout.arg1 = 12;
		Constant.NOTLISTHAND.sendMessage(relayout);
		shadowOf(Looper.getMainLooper()).idle();
		// Fetched again because the relayout creates new views; this local variable hides the
		// field of the same name.
		NotListAct notes = (NotListAct) main.get().getLocalActivityManager().getActivity("notlist");
		assertEquals("2013年03月(01篇):Petrus;", groups(notes.findViewById(R.id.notlist_e)));
		// The search button on the new views still opens SearchAct, so the new buttons are wired.
		notes.findViewById(R.id.main_search).performClick();
		Phone.next(SearchAct.class);
	}

	/** Saves a note as BasicAct does (LogicThread 4), its pictures stored through Img_SDcard. */
	private void save(String english, String china, String time, String card, String tagId, String... pictures) {
		BasicInfo info = new BasicInfo();
		info.setEnglish(english);
		info.setChina(china);
		info.setYear("2005");
		// setScroe is the bean's own spelling for the score field.
		info.setScroe("4.5");
		info.setDesc("好喝");
		info.setTag("");
		info.setAdress("");
		info.setTime(time);
		info.setSmall("0");
		// The first picture name, or an empty string for a note without pictures, becomes the
		// note's main image.
		info.setImg(pictures.length > 0 ? pictures[0] : "");
		info.setCountryId("1");
		info.setCountry("法国");
		info.setCityId("1002");
		info.setCity("Pauillac(波雅克)");
		info.setGrape("Merlot(梅洛);");
		info.setCardname(card);
		info.setPrice("3000");
		info.setUser(Constant.USERID);
		// The version is the first ten digits of the millisecond time, i.e. seconds. For example
		// "1358251200000" gives "1358251200".
		info.setVersion(time.substring(0, 10));
		info.setStatus("1");
		List<ImgInfo> imgs = new ArrayList<ImgInfo>();
		for (String name : pictures) {
			// One small bitmap is written under the same name into each of Img_SDcard's three
			// folders, 0 to 2. The delete test later checks the big folder.
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			for (int folder = 0; folder < 3; folder++)
				new Img_SDcard().setImg(bitmap, folder, name);
			ImgInfo img = new ImgInfo();
			img.setAccess(name);
			img.setNoteid("0");
			img.setNote_id("0");
			img.setVersion(info.getVersion());
			img.setStatus("1");
			imgs.add(img);
		}
		List<RelationInfo> tags = new ArrayList<RelationInfo>();
		if (tagId != null) {
			RelationInfo re = new RelationInfo();
			re.setLable(tagId);
			re.setTag_id("0");
			re.setNoteid("0");
			re.setNote_id("0");
			re.setVersion(info.getVersion());
			re.setStatus("1");
			tags.add(re);
		}
		ManyInfo many = new ManyInfo();
		many.setInfo(info);
		many.setImgList(imgs);
		many.setTagList(tags);
		// The handler is on the main looper, and run() executes the save synchronously on the test
		// thread.
		new LogicThread(new Handler(Looper.getMainLooper()), 4, false, new ArrayList<Object>(Arrays.asList(many))).run();
	}

	/** Group headers as the list shows them, each with its notes' English names. */
	private static String groups(ExpandableListView list) {
		// Builds a string like "2013年01月(01篇):Lafite;". Commas separate the children, a semicolon
		// ends each group, and an adapter with no groups gives "".
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// The header text comes from each group view's mumtextView, so the string matches what
			// the list shows.
			out.append(((TextView) adapter.getGroupView(g, true, null, list).findViewById(R.id.mumtextView)).getText()).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				out.append(c > 0 ? "," : "").append(((BasicInfo) adapter.getChild(g, c)).getEnglish());
			out.append(';');
		}
		return out.toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
