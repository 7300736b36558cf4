/*
 * Drives the app as a user under Robolectric: setUp launches it through LoginAct and swipes past
 * the intro, and the tests build a note through the editor and its pickers, check it on the
 * details screen, exercise the tasting-phrase screen and the grape limit, and edit a note in
 * place. started() takes each screen the app starts from the application's queue of started
 * intents and checks its class, and open() builds that screen with the intent; tab() fetches
 * screens shown as tabs from their ActivityGroup. The pickers pass their results back through
 * Constant's static fields, and shows() searches visible views for an exact text.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.GrapeInfo;
import com.evvilix.MyView.MyGallery;
import com.evvilix.Phone;
import com.evvilix.db.OpenDb;
import com.evvilix.db.Select_DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start and the note editor, driven as a user from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteEditorTest {

	/**
	 * The main screen reached in setUp; its notes and tag tabs are read through tab().
	 */
	private EvvilixNoteAct main;

	/** A first launch: LoginAct, the intro swiped past its last page, the main screen. */
	@Before
	public void setUp() throws Exception {
		// Constant's statics are not reset by building activities, so the note list, handler and
		// flag left by an earlier test are cleared before the launch.
		Constant.close();
		Constant.NOTELIST = null;
		Constant.ESWINEHANDLER = null;
		Constant.CAFLAG = false;
		Phone.on();
		Robolectric.buildActivity(LoginAct.class).setup();
		// The gallery is moved to page 3, then a down at x 400 and an up at x 50 a tenth of a
		// second later make a leftward swipe, which leads on to the main screen.
		MyGallery gallery = open(HelpAct.class).findViewById(R.id.myGallery1);
		gallery.setSelection(3);
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		main = open(EvvilixNoteAct.class);
		// Not asserted here; the sample row reads the year 2009 followed by the note's names.
		Phone.until(() -> shows(main, "2009Sample Note 示例笔记"));
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void firstLaunchShowsTheSampleAndTheNextSkipsTheIntro() {
		assertTrue(shows(main, "2009Sample Note 示例笔记"));
		// A second launch must go straight to EvvilixNoteAct: open() fails if the next started
		// screen is HelpAct instead.
		Robolectric.buildActivity(LoginAct.class).setup();
		EvvilixNoteAct again = open(EvvilixNoteAct.class);
		assertTrue(Phone.until(() -> shows(again, "2009Sample Note 示例笔记")));
	}

	@Test
	public void newNoteFromEveryPickerIsListedAndShown() {
		click(main, R.id.main_tag);
		// The tag tab's add button opens AddTagAct, whose ok button is found by a view tag holding
		// R.id.addtag_ok rather than by its id.
		click(tab(main, "class"), R.id.classadd);
		AddTagAct add = open(AddTagAct.class);
		((EditText) add.findViewById(R.id.addtag_value)).setText("聚会");
		add.getWindow().getDecorView().findViewWithTag(R.id.addtag_ok).performClick();
		assertTrue(Phone.until(() -> shows(main, "聚会")));
		click(main, R.id.main_note);
		click(tab(main, "notlist"), R.id.main_add);
		// The controller is kept so that pause().resume() can stand for coming back from each
		// picker; the editor's fields are checked only after it.
		ActivityController<BasicAct> editor = Robolectric.buildActivity(BasicAct.class, started(BasicAct.class)).setup();
		BasicAct basic = editor.get();
		((EditText) basic.findViewById(R.id.basic_endlish)).setText("Chateau Test");
		((EditText) basic.findViewById(R.id.basic_china)).setText("测试酒庄");
		((EditText) basic.findViewById(R.id.price_edit)).setText("188");
		((RatingBar) basic.findViewById(R.id.basic_scro)).setRating(4);

		click(basic, R.id.basic_year);
		TimeAct time = open(TimeAct.class);
		View wheel = time.findViewById(R.id.hour);
		long t = SystemClock.uptimeMillis();
		float y = 200;
		// The wheel is dragged upward 5 pixels per step, one second apart, until it has set
		// Constant.YEAR to 2009年, and is then released at the last position.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		while (!"2009年".equals(Constant.YEAR))
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, MotionEvent.ACTION_MOVE, 50, y -= 5, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, y, 0));
		click(time, R.id.time_ok);
		editor.pause().resume();

		click(basic, R.id.city_btn);
		// Row 0 of the country list gives 法国 and row 2 of the eng area tab gives Medoc(梅多克), as
		// the checks below show; pick() also requires each picker to finish.
		pick(open(CityVarieties.class), R.id.city_listInfo, 0);
		click(basic, R.id.areas_btn);
		AreaAct area = open(AreaAct.class);
		pick(tab(area, "eng"), R.id.listInfo, 2);
		area.finish(); // a finished tab closes its group (Robolectric's finish stops at the tab)
		editor.pause().resume();
		assertEquals("法国", text(basic, R.id.city));
		assertEquals("Medoc(梅多克)", text(basic, R.id.areas));

		click(basic, R.id.breed_btn);
		GrapeVarieties grape = open(GrapeVarieties.class);
		((ListView) grape.findViewById(R.id.grape_listInfo)).getChildAt(1).performClick();
		click(grape, R.id.grape_back);

		click(basic, R.id.basic_feel);
		FeelAct feel = open(FeelAct.class);
		// feel_3 on the experence tab adds the phrase 外观呈稻草黄, which later appears as the note's
		// description.
		click(tab(feel, "experence"), R.id.feel_3);
		click(feel, R.id.feel_back);

		click(basic, R.id.basic_wine);
		WineAct wine = open(WineAct.class);
		wine.getWindow().getDecorView().findViewWithTag(9).performClick();
		click(wine, R.id.wine_back);

		click(basic, R.id.basicClass);
		TagAct tag = open(TagAct.class);
		ListView tags = tag.findViewById(R.id.tag_list);
		// The only tag is 聚会, added above, so exactly one row must be listed before it is tapped.
		assertTrue(Phone.until(() -> tags.getChildCount() == 1));
		tags.getChildAt(0).performClick();
		click(tag, R.id.tag_back);
		editor.pause().resume();
		assertEquals("Merlot(梅洛);", text(basic, R.id.breed));

		click(basic, R.id.basic_img);
		// ChoicAct leads to PhotoAct, which starts an image capture; the test answers that capture
		// with a 160 by 120 red bitmap under the extra data and waits for the editor's first image
		// slot to show.
		click(open(ChoicAct.class), R.id.choic_photo);
		PhotoAct photo = open(PhotoAct.class);
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		assertTrue(Phone.until(() -> basic.findViewById(R.id.basic_img1).getVisibility() == View.VISIBLE));

		click(basic, R.id.basic_ok);
		// Saving lists the note as year, English name, a space and Chinese name: 2009 + Chateau
		// Test + " " + 测试酒庄.
		assertTrue(Phone.until(() -> shows(main, "2009Chateau Test 测试酒庄")));
		DetailsAct details = openRow("2009Chateau Test 测试酒庄");
		// DetailsAct fills Constant.UPIMG and UPTAG after it opens, so both are polled before the
		// checks; one image and one tag were attached.
		assertTrue(Phone.until(() -> Constant.UPIMG != null && Constant.UPTAG != null));
		assertEquals("Chateau Test", text(details, R.id.detailCname));
		assertEquals("测试酒庄", text(details, R.id.detailEname));
		assertEquals("年       份: 2009", text(details, R.id.detailYear));
		assertEquals("价       格: ￥ 188", text(details, R.id.detailPrice));
		assertEquals(4f, ((RatingBar) details.findViewById(R.id.detailScorll)).getRating(), 0);
		assertEquals("国       家: 法国", text(details, R.id.detailCountry));
		assertEquals("Medoc(梅多克)", text(details, R.id.detailRegion_content));
		assertEquals("Merlot(梅洛);", text(details, R.id.detailGrape_text));
		assertEquals("外观呈稻草黄", text(details, R.id.detailDesc));
		assertEquals(View.VISIBLE, details.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.detailImg1).getVisibility());
		assertEquals(1, Constant.UPIMG.size());
		assertEquals(1, Constant.UPTAG.size());
	}

	@Test
	public void typedTastingTextIsKeptByPhrasesAndBack() {
		// A null MYFEEL opens the phrase screen with an empty box.
		Constant.MYFEEL = null;
		FeelAct feel = Robolectric.buildActivity(FeelAct.class).setup().get();
		EditText box = feel.findViewById(R.id.feel_grape_edit);
		box.setText("果香浓郁"); // as a soft keyboard types it: no key events
		click(tab(feel, "experence"), R.id.feel_3);
		// The phrase is appended to the typed text after a comma, and text appended later is kept
		// too: back writes the whole box into Constant.MYFEEL.
		assertEquals("果香浓郁,外观呈稻草黄", box.getText().toString());
		box.append("，余味悠长");
		click(feel, R.id.feel_back);
		assertEquals("果香浓郁,外观呈稻草黄，余味悠长", Constant.MYFEEL);

		// a first look phrase put in mid-text carries its 外观呈, with the cursor after it
		Constant.MYFEEL = "果香浓郁";
		feel = Robolectric.buildActivity(FeelAct.class).setup().get();
		EditText text = feel.findViewById(R.id.feel_grape_edit);
		// The cursor is placed after the first two characters, 果香; the six-character phrase goes
		// in there and the cursor moves to 2 + 6 = 8.
		text.setSelection(2);
		click(tab(feel, "experence"), R.id.feel_3);
		assertEquals("果香外观呈稻草黄浓郁", text.getText().toString());
		assertEquals(8, text.getSelectionStart());
		// a full stop inside keeps the text; once 回味 ends it with one, later terms join their phrase before it
		text.setText("好。清爽");
		text.setSelection(text.length());
		// Tags 31, 15 and 16 on the waste tab, then 13 and 14 on the nose tab, build the sentence
		// checked below after the existing text.
		click(feel, R.id.feel_watse);
		View waste = tab(feel, "waste").getWindow().getDecorView();
		for (int tag : new int[] { 31, 15, 16 })
			waste.findViewWithTag(tag).performClick();
		click(feel, R.id.feel_taste);
		View nose = tab(feel, "nose").getWindow().getDecorView();
		nose.findViewWithTag(13).performClick();
		nose.findViewWithTag(14).performClick();
		assertEquals("好。清爽,回味余韵悠长,如树根一样艰涩,如树皮一样粗糙的单宁,闻起来柠檬,橙子的香气。", text.getText().toString());
	}

	@Test
	public void grapePicksPastFifteenKeepTheirText() {
		// Hot grapes are those with recommend 2; picks holds every grape except the first hot one,
		// each written as ge_name(gc_name);.
		Constant.list_hot = new Select_DB().getGrape("select * from es_grape gr where gr.recommend=2");
		Constant.list_grape = new Select_DB().getGrape("select * from es_grape gr");
		String picks = "";
		for (GrapeInfo g : Constant.list_grape)
			if (!g.getGe_name().equals(Constant.list_hot.get(0).getGe_name()))
				picks += g.getGe_name() + "(" + g.getGc_name() + ");";
		Constant.grapeclickstr = picks; // 11 grapes, 16 rows with the hot ones
		// The click list is emptied so that the preset selection comes only from grapeclickstr.
		Constant.list_grapeclick.clear();
		GrapeVarieties grape = Robolectric.buildActivity(GrapeVarieties.class).setup().get();
		((ListView) grape.findViewById(R.id.grape_listInfo)).getChildAt(0).performClick();
		// Going past 15 picks is refused with a toast and leaves both the edit box and
		// Constant.grapeclickstr as they were.
		assertEquals("最多选择15种", ShadowToast.getTextOfLatestToast());
		assertEquals(picks, text(grape, R.id.auto_grape_edit));
		assertEquals(picks, Constant.grapeclickstr);
	}

	@Test
	public void editFromDetailsChangesTheNoteInPlace() {
		// The sample note is edited from its details screen; the checks after saving show that it
		// was replaced, not copied.
		DetailsAct details = openRow("2009Sample Note 示例笔记");
		assertTrue(Phone.until(() -> Constant.UPIMG != null));
		click(details, R.id.detailEdit);
		BasicAct basic = open(BasicAct.class);
		assertEquals("Sample Note", text(basic, R.id.basic_endlish));
		((EditText) basic.findViewById(R.id.basic_china)).setText("改过的笔记");
		click(basic, R.id.basic_ok);
		assertTrue(Phone.until(() -> shows(main, "2009Sample Note 改过的笔记")));
		assertFalse(shows(main, "2009Sample Note 示例笔记"));
		// Still one note in the list, and fields left alone, such as the region, keep their
		// values.
		assertEquals(1, Constant.NOTELIST.size());
		details = openRow("2009Sample Note 改过的笔记");
		assertEquals("改过的笔记", text(details, R.id.detailEname));
		assertEquals("Bordeaux(波尔多)", text(details, R.id.detailRegion_content));
		assertTrue(Phone.until(() -> Constant.UPIMG != null));
		assertEquals(1, Constant.UPIMG.size());
		// The table is read directly, and the cursor and database are closed before asserting.
		Cursor rows = OpenDb.opendb().rawQuery("select TB_ID, TB_CHINA from basic", null);
		rows.moveToFirst();
		// Row count, id and Chinese name go into one string, so a single assertion covers all
		// three: "1 1 改过的笔记".
		String row = rows.getCount() + " " + rows.getString(0) + " " + rows.getString(1);
		rows.close();
		OpenDb.close();
		assertEquals("1 1 改过的笔记", row);
	}

	/** Opens the note whose title the notes tab shows, as a tap on its row. */
	private DetailsAct openRow(String title) {
		// Only child views currently on screen are searched, and shows() also requires them to be
		// visible.
		ExpandableListView list = tab(main, "notlist").findViewById(R.id.notlist_e);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, title)) {
				// A child index is not an adapter position, so the position comes from the row
				// view and the id from the adapter at that position.
				int at = list.getPositionForView(row);
				list.performItemClick(row, at, list.getItemIdAtPosition(at));
				return open(DetailsAct.class);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** A screen embedded in an ActivityGroup (a tab). */
	private static Activity tab(ActivityGroup group, String id) {
		return group.getLocalActivityManager().getActivity(id);
	}

	/** Taps a row of a picker's list. */
	private static void pick(Activity picker, int listId, int row) {
		ListView list = picker.findViewById(listId);
		// The row index serves as both the position and the id.
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(picker.isFinishing());
	}

	/** The next activity the app started, which must be of the given class. */
	private static Intent started(Class<?> type) {
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it popped; if none arrives, the null
		// fails the class check below.
		Phone.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
		return next[0];
	}

	private static <T extends Activity> T open(Class<T> type) {
		// Building with the started intent gives the screen the extras the app put into it.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	private static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a button that does nothing
		// fails the test.
		assertTrue(activity.findViewById(id).performClick());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search for a shown TextView whose whole text equals the given one; hidden views
	 * and partial matches don't count.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
