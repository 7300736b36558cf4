/*
 * Exercises the picker screens under Robolectric with native graphics, so bitmaps, JPEG encoding
 * and view sizes behave as on a device. It covers the TimeAct year wheel, the ChoicAct camera and
 * gallery paths, the CityVarieties letter bar, the area lists and the tasting-card screens.
 * Results are read from the static Constant fields these screens write, and from messages posted
 * to Constant.BASICHANDLE, which setUp points at a main-looper handler that copies each one into
 * got. Several tests change database rows with UpdateDB first, so the screen opened afterwards
 * reads the changed rows.
 */
package com.evvilix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilix.Adapter.WheelAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.MyView.WheelView;
import com.evvilix.Phone;
import com.evvilix.db.UpdateDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

/** The year wheel, the camera and gallery pictures, and the country picker's letter bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerViewsTest {

	/**
	 * Holds copies, because the looper recycles each Message after dispatch and the originals
	 * would be cleared.
	 */
	private final List<Message> got = new ArrayList<Message>();

	/** The phone; then LoginAct's first-launch setup of folders and database. */
	@Before
	public void setUp() throws Exception {
		Phone.on();
		Constant.CTX = RuntimeEnvironment.getApplication();
		// Cleared so the assertions cannot see a year or picture list left by another test.
		Constant.YEAR = null;
		Constant.BIGLIST = Constant.IMGLIST = Constant.SMALLLIST = null;
		// The lambda returns true from add, so each message counts as handled once copied.
		Constant.BASICHANDLE = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
		Phone.database();
	}

	@After
	public void tearDown() {
		Phone.off();
	}

	@Test
	public void yearWheelSetsYear() {
		TimeAct time = Robolectric.buildActivity(TimeAct.class).setup().get();
		WheelView wheel = time.findViewById(R.id.hour);
		WheelAdapter rows = ReflectionHelpers.getField(wheel, "adapter");
		// One row is a fifth of the wheel's height and the drag starts at its middle. Dragging
		// three rows up from the untouched top row "无年份" passes 2013 and 2012 and lands on 2011.
		float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
		drag(wheel, y, y - 3 * item);
		assertEquals("2011年", Constant.YEAR);
		// The adapter row holds the bare year, while Constant.YEAR carries the "年" suffix.
		assertEquals("2011", rows.getItem(wheel.getCurrentItem()));
		// Five rows down is more than the three rows above, so the wheel stops at its top row.
		drag(wheel, y, y + 5 * item);
		assertEquals("无年份", Constant.YEAR);
		assertEquals("无年份", rows.getItem(wheel.getCurrentItem())); // the top row reads what it gives
		// One row up from the top row gives the first year, 2013.
		drag(wheel, y, y - item);
		assertEquals("2013年", Constant.YEAR);
		time.findViewById(R.id.time_ok).performClick();
		assertTrue(time.isFinishing());
		assertEquals("2013年", Constant.YEAR);

		// OK on the untouched wheel: no year
		time = Robolectric.buildActivity(TimeAct.class).setup().get();
		time.findViewById(R.id.time_ok).performClick();
		assertEquals("无年份", Constant.YEAR);
	}

	@Test
	public void cameraAndGalleryPicturesReachTheNote() throws Exception {
		// The cursor answers any query on the external images URI with one row whose _data column
		// holds a file path.
		RoboCursor media = new RoboCursor();
		media.setColumnNames(List.of("_data"));
		media.setResults(new Object[][] { { "/sdcard/DCIM/1.jpg" } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
		// A red 160 by 120 picture, encoded as JPEG bytes for the gallery stream below.
		Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpg);

		// The camera answer carries the bitmap itself in the "data" extra.
		Activity camera = pick(R.id.choic_photo, PhotoAct.class, MediaStore.ACTION_IMAGE_CAPTURE,
				new Intent().putExtra("data", shot));
		assertTrue(Phone.until(() -> got.size() == 1));
		assertTrue(camera.isFinishing());
		assertPicture(0);

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Opening the picked content URI now yields the JPEG bytes, as a gallery provider would.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(jpg.toByteArray()));
		pick(R.id.choic_local, ImgAct.class, Intent.ACTION_PICK, new Intent().setData(picked));
		assertTrue(Phone.until(() -> got.size() == 2));
		assertPicture(1);

		// the gallery left without a pick
		pick(R.id.choic_local, ImgAct.class, Intent.ACTION_PICK, null);
		assertTrue(Phone.until(() -> got.size() == 3));
		// A cancel still posts a message, with arg1 1 instead of the 0 that a stored picture gets,
		// and adds no picture.
		assertEquals(1, got.get(2).arg1);
		assertEquals(2, Constant.BIGLIST.size());
	}

	@Test
	@Config(qualifiers = "h360dp") // short enough that the list scrolls to the section
	public void letterBarMovesCountryList() {
		CityVarieties city = Robolectric.buildActivity(CityVarieties.class).setup().get();
		View bar = city.findViewById(R.id.grape_rightCharacterListView);
		ListView list = city.findViewById(R.id.city_listInfo);
		// 热 a f m x y z: 6 hot countries, then 澳大利亚 法国 美国 西班牙 ...
		long t = SystemClock.uptimeMillis();
		// The bar has seven entries (热 a f m x y z), and y at 2.5/7 of its height is the middle of
		// the third entry, f.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 7, 0));
		Phone.until(() -> list.getFirstVisiblePosition() > 0);
		// The hot countries take rows 0 to 5 and 澳大利亚 row 6, so 法国, the first F country, is row 7.
		assertEquals(7, list.getFirstVisiblePosition());
		View row = list.getChildAt(0);
		assertEquals("法国", ((TextView) row.findViewById(R.id.grape_name)).getText().toString());
		assertEquals("F", ((TextView) row.findViewById(R.id.grape_first_char_hint)).getText().toString());
	}

	@Test
	public void areaPickersListTheirOwnAreasWhateverTheirNames() {
		// 谷 ends areas of Australia, Chile and the USA: under the USA only its own is found
		Constant.TPID = 6;
		ListView found = Robolectric.buildActivity(AreaSearch.class, new Intent().putExtra("searstr", "谷")).setup().get()
				.findViewById(R.id.searchmainlist);
		assertEquals(1, found.getAdapter().getCount());
		// a Chilean area named in Latin letters; Burgundy without its Chinese name
		new UpdateDB().UpDB1("insert into es_country values(5003, 501, 'Aconcagua', 'Aconcagua', 'Aconcagua', 5, 3)");
		new UpdateDB().UpDB1("update es_country set cname = '' where id = 102");
		Constant.TPID = 5;
		ListView chile = Robolectric.buildActivity(AreaCha.class).setup().get().findViewById(R.id.listInfo);
		assertEquals(3, chile.getAdapter().getCount());
		Constant.TPID = 1;
		ListView france = Robolectric.buildActivity(AreaProduce.class).setup().get().findViewById(R.id.listInfo);
		assertEquals(6, france.getAdapter().getCount());
	}

	@Test
	public void tastingCardShowsAndTakesEveryButton() {
		// 果香's words in two rows of the type table, 花香 with none; the first option group's ids 98 to 101
		new UpdateDB().UpDB1("update ES_HIGH_INCENSE_IN_TP set incenseid = '1,2,3' where id = 1");
		new UpdateDB().UpDB1("update ES_HIGH_INCENSE_IN_TP set typeid = 1, incenseid = '4,5,6,7' where id = 2");
		new UpdateDB().UpDB1("insert into ES_HIGH_TYPE_Content values(98,'a','a','1','1',''),(99,'b','b','1','1',''),"
				+ "(100,'c','c','1','1',''),(101,'d','d','1','1','')");
		new UpdateDB().UpDB1("update ES_HIGH_TE_CA_TY_RELATION set type_content_id = '98,99,100,101' where id = 1");
		// Starts from an empty card, a fixed screen width and an empty selection list, because the
		// screens read these statics while building their buttons.
		Constant.winecard = "";
		Constant.VMWEITH = 480;
		Constant.select_stateid = new ArrayList<String>();
		Activity wine = Robolectric.buildActivity(WineAct.class).setup().get();
		// Option buttons carry Integer tags equal to their content ids. findViewWithTag compares
		// with equals, so the boxed 101 finds the last button of the first group.
		wine.getWindow().getDecorView().findViewWithTag(101).performClick();
		assertTrue(Constant.select_winecard.contains("101"));
		// Both word screens are checked in the same way, since they are built from the same
		// tables.
		for (Class<? extends Activity> type : List.of(WineFlower.class, WineTaste.class)) {
			View words = Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
			assertNotNull(words.findViewWithTag(39));
			// Tapping words 4 then 1 on each screen leaves the same two words in each screen's
			// constant.
			words.findViewWithTag(4).performClick();
			words.findViewWithTag(1).performClick();
		}
		assertEquals("柠檬,草莓", Constant.FLOWER_STYLE);
		assertEquals("柠檬,草莓", Constant.STATE_STYLE);
	}

	/** ChoicAct's button starts the picture screen, which asks the system; the system answers. */
	private Activity pick(int button, Class<? extends Activity> type, String action, Intent answer) {
		// A fresh ChoicAct is built for each pick, so the three picks in the test do not share a
		// screen.
		Robolectric.buildActivity(ChoicAct.class).setup().get().findViewById(button).performClick();
		Activity act = Phone.next(type);
		// The picture screen's request to the system is read, then answered directly through the
		// shadow.
		Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(action, asked.getAction());
		shadowOf(act).receiveResult(asked, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
		return act;
	}

	private void assertPicture(int i) {
		Message msg = got.get(i);
		// arg1 0 marks a stored picture, and obj carries its result.
		assertEquals(0, msg.arg1);
		assertNotNull(msg.obj);
		// One file name is shared by the big, img and small lists at the same index, and by the
		// three folders on disk.
		String name = Constant.BIGLIST.get(i);
		assertEquals(name, Constant.IMGLIST.get(i));
		assertEquals(name, Constant.SMALLLIST.get(i));
		for (String dir : new String[] { "big/", "img/", "small/" })
			assertTrue(dir + name, new File(Constant.IMGPATH + dir + name).length() > 0);
	}

	/** A slow finger drag, ending still, so it does not fling. */
	private static void drag(View v, float from, float to) {
		// The finger moves at 300 ms and then stays put until 600 ms, so the velocity measured at
		// release is near zero and the wheel settles without flinging.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 10, to, 0));
	}
}
