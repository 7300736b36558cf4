/*
 * Creates or edits one note: names, price, rating, year, country, area, grape, feelings, wine
 * card, tags and up to five pictures. Almost all editing state lives in static Constant fields.
 * Child screens and threads write into those fields or post to the handler registered as
 * BASICHANDLE, and this screen reads them back in onResume, the broadcast receiver and
 * handleMessage. save() turns the fields into one ManyInfo holding only the changed pictures and
 * tags, and queues it on DBThreadPool. finish() then clears the shared fields for the next note.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建/修改笔记
 */
public class BasicAct extends Activity {

	/**
	 * Five picture slots. Each slot's index is stored as its view tag and is also its index into
	 * icons, so at most five thumbnails are shown.
	 */
	private static final int[] IMGID = { R.id.basic_img, R.id.basic_img1,
			R.id.basic_img2, R.id.basic_img3, R.id.basic_img4 };

	private EditText english, china, price;
	private RatingBar scro;
	private TextView year, city, areas, breed;
	private ImageView[] imgs = new ImageView[IMGID.length];

	// 与BIGLIST同序的缩略图
	private List<Bitmap> icons = new ArrayList<Bitmap>();

	/**
	 * Null while creating a note and set by setEdit when editing. save() builds a fresh BasicInfo
	 * when it is still null.
	 */
	private BasicInfo info = null;
	/**
	 * Set only on the create path, so finish() can tell whether the location client must be
	 * stopped.
	 */
	private Location loc;

	/**
	 * Country id remembered just before CityVarieties opens, so the receiver can tell whether the
	 * country really changed.
	 */
	private int tpid;
	/**
	 * tagFlag marks that TagAct was opened, and caflag holds the CAFLAG value to restore on
	 * return.
	 */
	private boolean tagFlag, caflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.basic);
		// Registered before anything else so picture and database threads can post results to this
		// screen.
		Constant.BASICHANDLE = hand;
		// Marks picture files as settled. PhotoAct clears this flag while it writes a new
		// picture's files.
		Constant.BIGINSD = true;
		init();
		// BASICADD true means editing an existing note whose list position arrives in the ID
		// extra. Otherwise every shared field is cleared and location starts for a new note.
		if (Constant.BASICADD) {
			setEdit(getIntent().getIntExtra("ID", 0));
		} else {
			reset();
			// 定位结果写入Constant.CITY
			loc = (Location) getApplication();
			// The listener gets a Handler created here, so it is bound to the UI thread's looper.
			loc.mLocationClient.addRecerveListener(loc.new MyReceiveListenner(new Handler()));
			loc.mLocationClient.start();
			loc.mLocationClient.getLocation();
		}
		// One receiver serves both the country and the area pick, and it is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.evvilix.CITY_REGISTER");
		filter.addAction("com.evvilix.AREA_REGISTER");
		registerReceiver(receiver, filter);
		// icons is filled by setEdit when editing and is empty for a new note, which leaves only
		// the camera slot.
		ReImgView();
	}

	private void init() {
		english = (EditText) findViewById(R.id.basic_endlish);
		china = (EditText) findViewById(R.id.basic_china);
		price = (EditText) findViewById(R.id.price_edit);
		scro = (RatingBar) findViewById(R.id.basic_scro);
		year = (TextView) findViewById(R.id.basic_year);
		city = (TextView) findViewById(R.id.city);
		areas = (TextView) findViewById(R.id.areas);
		breed = (TextView) findViewById(R.id.breed);
		int[] btns = { R.id.basicBack, R.id.basicClass, R.id.basic_ok,
				R.id.basic_year, R.id.city_btn, R.id.areas_btn, R.id.breed_btn,
				R.id.basic_feel, R.id.basic_wine };
		OnClick onclick = new OnClick();
		for (int i = 0; i < btns.length; i++) {
			View v = findViewById(btns[i]);
			// The view id doubles as the tag, so one OnClick can switch on it.
			v.setTag(btns[i]);
			v.setOnClickListener(onclick);
		}
		for (int i = 0; i < IMGID.length; i++) {
			imgs[i] = (ImageView) findViewById(IMGID[i]);
			// The slot index is the tag, which ImgClick compares with icons.size().
			imgs[i].setTag(i);
			imgs[i].setOnClickListener(new ImgClick());
		}
	}

	/**
	 * 修改: 读出所选笔记 (DetailsAct已把其余字段放进Constant)
	 */
	private void setEdit(int id) {
		// 0 reads SEARCHLIST, 1 NOTELIST and 2 CLASSLIST, and id is a position in that list.
		switch (Constant.NSAFlag) {
		case 0:
			info = Constant.SEARCHLIST.get(id);
			break;
		case 1:
			info = Constant.NOTELIST.get(id);
			break;
		case 2:
			info = Constant.CLASSLIST.get(id);
			break;
		}
		english.setText(info.getEnglish());
		china.setText(info.getChina());
		price.setText(info.getPrice());
		// Empty and "0" both mean unrated and leave the bar at its default. Otherwise "3.5"
		// becomes 3.5 stars.
		if (!info.getScroe().equals("") && !info.getScroe().equals("0")) {
			scro.setRating(Float.valueOf(info.getScroe()));
		}
		// Cleared first so a note without a year never shows the previous note's year. "2009"
		// becomes "2009年", which save() strips back to "2009".
		Constant.YEAR = null;
		if (!info.getYear().equals("") && !info.getYear().equals("0")) {
			Constant.YEAR = info.getYear() + "年";
		}
		// Each stored picture's name goes into all three lists, as PhotoAct does for a new one.
		// Its small file is decoded into icons at the same index, so positions line up.
		Constant.BIGLIST = new ArrayList<String>();
		Constant.IMGLIST = new ArrayList<String>();
		Constant.SMALLLIST = new ArrayList<String>();
		if (Constant.UPIMG != null) {
			for (int i = 0; i < Constant.UPIMG.size(); i++) {
				String name = Constant.UPIMG.get(i).getAccess();
				Constant.BIGLIST.add(name);
				Constant.IMGLIST.add(name);
				Constant.SMALLLIST.add(name);
				// decodeFile returns null for an unreadable file, and that null still takes a
				// slot.
				icons.add(BitmapFactory.decodeFile(Constant.IMGPATH + "small/" + name));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the CAFLAG value saved when TagAct was opened, because TagAct needs it false
		// while open.
		if (tagFlag) {
			Constant.CAFLAG = caflag;
		}
		// Picks up whatever the child screens wrote into Constant while they were in front.
		RefrashView();
	}

	private void RefrashView() {
		// YEAR stays null until a year is chosen or loaded, and the text view keeps its layout
		// text meanwhile.
		if (Constant.YEAR != null) {
			year.setText(Constant.YEAR);
		}
		city.setText(Constant.CITY_LU);
		areas.setText(Constant.AREA_STR);
		breed.setText(Constant.grapeclickstr);
	}

	/**
	 * With n thumbnails, slots 0..n-1 show them, slot n shows the camera button and later slots
	 * are hidden. For example, n=2 shows two pictures, a camera at slot 2, and hides slots 3 and
	 * 4. With n=5 no camera slot appears.
	 */
	private void ReImgView() {
		for (int i = 0; i < imgs.length; i++) {
			if (i < icons.size()) {
				imgs[i].setImageBitmap(icons.get(i));
			} else if (i == icons.size()) {
				imgs[i].setImageResource(R.drawable.btn_camera_press);
			} else {
				imgs[i].setImageBitmap(null);
			}
			imgs[i].setVisibility(i <= icons.size() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// 国家(CityVarieties/CityAuto)和产区(AreaAct)选择的广播
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 换了国家, 原来的产区作废 (CityAuto的TPID为-1, 产区是手填的)
			if (intent.getAction().equals("com.evvilix.CITY_REGISTER")
					&& Constant.TPID != -1 && Constant.TPID != tpid) {
				// Example: tpid 3 was saved before the picker and the new TPID is 5, so area text
				// and id clear. Picking country 3 again keeps them.
				Constant.AREA_STR = "";
				Constant.AREA_ID = -1;
			}
			// Either action repaints the country, area and grape text.
			RefrashView();
		}
	};

	/**
	 * what 4: 葡萄品种已读出 (LogicThread 22); arg1 0: 新图片, obj为缩略图; arg1 1: 取消; arg1 2:
	 * BigImgAct删除了图片, obj为下标
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 4 is checked first. Other messages are read by arg1, and arg1 1 (a cancelled
			// picture) changes nothing.
			if (msg.what == 4) {
				startActivity(new Intent(BasicAct.this, GrapeVarieties.class));
			} else if (msg.arg1 == 0) {
				// Appended at the end, matching the name PhotoAct appended to BIGLIST, so indexes
				// stay aligned.
				icons.add((Bitmap) msg.obj);
				ReImgView();
			} else if (msg.arg1 == 2) {
				// obj is a boxed index, so intValue() selects remove(int) rather than
				// remove(Object).
				icons.remove(((Integer) msg.obj).intValue());
				ReImgView();
			}
			super.handleMessage(msg);
		}
	};

	class ImgClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A thumbnail opens BigImgAct with its index in both BIGFLAG and the FLAG extra.
			// Hidden slots cannot be tapped, so the else branch is the camera slot, which opens
			// ChoicAct.
			int i = (Integer) v.getTag();
			if (i < icons.size()) {
				Constant.BIGFLAG = i;
				Constant.BIGICON = icons.get(i);
				Intent intent = new Intent(BasicAct.this, BigImgAct.class);
				intent.putExtra("FLAG", i);
				startActivity(intent);
			} else {
				startActivity(new Intent(BasicAct.this, ChoicAct.class));
			}
		}
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int btnFlag = (Integer) v.getTag();
			switch (btnFlag) {
			case R.id.basicBack:
				finish();
				break;
			case R.id.basic_ok:
				// save() only queues the database work and must read every shared field before
				// finish() resets them, so this order matters.
				save();
				finish();
				break;
			case R.id.basicClass:
				// TagAct只在CAFLAG为false时读出标签列表, 回来后还原
				tagFlag = true;
				// Saved before clearing so onResume can put it back.
				caflag = Constant.CAFLAG;
				Constant.CAFLAG = false;
				Intent intent = new Intent(BasicAct.this, TagAct.class);
				// A new note has no id yet, so TagAct gets no basic_id.
				if (info != null) {
					intent.putExtra("basic_id", info.getId());
				}
				startActivity(intent);
				break;
			case R.id.basic_year:
				startActivity(new Intent(BasicAct.this, TimeAct.class));
				break;
			case R.id.city_btn:
				// Remembers the current country before the picker changes TPID.
				tpid = Constant.TPID;
				startActivity(new Intent(BasicAct.this, CityVarieties.class));
				break;
			case R.id.areas_btn:
				// Only a positive country id allows an area pick. -1 (none chosen or typed by
				// hand) and 0 show the hint.
				if (Constant.TPID > 0) {
					startActivity(new Intent(BasicAct.this, AreaAct.class));
				} else {
					Toast.makeText(BasicAct.this, "请先选择国家", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.breed_btn:
				// Loads grape varieties off the UI thread. The handler then opens GrapeVarieties
				// on what 4.
				DBThreadPool.execute(new LogicThread(hand, 22, false, null));
				break;
			case R.id.basic_feel:
				startActivity(new Intent(BasicAct.this, FeelAct.class));
				break;
			case R.id.basic_wine:
				startActivity(new Intent(BasicAct.this, WineAct.class));
				break;
			}
		}
	}

	/**
	 * Turns null into "", so saved text fields are never null.
	 */
	private String str(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 保存: 新建走LogicThread 4, 修改走5 (只带新增的和去掉的图片/标签)
	 */
	private void save() {
		// One clock reading gives both values: time in milliseconds and version in whole seconds.
		// For example, 123456789 ms gives version 123456.
		String time = System.currentTimeMillis() + "";
		String version = Long.valueOf(time) / 1000 + "";
		// A new note gets defaults that editing never changes: small "0", no tag, and the located
		// address.
		if (info == null) {
			info = new BasicInfo();
			info.setSmall("0");
			info.setTag("");
			info.setAdress(str(Constant.CITY));
		}
		// 服务器笔记id, 本地笔记为0 (详情页查询时会把0改成-1)
		String small = info.getSmall();
		// Anything that is not a server id is sent as "0", so both "-1" and empty become "0".
		if (small == null || small.equals("") || small.equals("-1")) {
			small = "0";
		}
		// BIGLIST is null when a new note got no picture. The empty list lets the loops and the
		// cover choice below see no pictures.
		List<String> names = Constant.BIGLIST == null ? new ArrayList<String>() : Constant.BIGLIST;
		info.setEnglish(english.getText().toString());
		info.setChina(china.getText().toString());
		info.setPrice(price.getText().toString());
		// An untouched bar gives 0.0, which is stored as "0", the same as setEdit's unrated case.
		info.setScroe(scro.getRating() > 0 ? scro.getRating() + "" : "0");
		// No year and the "无年份" choice both store "0", and "2009年" stores "2009".
		info.setYear(Constant.YEAR == null || Constant.YEAR.equals("无年份") ? "0"
				: Constant.YEAR.replace("年", ""));
		info.setDesc(str(Constant.MYFEEL));
		info.setCountry(str(Constant.CITY_LU));
		info.setCountryId(Constant.TPID + "");
		info.setCity(str(Constant.AREA_STR));
		info.setCityId(Constant.AREA_ID + "");
		info.setGrape(str(Constant.grapeclickstr));
		info.setCardname(str(Constant.winecard));
		info.setTime(time);
		info.setVersion(version);
		info.setUser(Constant.USERID);
		info.setStatus("1");
		// The first picture name becomes the cover, or empty when there is none.
		info.setImg(names.size() > 0 ? names.get(0) : "");
		info.setBitmap(null);
		info.setBitFlag(false);

		// Only differences are sent. A stored picture missing from names is listed as it stands,
		// and a name missing from the stored ones becomes a new ImgInfo with addUp set. For
		// example, stored a,b with names b,c gives a and c.
		List<ImgInfo> imgList = new ArrayList<ImgInfo>();
		List<String> olds = new ArrayList<String>();
		// For a new note nothing is stored yet, so olds stays empty and every name counts as new.
		if (Constant.BASICADD && Constant.UPIMG != null) {
			for (ImgInfo img : Constant.UPIMG) {
				olds.add(img.getAccess());
				if (!names.contains(img.getAccess())) {
					imgList.add(img);
				}
			}
		}
		for (String name : names) {
			if (!olds.contains(name)) {
				ImgInfo img = new ImgInfo();
				img.setBasic(info.getId());
				img.setAccess(name);
				img.setNoteid("0");
				img.setNote_id(small);
				img.setVersion(version);
				img.setStatus("1");
				img.setAddUp(true);
				imgList.add(img);
			}
		}

		// Tags are compared only if TagAct was opened. Otherwise tagList is sent empty.
		List<RelationInfo> tagList = new ArrayList<RelationInfo>();
		if (tagFlag) {
			List<String> ids = new ArrayList<String>();
			if (Constant.TAGLIST != null) {
				for (TagInfo tag : Constant.TAGLIST) {
					ids.add(tag.getId());
				}
			}
			// olds is reused for stored tag ids with the same rule as pictures. Each dropped
			// relation is stamped with the new version.
			olds = new ArrayList<String>();
			if (Constant.BASICADD && Constant.UPTAG != null) {
				for (RelationInfo re : Constant.UPTAG) {
					olds.add(re.getLable());
					if (!ids.contains(re.getLable())) {
						re.setVersion(version);
						tagList.add(re);
					}
				}
			}
			if (Constant.TAGLIST != null) {
				for (TagInfo tag : Constant.TAGLIST) {
					if (!olds.contains(tag.getId())) {
						RelationInfo re = new RelationInfo();
						re.setBasic(info.getId());
						re.setLable(tag.getId());
						re.setTag_id(tag.getTag_id());
						re.setNoteid("0");
						re.setNote_id(small);
						re.setVersion(version);
						re.setStatus("1");
						re.setAddUp(true);
						tagList.add(re);
					}
				}
			}
		}

		// The list always holds one ManyInfo. BASICADD picks the LogicThread code, and hand is
		// passed for any reply.
		ManyInfo many = new ManyInfo();
		many.setInfo(info);
		many.setImgList(imgList);
		many.setTagList(tagList);
		List<ManyInfo> list = new ArrayList<ManyInfo>();
		list.add(many);
		DBThreadPool.execute(new LogicThread(hand, Constant.BASICADD ? 5 : 4, false, list));
	}

	// 清除编辑内容, 供下一篇笔记使用
	private void reset() {
		// Also clears BASICADD, so the next BasicAct opens in create mode unless a caller sets it
		// again.
		Constant.BASICADD = false;
		Constant.YEAR = null;
		Constant.CITY_LU = null;
		Constant.TPID = -1;
		Constant.AREA_STR = "";
		Constant.AREA_ID = -1;
		Constant.grapeclickstr = "";
		Constant.list_grapeclick = new ArrayList<String>();
		Constant.MYFEEL = "";
		Constant.winecard = "";
		Constant.isflag = false;
		Constant.FLOWER_STYLE = null;
		Constant.STATE_STYLE = null;
		Constant.select_flowerid = new ArrayList<String>();
		Constant.select_stateid = new ArrayList<String>();
		// These are nulled, not emptied. PhotoAct and save() both accept null lists.
		Constant.TAGLIST = null;
		Constant.BIGLIST = null;
		Constant.IMGLIST = null;
		Constant.SMALLLIST = null;
		Constant.BIGICON = null;
	}

	// 返回/保存都经过这里, 下一篇笔记的onCreate可能早于本页的onDestroy
	@Override
	public void finish() {
		// Location listeners exist only on the create path. They are removed and the client
		// stopped before the screen goes.
		if (loc != null) {
			loc.mLocationClient.removeReceiveListeners();
			loc.mLocationClient.stop();
			loc = null;
		}
		// Runs after save() has already copied every value it needs.
		reset();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
