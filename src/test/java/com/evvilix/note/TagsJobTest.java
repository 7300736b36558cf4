/*
 * Robolectric tests of the tags tab, run against a fresh database holding two tags and two notes.
 * setUp resets the static state in Constant, writes the notes directly through LogicThread code 4
 * and runs LogicThread code 7. It then launches EvvilixNoteAct, switches to the tags tab hosted
 * inside it, and waits until the tag list has drawn. Each test drives the list rows and the
 * screens they open (AddTagAct, UpClassAct, TagNotListAct) with clicks and touches. It checks what
 * the list shows, reading back through Select_DB or the intents the tab starts.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilix.Phone;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.db.Select_DB;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tags tab: tags with counts, add, rename, delete, the notes of a tag and the untagged ones. */
@RunWith(RobolectricTestRunner.class)
public class TagsJobTest {

	/**
	 * The controller is kept so that a test can pause and resume the main screen, which reloads
	 * the tab.
	 */
	private ActivityController<EvvilixNoteAct> ctl;
	private EvvilixNoteAct main;
	private ClassAct tags;
	private ListView list;
	/**
	 * The label id that Phone.tag returned for 红酒, used to query the label table directly.
	 */
	private String red;

	/** First launch as LoginAct does it; tags 红酒 (note A) and 白酒 (none); note B untagged besides the sample. */
	@Before
	public void setUp() throws Exception {
		Phone.on();
		Constant.CTX = RuntimeEnvironment.getApplication();
		// These statics are shared by every screen and outlive a single test in the same process,
		// so each one is reset before any screen starts.
		Constant.NOTELIST = null;
		Constant.CLASSLIST = null;
		Constant.USERFLAG = false;
		Constant.USERID = "-1";
		Constant.CAFLAG = false;
		Constant.CLASSFLAG = false;
		Constant.close();
		Phone.database();
		red = Phone.tag("红酒");
		Phone.tag("白酒");
		// Note A gets one relation to 红酒; note B gets none, so it joins the untagged notes.
		note("A", red);
		note("B");
		// LogicThread code 7 runs synchronously on the test thread, before the main screen is
		// built.
		new LogicThread(null, 7, false, null).run();
		ctl = Robolectric.buildActivity(EvvilixNoteAct.class).setup();
		main = ctl.get();
		main.findViewById(R.id.main_tag).performClick();
		// The main screen's LocalActivityManager holds the tab's activity under the id "class".
		tags = (ClassAct) main.getLocalActivityManager().getActivity("class");
		list = tags.findViewById(R.id.classList);
		// The list fills asynchronously, so setUp blocks until both rows show their names and
		// counts.
		Phone.until(() -> rows().equals("白酒 0篇,红酒 1篇"));
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void listsTagsWithCountsAndUntagged() {
		assertEquals("白酒 0篇,红酒 1篇", rows());
		// classNum counts the untagged notes: B and the sample note make 2; it becomes 3 once A
		// loses its only tag.
		assertEquals("2", ((TextView) tags.findViewById(R.id.classNum)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addsTagButRefusesEmptyName() {
		tags.findViewById(R.id.classadd).performClick();
		AddTagAct add = Phone.next(AddTagAct.class);
		View header = add.findViewById(R.id.addTagRe);
		View ok = header.findViewWithTag(R.id.addtag_ok);
		// the header's back and finish: faces that stand out from the pale header, with their words, a press shown
		int pale = ((BitmapDrawable) header.getBackground()).getBitmap().getPixel(0, 0);
		ImageView okFace = (ImageView) ((ViewGroup) ok).getChildAt(0);
		int okUp = face(okFace, pale);
		assertNotEquals(okUp, face((ImageView) ((ViewGroup) header.findViewWithTag(R.id.addtag_back)).getChildAt(0), pale));
		// A DOWN event with no UP leaves the button pressed, so its face must now differ from the
		// unpressed colour.
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotEquals(okUp, face(okFace, pale));
		ok.performClick();
		assertEquals("标签为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.addtag_value)).setText("桃红");
		ok.performClick();
		assertTrue(add.isFinishing());
		// The new tag appears first in the list, with zero notes.
		assertTrue(rows(), Phone.until(() -> rows().equals("桃红 0篇,白酒 0篇,红酒 1篇")));
	}

	@Test
	public void renamesTagButBackKeepsName() {
		tags.findViewById(R.id.classedit_image).performClick();
		Phone.until(() -> row(1) != null && row(1).findViewById(R.id.classEDIT).isShown());
		row(1).findViewById(R.id.classEDIT).performClick();
		UpClassAct up = Phone.next(UpClassAct.class);
		EditText value = up.findViewById(R.id.upclassvalue);
		assertEquals("红酒", value.getText().toString());
		value.setText("错");
		// Tag 0 in the header is the back control, so the typed "错" is dropped and the screen
		// closes.
		touch(up.findViewById(R.id.UpClassRe).findViewWithTag(0));
		assertTrue(up.isFinishing());
		// A marker task is posted to DBThreadPool and awaited before the label is read, so pool
		// work queued by the back press has had its turn.
		boolean[] drained = new boolean[1];
		DBThreadPool.execute(new Thread(() -> drained[0] = true));
		Phone.until(() -> drained[0]);
		assertEquals("红酒", new Select_DB().getTag("select * from label where TB_ID = '" + red + "'").get(0).getValue());

		row(1).findViewById(R.id.classEDIT).performClick();
		UpClassAct again = Phone.next(UpClassAct.class);
		((EditText) again.findViewById(R.id.upclassvalue)).setText("");
		// Tag 1 is the finish control; an empty name is refused with a toast and the screen stays
		// open.
		touch(again.findViewById(R.id.UpClassRe).findViewWithTag(1));
		assertEquals("无修改内容", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		((EditText) again.findViewById(R.id.upclassvalue)).setText("红葡萄酒");
		touch(again.findViewById(R.id.UpClassRe).findViewWithTag(1));
		assertTrue(again.isFinishing());
		assertTrue(rows(), Phone.until(() -> rows().equals("白酒 0篇,红葡萄酒 1篇")));
		assertEquals("红葡萄酒", new Select_DB().getTag("select * from label where TB_ID = '" + red + "'").get(0).getValue());
	}

	@Test
	public void deletesTagAndItsNoteBecomesUntagged() {
		tags.findViewById(R.id.classedit_image).performClick();
		Phone.until(() -> row(1) != null && row(1).findViewById(R.id.classEDIT).isShown());
		// classImg toggles row 1. Feeding that same view back to getView for positions 0 and 1
		// checks that a recycled view shows only its own row's controls.
		row(1).findViewById(R.id.classImg).performClick();
		// the toggled row's view recycled for 白酒 and back: each row shows its own controls
		assertEquals(View.GONE, list.getAdapter().getView(0, row(1), list).findViewById(R.id.classDelet).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, row(1), list).findViewById(R.id.classEDIT).getVisibility());
		row(1).findViewById(R.id.classDelet).performClick();
		assertTrue(rows(), Phone.until(() -> rows().equals("白酒 0篇")));
		assertEquals("3", ((TextView) tags.findViewById(R.id.classNum)).getText().toString());
		// After the delete, both lookups return null: the label is gone, and A's only relation
		// went with it.
		assertNull(new Select_DB().getTag("select * from label where TB_ID = '" + red + "'"));
		assertNull(new Select_DB().getRelation("select * from relationship"));
	}

	@Test
	public void opensNotesOfTagAndUntagged() {
		// Position 1 is 红酒, so its name travels in tag_flag_id.
		list.performItemClick(row(1), 1, 1);
		Intent started = started();
		assertEquals("红酒", started.getStringExtra("tag_flag_id"));
		assertEquals("A", notes(started));
		// a note changed while the tags tab shows (the main screen sends 3): that tag's notes again
		Constant.CLASSHAND.obtainMessage(0, 3, 0).sendToTarget();
		Intent again = started();
		assertEquals("红酒", again.getStringExtra("tag_flag_id"));
		assertEquals("A", notes(again));
		// back on the main screen (its onResume reloads the tab)
		ctl.pause().resume();
		Phone.until(() -> Constant.CLASSLIST.size() == 2);
		// classlinear opens the untagged notes, which are B and the sample note.
		tags.findViewById(R.id.classlinear).performClick();
		assertEquals("B,Sample Note", notes(started()));

		// opened with the notes list's messages free, closed, opened again: the new screen takes them
		Constant.NOTLISTHAND = null;
		Constant.NSAFlag = 1;
		Robolectric.buildActivity(TagNotListAct.class, started).setup().destroy();
		TagNotListAct reopened = Robolectric.buildActivity(TagNotListAct.class, started).setup().get();
		assertEquals(ReflectionHelpers.getField(reopened, "hand"), Constant.NOTLISTHAND);
	}

	/**
	 * Polls until the shadow application records a started activity, and consumes it so the next
	 * call sees only later starts.
	 */
	private static Intent started() {
		Intent[] next = new Intent[1];
		Phone.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Builds TagNotListAct from the intent, walks every group and child of its expandable list,
	 * and joins the English names with commas.
	 */
	private String notes(Intent intent) {
		TagNotListAct act = Robolectric.buildActivity(TagNotListAct.class, intent).setup().get();
		ExpandableListAdapter a = ((ExpandableListView) act.findViewById(R.id.notlist_e)).getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				out.append(out.length() > 0 ? "," : "").append(((BasicInfo) a.getChild(g, c)).getEnglish());
		return out.toString();
	}

	/** The colour of a button's face, which must carry a word and stand well apart from the header's colour. */
	private static int face(ImageView button, int header) {
		// Pixel (0,0) is taken as the face colour; every pixel that differs counts as part of the
		// word. A 40×40 face needs more than 160 such pixels.
		Bitmap face = ((BitmapDrawable) button.getDrawable()).getBitmap();
		int colour = face.getPixel(0, 0), word = 0;
		for (int x = 0; x < face.getWidth(); x++)
			for (int y = 0; y < face.getHeight(); y++)
				word += face.getPixel(x, y) == colour ? 0 : 1;
		assertTrue(word > face.getWidth() * face.getHeight() / 10);
		// The face's brightness must differ from the header's by over 100 on the 0–255 scale.
		assertTrue(Math.abs(light(colour) - light(header)) > 100);
		return colour;
	}

	private static int light(int colour) {
		// Weighted brightness from 0 to 255; pure red gives 255*299/1000 = 76.
		return (Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114) / 1000;
	}

	/** A finger on the middle of the view, as the phone delivers it to the window. */
	private static void touch(View view) {
		// The view has no size before layout, and its centre would be wrong.
		Phone.until(() -> view.getWidth() > 0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Both events go to the root view at window coordinates 50 ms apart, so the framework's
		// own hit-testing finds the control.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The click is posted to the main looper, so the test idles it before checking the
		// outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int i) {
		// The index is a child of the list as laid out, not an adapter position.
		return list.getChildAt(i);
	}

	private String rows() {
		// Produces "name count" pairs joined by commas, in list order, for comparison against
		// expected strings.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			out.append(i > 0 ? "," : "").append(((TextView) row(i).findViewById(R.id.classValue)).getText()).append(' ')
					.append(((TextView) row(i).findViewById(R.id.numText)).getText());
		return out.toString();
	}

	/** A note saved as BasicAct saves a new one (LogicThread 4). */
	private static void note(String name, String... tagIds) {
		// Every field is set to a fixed placeholder, with user -1, version 1300000000 and status
		// 1.
		BasicInfo info = new BasicInfo();
		info.setEnglish(name);
		info.setChina("");
		info.setYear("0");
		info.setScroe("0");
		info.setDesc("");
		info.setTag("");
		info.setAdress("");
		info.setTime("" + System.currentTimeMillis());
		info.setSmall("0");
		info.setImg("");
		info.setUser("-1");
		info.setVersion("1300000000");
		info.setStatus("1");
		List<RelationInfo> res = new ArrayList<RelationInfo>();
		// Each tag id gets one RelationInfo whose note and tag ids are zero, to be filled when
		// LogicThread saves it.
		for (String id : tagIds) {
			RelationInfo re = new RelationInfo();
			re.setLable(id);
			re.setTag_id("0");
			re.setNoteid("0");
			re.setNote_id("0");
			re.setVersion("1300000000");
			re.setStatus("1");
			res.add(re);
		}
		ManyInfo many = new ManyInfo();
		many.setInfo(info);
		many.setTagList(res);
		// LogicThread code 4 is run synchronously, so the note is stored before setUp continues.
		new LogicThread(null, 4, false, new ArrayList<Object>(Arrays.asList(many))).run();
	}
}
