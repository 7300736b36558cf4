/*
 * Exercises the app's SQLite database through its own helpers, with the static Constant state
 * reset before each test. setUp runs the first-launch sequence of DB_SDcard (folders, sample
 * pictures, database) and points the sample note and its picture row at the picture name left in
 * Constant.LIEPATH. Tests then call LogicThread, ManyDBThread and Select_DB directly on the test
 * thread and read their results from Constant fields such as NOTELIST, UPIMG and UPTAG, or by
 * query. The last test walks the seeded lookup tables the way the tasting screens chain their
 * queries.
 */
package com.evvilix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.evvilix.Phone;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.CityInfo;
import com.evvilix.Info.FlowerInTp;
import com.evvilix.Info.FlowerInfo;
import com.evvilix.Info.FlowerInfoType;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.WineCategory;
import com.evvilix.Info.WineCategory_CellChild;
import com.evvilix.Info.WineCategory_SecondChild;
import com.evvilix.Info.WineRelation;
import com.evvilix.Info.WineTYRelation;
import com.evvilix.Info.Wine_High_Temp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's database: first-launch setup, a saved note read back, the seeded lookups. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Select_DB select = new Select_DB();
	/**
	 * The sample picture name from setup, kept here because setUp clears Constant.LIEPATH
	 * afterwards.
	 */
	private String liePath;

	/** The phone: storage mounted; then LoginAct's first-launch setup (updateFile, case 3). */
	@Before
	public void setUp() {
		Constant.CTX = RuntimeEnvironment.getApplication();
		// Constant fields are static and outlive a test in the same JVM, so each one these tests
		// touch is reset; otherwise a list filled by one test would show up in the next.
		Constant.NOTELIST = null;
		Constant.UPIMG = null;
		Constant.UPTAG = null;
		Constant.USERFLAG = false;
		Constant.USERID = "-1";
		Constant.CAFLAG = false;
		Constant.TAGHAND = null;
		Constant.ESWINEHANDLER = null;
		// External storage is marked mounted before the first-launch setup, as Phone.on does for
		// the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DB_SDcard sd = new DB_SDcard();
		sd.updateFile();
		sd.setImg();
		sd.setDB(Constant.CTX);
		liePath = Constant.LIEPATH;
		// The seeded picture row 5 and note row 1 are repointed at the new picture name, so the
		// sample note matches the files just written.
		new UpdateDB().UpDB1("update img set TB_ACCESS = '" + liePath + "' where TB_ID = '5'");
		new UpdateDB().UpDB1("update basic set TB_IMG = '" + liePath + "' where TB_ID = '1'");
		// Cleared so the code under test finds no leftover picture name.
		Constant.LIEPATH = null;
	}

	@Test
	public void firstLaunchLoadsTheSampleNote() {
		// Each of the three picture folders must hold a non-empty copy of the sample picture.
		for (String dir : new String[] { "big/", "img/", "small/" })
			assertTrue(dir, new File(Constant.IMGPATH + dir + liePath).length() > 0);
		new LogicThread(null, 8, false, null).run();
		new LogicThread(null, 7, false, null).run();
		// The seeded database holds one note, with id 1.
		assertEquals(1, Constant.NOTELIST.size());
		BasicInfo note = Constant.NOTELIST.get(0);
		assertEquals("1", note.getId());
		assertEquals(liePath, note.getImg());
		assertEquals("Sample Note", note.getEnglish());
		assertEquals("Bordeaux(波尔多)", note.getCity());

		// Case 9 gathers the given note's pictures and tag links. The sample has one picture and
		// no tag link, so UPTAG is left null, not an empty list.
		new LogicThread(null, 9, false, new ArrayList<Object>(Arrays.asList(note))).run();
		assertEquals(1, Constant.UPIMG.size());
		assertEquals(liePath, Constant.UPIMG.get(0).getAccess());
		assertNull(Constant.UPTAG);
	}

	@Test
	public void savedNoteComesBackWithPicturesAndTag() {
		// Phone.tag adds the tag for the logged-out user "-1" and returns its local id.
		String tagId = Phone.tag("波尔多");
		List<TagInfo> tags = select.getTag("select * from label where TB_STATUS > 0 and TB_USER = '-1'");
		assertEquals(1, tags.size());
		assertEquals(tagId, tags.get(0).getId());

		BasicInfo info = new BasicInfo();
		info.setChina("拉菲");
		info.setEnglish("Lafite");
		info.setYear("2005");
		info.setScroe("4.5");
		info.setDesc("好喝");
		info.setTag("");
		info.setAdress("");
		info.setTime("1300000000000");
		info.setSmall("0");
		info.setImg("a.jpg");
		info.setCountryId("1");
		info.setCountry("法国");
		info.setCityId("1002");
		info.setCity("Pauillac(波雅克)");
		info.setGrape("Merlot(梅洛);");
		info.setCardname("");
		info.setPrice("3000");
		info.setUser("-1");
		info.setVersion("1300000000");
		info.setStatus("1");
		List<ImgInfo> imgs = new ArrayList<ImgInfo>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			ImgInfo img = new ImgInfo();
			img.setAccess(name);
			img.setNoteid("0");
			img.setNote_id("0");
			img.setVersion("1300000000");
			img.setStatus("1");
			imgs.add(img);
		}
		RelationInfo re = new RelationInfo();
		re.setLable(tagId);
		re.setTag_id("0");
		re.setNoteid("0");
		re.setNote_id("0");
		re.setVersion("1300000000");
		re.setStatus("1");
		ManyInfo many = new ManyInfo();
		many.setInfo(info);
		many.setImgList(imgs);
		many.setTagList(new ArrayList<RelationInfo>(Arrays.asList(re)));
		// Case 4 stores the note, its two pictures and the tag link, and writes the new row id
		// back into info: 2, because the seeded note is 1.
		new LogicThread(null, 4, false, new ArrayList<Object>(Arrays.asList(many))).run();
		String id = info.getId();
		assertEquals("2", id);

		List<BasicInfo> back = select.getWBasic("select * from basic where TB_ID = " + id);
		assertEquals(1, back.size());
		BasicInfo note = back.get(0);
		assertEquals("拉菲", note.getChina());
		assertEquals("Lafite", note.getEnglish());
		assertEquals("2005", note.getYear());
		assertEquals("4.5", note.getScroe());
		// The time is stored in milliseconds exactly as given.
		assertEquals("1300000000000", note.getTime());
		assertEquals("a.jpg", note.getImg());
		assertEquals("1002", note.getCityId());
		assertEquals("Pauillac(波雅克)", note.getCity());
		assertEquals("Merlot(梅洛);", note.getGrape());
		assertEquals("3000", note.getPrice());
		assertEquals("-1", note.getUser());
		assertEquals("1", note.getStatus());

		new LogicThread(null, 9, false, new ArrayList<Object>(Arrays.asList(note))).run();
		// Pictures come back in the order they were added, and each one carries the new note's id
		// in getBasic, as does the tag link.
		assertEquals(2, Constant.UPIMG.size());
		assertEquals("a.jpg", Constant.UPIMG.get(0).getAccess());
		assertEquals("b.jpg", Constant.UPIMG.get(1).getAccess());
		assertEquals(id, Constant.UPIMG.get(1).getBasic());
		assertEquals(1, Constant.UPTAG.size());
		assertEquals(tagId, Constant.UPTAG.get(0).getLable());
		assertEquals(id, Constant.UPTAG.get(0).getBasic());
	}

	/** The sample synced as note 77, with a second picture since removed: details, the upload's answer, an edit. */
	@Test
	public void syncedNoteKeepsItsPicturesAndAnEditReplacesItsEntry() {
		// Marks the sample as synced: server note id 77 on the note and on its first picture.
		new UpdateDB().UpDB1("update basic set TB_SMALL = '77' where TB_ID = '1'");
		new UpdateDB().UpDB1("update img set TB_NOTE_ID = '77' where TB_ID = '5'");
		// A second picture row for note 77; the next assertions show case 9 leaves it out. Its
		// returned id is kept as text for the ImgInfo below.
		String gone = "" + new In_DB().setimg("1", "gone.jpg", "9", "1300000000", "0", "77");
		new LogicThread(null, 8, false, null).run();
		new LogicThread(null, 7, false, null).run();
		BasicInfo note = Constant.NOTELIST.get(0);
		new LogicThread(null, 9, false, new ArrayList<Object>(Arrays.asList(note))).run();
		assertEquals(1, Constant.UPIMG.size());
		assertEquals(liePath, Constant.UPIMG.get(0).getAccess());

		// ManyDBThread drops the removed picture only
		ImgInfo img = new ImgInfo();
		img.setId(gone);
		img.setAccess("gone.jpg");
		img.setStatus("0");
		ManyInfo synced = new ManyInfo();
		synced.setInfo(note);
		synced.setImgList(Arrays.asList(img));
		// Given the synced note and that picture with status "0", ManyDBThread deletes that row;
		// only the sample's picture stays under note 77.
		new ManyDBThread(null, null, Arrays.asList(synced), null, null).run();
		assertEquals(Arrays.asList(liePath), select.getbasicid("select TB_ACCESS from img where TB_NOTE_ID = '77'"));

		// LogicThread 5 puts the edited note in place of its entry, the list's first
		BasicInfo other = new BasicInfo();
		other.setId("2");
		Constant.NOTELIST.add(other);
		// No list screen is open in this test, so its handler is cleared.
		Constant.NOTLISTHAND = null;
		BasicInfo edit = select.getWBasic("select * from basic where TB_ID = 1").get(0);
		ManyInfo many = new ManyInfo();
		many.setInfo(edit);
		new LogicThread(null, 5, false, new ArrayList<Object>(Arrays.asList(many))).run();
		// The expected order has the sample's entry gone from the front and the edit placed after
		// the other note.
		assertEquals(Arrays.asList(other, edit), Constant.NOTELIST);
	}

	/** The card's folders gone: a picture lookup answers null and picture writes give up without a crash. */
	@Test
	public void missingFoldersFailSoftly() {
		// Saved so the finally block can restore the shared paths for the later tests.
		String db = Constant.DBFILE, path = Constant.IMGPATH;
		Bitmap bit = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try {
			// A database path inside a folder that does not exist; getAccess must answer null
			// instead of throwing.
			Constant.DBFILE = path + "gone/note.db";
			assertNull(select.getAccess("select TB_ACCESS from img"));
			Constant.IMGPATH = path + "gone/";
			// Both picture writers must give up without creating the folder, which the last
			// assertion checks.
			assertNull(new Img_SDcard().setImg(bit, 0, null));
			new DB_SDcard().setImg(bit, path + "gone/big/a.jpg");
			assertFalse(new File(path + "gone").exists());
		} finally {
			Constant.DBFILE = db;
			Constant.IMGPATH = path;
		}
	}

	@Test
	public void lookupsReturnTheSeededRows() {
		List<CityInfo> countries = select.getNorCity("select * from es_country c where c.tpid=0");
		// The counts are those of the seeded tables: 8 countries with tpid 0, 3 regions at tier 2,
		// and 3 children of 101.
		assertEquals(8, countries.size());
		assertEquals("法国", countries.get(0).getCname());
		assertEquals("Hungary", countries.get(7).getEname());
		List<CityInfo> regions = select.getCity("select * from es_country co where co.tpid=1 and tier=2");
		assertEquals(3, regions.size());
		assertEquals("Bordeaux", regions.get(0).getEname());
		assertEquals(3, select.getCity("select * from es_country co where co.pid=101").size());
		List<CityInfo> direct = select.getCity("select * from es_country co where co.tpid=5 and tier=3 and pid=0");
		assertEquals(1, direct.size());
		assertEquals("卡萨布兰卡谷", direct.get(0).getCname());

		// The hot and grape lists are checked right after run() returns, without idling the main
		// looper, so case 22 fills them on the calling thread.
		new LogicThread(new Handler(Looper.getMainLooper()), 22, false, null).run();
		assertEquals(6, Constant.list_hot.size());
		assertEquals(12, Constant.list_grape.size());
		assertEquals("Cabernet Sauvignon", Constant.list_grape.get(0).getGe_name());
		assertEquals("赛美蓉", Constant.list_grape.get(11).getGc_name());

		// the tasting card as WineAct reads it
		List<Wine_High_Temp> temp = select.getWineLable("select * from ES_HIGH_Template te  where te.id = 1");
		// The template stores its category ids as a comma list, which is spliced into the next
		// query's in(...); type and content ids below work the same way.
		assertEquals("1,2,3,4", temp.get(0).getCategory_id());
		List<WineCategory> cats = select.getWineCategory(
				"select * from es_high_category ca where ca.id in(" + temp.get(0).getCategory_id() + ")");
		assertEquals(4, cats.size());
		assertEquals("wine_weijue", cats.get(2).getButtonimage());
		assertEquals("外观", cats.get(0).getAttributr());
		List<WineRelation> rel = select.getWineRelation("SELECT * FROM ES_HIGH_TE_CA_RELATION care where care.id = 1");
		assertEquals("1,2,3", rel.get(0).getType_id());
		List<WineCategory_SecondChild> types = select.getWineHighType(
				"select * from ES_HIGH_TYPE ty where ty.id in(" + rel.get(0).getType_id() + ")");
		assertEquals(3, types.size());
		assertEquals("颜色", types.get(2).getName());
		List<WineTYRelation> ty = select.getWineTYRelation(
				"SELECT * FROM ES_HIGH_TE_CA_TY_RELATION care where care.template_id=1 and category_id=1 and type_id=3");
		assertEquals(1, ty.size());
		List<WineCategory_CellChild> colours = select.getWineBtnName(
				"SELECT * FROM ES_HIGH_TYPE_Content  tc where tc.id in(" + ty.get(0).getType_content_id() + ")");
		// 14 colour buttons come back for type 3, in id order, with the last one's image checked.
		assertEquals(14, colours.size());
		assertEquals("水白", colours.get(0).getButton_name());
		assertEquals("3", colours.get(0).getTypeid());
		assertEquals("wine_zise_13", colours.get(13).getColorimage());

		// the aroma words as WineTaste reads them
		List<FlowerInfoType> groups = select.getFlowerInfoType("SELECT * FROM ES_HIGH_INCENSE_TYPE");
		assertEquals(7, groups.size());
		assertEquals("果香", groups.get(0).getIncensenname());
		// Aroma group 1 maps to a single row, whose incenseid is again a comma list of word ids.
		List<FlowerInTp> inTp = select.getFlowerInTp("SELECT * FROM ES_HIGH_INCENSE_IN_TP intp where typeid=1");
		assertEquals(1, inTp.size());
		List<FlowerInfo> words = select.getFlowerInfo(
				"SELECT * FROM ES_HIGH_INCENSE ince where ince.id in(" + inTp.get(0).getIncenseid() + ")");
		assertEquals(7, words.size());
		assertEquals("柠檬", words.get(0).getButton_name());
		assertEquals("fig", words.get(6).getView_name());
	}
}
