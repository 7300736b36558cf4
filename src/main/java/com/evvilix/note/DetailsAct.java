/*
 * Shows the details of one stored note, picked by the "id" extra from one of three shared lists
 * that Constant.NSAFlag chooses. onCreate resets some shared Constant state and calls init, which
 * binds the views and tags each clickable one with its own id; RefrashView then fills the text
 * fields and queues a LogicThread with code 9 that is given the Handler hand. When hand receives
 * arg1 20, ReImgView reads Constant.UPIMG, decodes thumbnails and starts one NoteThread per image,
 * and each posts a bitmap back to hand for its slot. The buttons share a snapshot of the screen,
 * soft-delete after confirmation, edit, or open one image large, passing most data through static
 * Constant fields.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.Img_SDcard;
import com.evvilix.db.LogicThread;
import com.evvilix.db.NoteThread;
import com.evvilix.db.ThreadPoolUtils;
import com.evvilix.net.NetDB;
import com.evvilix.time.PhoneTime;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详细查看
 */
public class DetailsAct extends Activity {

	private TextView Country, Region, year, Grape, desc, Price, Time;

	private TextView china, english;

	private TextView textView1;

	/**
	 * Shown only when neither name nor the year is displayed; RefrashView decides this through
	 * isnull.
	 */
	private TextView liagnull;

	private RatingBar scroll;

	private TextView detailRegion_content;

	private TextView detailGrape_text;

	private ImageView img1, img2, img3, img4, img5;

	private Button back, share, delet, edit, imageView2;

	/**
	 * Index into whichever list Constant.NSAFlag selects; it comes from the "id" extra, and 0 is
	 * used when the extra is missing.
	 */
	private int idFlag = 0;

	/**
	 * Set to Constant.UPIMG in ReImgView; an image click reads the access name of the entry at the
	 * same slot index.
	 */
	private List<ImgInfo> bigList;

	private Img_SDcard sd;

	/**
	 * Becomes true when either name or the year is shown; RefrashView reads it once and clears it.
	 */
	private boolean isnull;

	/**
	 * Access name of the first image, or "" when Constant.UPIMG is null; it is passed to ShareAct
	 * as "fristpath".
	 */
	private String fristImgpath = null;

	/**
	 * Description text for sharing, cut to 125 characters plus "..." in RefrashView.
	 */
	private String sharedes = null;

	private BasicInfo info = null;

	/**
	 * Stays false until hand receives arg1 20, so image clicks do nothing before bigIcon and
	 * bigList are built.
	 */
	private boolean ImgFlag = false;

	private String Tag = "DetailsAct";

	/**
	 * Half-size thumbnails, one per Constant.UPIMG entry; an entry stays null when its file cannot
	 * be decoded. They are recycled in onDestroy.
	 */
	private Bitmap[] bigIcon;

	private ScrollView scrollview;

	private LinearLayout topView;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail);
		// Cleared before loading; only the imageView2 click sets it back to true before WineAct
		// opens.
		Constant.WINEFLAG = false;
		// A fresh empty tag list; deleteSql later walks Constant.UPTAG to mark each tag deleted.
		Constant.UPTAG = new ArrayList<>();
		idFlag = getIntent().getIntExtra("id", 0);
		sd = new Img_SDcard();
		init();
	}

	@Override
	protected void onDestroy() {
		// Recycles every decoded thumbnail and drops the array so the bitmaps' pixel memory can be
		// freed when the screen closes.
		if (bigIcon != null) {
			for (int i = 0; i < bigIcon.length; i++) {
				if (bigIcon[i] != null) {
					bigIcon[i].recycle();
				}
			}
			bigIcon = null;
		}
		System.gc();
		finish();
		super.onDestroy();
	}

	private void init() {
		topView = (LinearLayout) findViewById(R.id.detaillinearLayout);
		scrollview = (ScrollView) findViewById(R.id.detailScrollView);
		back = (Button) findViewById(R.id.detailBack);
		share = (Button) findViewById(R.id.detailShare);
		delet = (Button) findViewById(R.id.detailDelete);
		edit = (Button) findViewById(R.id.detailEdit);
		china = (TextView) findViewById(R.id.detailCname);
		textView1 = (TextView) findViewById(R.id.textView1);
		liagnull = (TextView) findViewById(R.id.liagnull);
		english = (TextView) findViewById(R.id.detailEname);
		year = (TextView) findViewById(R.id.detailYear);
		Country = (TextView) findViewById(R.id.detailCountry);
		Region = (TextView) findViewById(R.id.detailRegion);
		detailRegion_content = (TextView) findViewById(R.id.detailRegion_content);
		Grape = (TextView) findViewById(R.id.detailGrape);
		detailGrape_text = (TextView) findViewById(R.id.detailGrape_text);
		desc = (TextView) findViewById(R.id.detailDesc);
		scroll = (RatingBar) findViewById(R.id.detailScorll);
		Price = (TextView) findViewById(R.id.detailPrice);
		img1 = (ImageView) findViewById(R.id.detailImg1);
		img2 = (ImageView) findViewById(R.id.detailImg2);
		img3 = (ImageView) findViewById(R.id.detailImg3);
		img4 = (ImageView) findViewById(R.id.detailImg4);
		img5 = (ImageView) findViewById(R.id.detailImg5);
		Time = (TextView) findViewById(R.id.detailTime);
		imageView2 = (Button) findViewById(R.id.imageView2);
		// The tag holds the view's own resource id, which OnClick unboxes and switches on, so
		// every view given the shared listener needs a tag set here.
		back.setTag(R.id.detailBack);
		share.setTag(R.id.detailShare);
		delet.setTag(R.id.detailDelete);
		edit.setTag(R.id.detailEdit);
		img1.setTag(R.id.detailImg1);
		img2.setTag(R.id.detailImg2);
		img3.setTag(R.id.detailImg3);
		img4.setTag(R.id.detailImg4);
		img5.setTag(R.id.detailImg5);
		imageView2.setTag(R.id.imageView2);
		OnClick onclick = new OnClick();
		imageView2.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
		share.setOnClickListener(onclick);
		delet.setOnClickListener(onclick);
		edit.setOnClickListener(onclick);
		img1.setOnClickListener(onclick);
		img2.setOnClickListener(onclick);
		img3.setOnClickListener(onclick);
		img4.setOnClickListener(onclick);
		img5.setOnClickListener(onclick);

		RefrashView();
	}

	/**
	 * A single listener for all buttons and image slots, told apart by the Integer tag each view
	 * holds.
	 */
	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			int btnFlag = (Integer) arg0.getTag();
			switch (btnFlag) {
			case R.id.detailBack:
				finish();
				break;

			// Hands the card JSON of the shown note to WineAct through Constant.winecard, with
			// WINEFLAG marking that it came from here.
			case R.id.imageView2:
				Constant.WINEFLAG = true;
				Constant.winecard = info.getCardname();
				Intent intentwine = new Intent(DetailsAct.this, WineAct.class);
				startActivity(intentwine);
				break;

			case R.id.detailShare:

				// The server value is built from the note and the note id of the first image, or
				// from a null image id when Constant.UPIMG is null.
				Constant.SYSTEMSHARE = true;

				String imgId = null;

				if (Constant.UPIMG != null) {
					imgId = Constant.UPIMG.get(0).getNoteid();
				}

				Constant.FWQVALUE = new NetDB().setFWQVALUE(info, imgId);

				Intent intent = new Intent(DetailsAct.this, ShareAct.class);
				Constant.SHAREVALUE = sharedes;
				// The image to share is a snapshot of the whole screen from getBitmap, stored by
				// Img_SDcard.setImg with mode 3; its path is kept in Constant and also sent as the
				// "imgpath" extra.
				Constant.SHAREPATH = sd.setImg(getBitmap(), 3, null);
				intent.putExtra("fristpath", fristImgpath);
				intent.putExtra("sharetag", "0");
				intent.putExtra("value", Constant.SHAREVALUE);
				intent.putExtra("imgpath", Constant.SHAREPATH);
				intent.putExtra("userid", info.getUser());
				intent.putExtra("noteid", info.getSmall());
				intent.putExtra("bascid", info.getId());
				startActivity(intent);
				break;

			case R.id.detailDelete:
				deleteSql();
				break;

			case R.id.detailEdit:
				// setEdit must run before BasicAct starts so it finds the note's fields in
				// Constant; this screen then closes.
				Constant.BASICADD = true;
				setEdit();
				Intent intentss = new Intent(DetailsAct.this, BasicAct.class);
				intentss.putExtra("ID", idFlag);
				startActivity(intentss);
				finish();
				break;

			case R.id.detailImg1:
				// Each slot opens BigImgAct with the thumbnail and access name at the same index;
				// bigIcon[k] may be null when that thumbnail failed to decode.
				if (ImgFlag) {
					Constant.BIGICON = bigIcon[0];
					Constant.BIGINSD = false;
					Constant.BIGPATH = bigList.get(0).getAccess();
					Intent intent2 = new Intent(DetailsAct.this, BigImgAct.class);
					intent2.putExtra("FLAG", -1);
					startActivity(intent2);
				}
				break;
			case R.id.detailImg2:
				if (ImgFlag) {
					Constant.BIGICON = bigIcon[1];
					Constant.BIGINSD = false;
					Constant.BIGPATH = bigList.get(1).getAccess();
					Intent intent2 = new Intent(DetailsAct.this, BigImgAct.class);
					intent2.putExtra("FLAG", -1);
					startActivity(intent2);
				}
				break;
			case R.id.detailImg3:
				if (ImgFlag) {
					Constant.BIGICON = bigIcon[2];
					Constant.BIGINSD = false;
					Constant.BIGPATH = bigList.get(2).getAccess();
					Intent intent2 = new Intent(DetailsAct.this, BigImgAct.class);
					intent2.putExtra("FLAG", -1);
					startActivity(intent2);
				}
				break;
			case R.id.detailImg4:
				if (ImgFlag) {
					Constant.BIGICON = bigIcon[3];
					Constant.BIGINSD = false;
					Constant.BIGPATH = bigList.get(3).getAccess();
					Intent intent2 = new Intent(DetailsAct.this, BigImgAct.class);
					intent2.putExtra("FLAG", -1);
					startActivity(intent2);
				}
				break;
			case R.id.detailImg5:
				if (ImgFlag) {
					Constant.BIGICON = bigIcon[4];
					Constant.BIGINSD = false;
					Constant.BIGPATH = bigList.get(4).getAccess();
					Intent intent2 = new Intent(DetailsAct.this, BigImgAct.class);
					intent2.putExtra("FLAG", -1);
					startActivity(intent2);
				}
				break;
			}
		}
	}

	/**
	 * Asks for confirmation; the positive button marks the note as deleted instead of removing it.
	 * It sets status "0" and version to seconds since the epoch on the note, its tags and its
	 * images, wraps them in one ManyInfo and runs LogicThread code 6 on Constant.ESWINEHANDLER.
	 * For example, 123456789 ms gives version "123456" and time "123456789".
	 */
	public void deleteSql() {
		new AlertDialog.Builder(this)
				.setMessage("是否删除该篇日记")
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Field of the anonymous listener, reused as the counter of both loops below.
					int i = 0;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						info.setVersion((System.currentTimeMillis() / 1000) + "");
						info.setTime(System.currentTimeMillis() + "");
						info.setStatus("0");
						if (Constant.UPTAG != null) {
							for (i = 0; i < Constant.UPTAG.size(); i++) {
								Constant.UPTAG.get(i).setStatus("0");
								Constant.UPTAG.get(i).setVersion((System.currentTimeMillis() / 1000) + "");
							}
						}
						if (Constant.UPIMG != null) {
							for (i = 0; i < Constant.UPIMG.size(); i++) {
								Constant.UPIMG.get(i).setStatus("0");
								Constant.UPIMG.get(i).setVersion((System.currentTimeMillis() / 1000) + "");
							}
						}
						ManyInfo infor = new ManyInfo();
						infor.setInfo(info);
						infor.setTagList(Constant.UPTAG);
						infor.setImgList(Constant.UPIMG);
						List<ManyInfo> DBList = new ArrayList<ManyInfo>();
						DBList.add(infor);
						DBThreadPool.execute(new LogicThread(Constant.ESWINEHANDLER, 6, false, DBList));
						finish();
					}
				}).show();
	}

	/**
	 * Copies the note into the Constant fields the editor reads; Integer.parseInt throws
	 * NumberFormatException when the country or city id is empty or not numeric.
	 */
	public void setEdit() {
		Constant.winecard = info.getCardname();
		Constant.MYFEEL = info.getDesc();
		Constant.grapeclickstr = info.getGrape();
		Constant.CITY_LU = info.getCountry();
		Constant.TPID = Integer.parseInt(info.getCountryId());
		Constant.AREA_STR = info.getCity();
		Constant.AREA_ID = Integer.parseInt(info.getCityId());
	}

	/**
	 * NSAFlag 0, 1 or 2 picks the search, note or class list; any other value leaves info as it
	 * was.
	 */
	private void RefrashView() {
		switch (Constant.NSAFlag) {
		case 0:
			info = Constant.SEARCHLIST.get(idFlag);
			break;
		case 1:
			info = Constant.NOTELIST.get(idFlag);
			break;
		case 2:
			info = Constant.CLASSLIST.get(idFlag);
			break;
		default:
			break;
		}
		// The detailEname view shows getChina and the detailCname view shows getEnglish; an empty
		// value hides the view.
		if (!info.getChina().equals("")) {
			english.setVisibility(View.VISIBLE);
			english.setText(info.getChina());
			isnull = true;
		} else {
			english.setVisibility(View.GONE);
			english.setText("N/Y");
		}

		if (!info.getEnglish().equals("")) {
			china.setVisibility(View.VISIBLE);
			china.setText(info.getEnglish());
			isnull = true;
		} else {
			china.setVisibility(View.GONE);
			china.setText("N/Y");
		}

		// A year of "0" counts as absent, the same as an empty one.
		if (!info.getYear().equals("") && !info.getYear().equals("0")) {
			year.setText("年       份: " + info.getYear());
			year.setVisibility(View.VISIBLE);
			isnull = true;
		} else {
			year.setVisibility(View.GONE);
			year.setText("年       份: N/Y");
		}

		if (!info.getScroe().equals("") && !info.getScroe().equals("0")) {
			// The score string becomes the star rating, so "3.5" shows three and a half stars; "0"
			// and "" hide both the label and the bar.
			float Starts = Float.valueOf(info.getScroe());
			scroll.setRating(Starts);
			textView1.setVisibility(View.VISIBLE);
			scroll.setVisibility(View.VISIBLE);
		} else {
			textView1.setVisibility(View.GONE);
			scroll.setVisibility(View.GONE);
		}

		// A stored price of "N/Y" counts as absent.
		if (!info.getPrice().equals("") && !info.getPrice().equals("N/Y")) {
			Price.setVisibility(View.VISIBLE);
			Price.setText("价       格: ￥ " + info.getPrice());
		} else {
			Price.setVisibility(View.GONE);
			Price.setText("价       格: ￥N/Y");
		}

		// Resetting isnull here means a later call starts from false again.
		if (isnull) {
			isnull = false;
			liagnull.setVisibility(View.GONE);
		} else {
			liagnull.setVisibility(View.VISIBLE);
		}

		// These three rows are only ever made visible here; when a value is empty, the view keeps
		// the visibility it already has.
		if (!info.getCountry().equals("")) {
			Country.setVisibility(View.VISIBLE);
			Country.setText("国       家: " + info.getCountry());
		}
		if (!info.getCity().equals("")) {
			Region.setVisibility(View.VISIBLE);
			Region.setText("产       区: ");
			detailRegion_content.setVisibility(View.VISIBLE);
			detailRegion_content.setText(info.getCity());
		}
		if (!info.getGrape().equals("")) {
			Grape.setVisibility(View.VISIBLE);
			Grape.setText("品       种: ");
			detailGrape_text.setVisibility(View.VISIBLE);
			detailGrape_text.setText(info.getGrape());
		}

		// The wine card button shows only when setwineCard finds a usable entry in the card JSON.
		if (info.getCardname() != null && !"".equals(info.getCardname())) {
			if (setwineCard(info.getCardname())) {
				imageView2.setVisibility(View.VISIBLE);
			} else {
				imageView2.setVisibility(View.GONE);
			}
		} else {
			imageView2.setVisibility(View.GONE);
		}

		if (!info.getDesc().equals("")) {
			desc.setText(info.getDesc());
		} else {
			desc.setVisibility(View.GONE);
		}

		if (!info.getTime().equals("")) {
			PhoneTime time = new PhoneTime();
			// The time is stored as milliseconds in a string and formatted by PhoneTime.getDay.
			String DayTime = time.getDay(Long.valueOf(info.getTime()));
			Time.setText(DayTime);
			Time.setVisibility(View.VISIBLE);
		} else {
			Time.setVisibility(View.GONE);
			Time.setText("N/Y");
		}

		sharedes = "";
		// Read from the desc view, so when the description is empty the view's existing text is
		// used unless it is "N/Y" or "".
		if (!desc.getText().toString().equals("N/Y") && !desc.getText().toString().equals("")) {
			sharedes += desc.getText().toString();
		}

		// A 200-character description becomes its first 125 characters plus "...", 128 in all;
		// exactly 125 characters also gets "..." added.
		if (sharedes.length() >= 125) {
			sharedes = sharedes.substring(0, 125) + "...";
		}
		// Image clicks stay disabled until the load queued below leads hand to receive arg1 20.
		ImgFlag = false;
		List<BasicInfo> list = new ArrayList<BasicInfo>();
		list.add(info);
		DBThreadPool.execute(new LogicThread(hand, 9, false, list));
	}

	/**
	 * The card is a JSON array of objects, each with a "category" string holding another JSON
	 * array. An entry named 香气特征 returns true at once, since split always yields at least one
	 * element. Any other entry parses touchValue as an int into selectcolorId and returns true if
	 * it is above 0. For example, a lone entry with touchValue "0" gives false. Bad JSON or a
	 * non-numeric value is caught and returns false.
	 */
	public boolean setwineCard(String sqlDate) {
		boolean iscard = false;
		try {
			JSONArray arr1 = new JSONArray(sqlDate);
			for (int i = 0; i < arr1.length(); i++) {
				JSONObject temp = (JSONObject) arr1.get(i);
				JSONArray arr2 = new JSONArray(temp.getString("category"));

				for (int j = 0; j < arr2.length(); j++) {
					JSONObject touch = (JSONObject) arr2.get(j);
					if (touch.getString("type_name").equals("香气特征")) {
						String[] touch_flower = touch.getString("touchValue").split(",");
						if (touch_flower.length > 0) {
							return true;
						}
					} else {
						selectcolorId = Integer.parseInt(touch.getString("touchValue"));
						if (selectcolorId > 0) {
							return true;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iscard;
	}

	/**
	 * Last touchValue parsed by setwineCard.
	 */
	int selectcolorId = 0;

	/**
	 * Created while the activity is constructed, so messages run on the main thread. arg1 0
	 * carries a Bitmap in obj and a slot string "0" to "4" under "id"; any other slot is ignored.
	 * arg1 20 enables image clicks and starts the image loads.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				Bundle bund = msg.getData();
				Bitmap bit = (Bitmap) msg.obj;
				int slot = Integer.valueOf(bund.getString("id"));
				switch (slot) {
				case 0:
					img1.setImageBitmap(bit);
					break;
				case 1:
					img2.setImageBitmap(bit);
					break;
				case 2:
					img3.setImageBitmap(bit);
					break;
				case 3:
					img4.setImageBitmap(bit);
					break;
				case 4:
					img5.setImageBitmap(bit);
					break;
				}
			}
			if (msg.arg1 == 20) {
				ImgFlag = true;
				ReImgView();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * First decodes a half-size thumbnail from the small/ folder for each image, calling getImg
	 * twice per path. Then it shows as many slots as there are images and starts one NoteThread
	 * per image, whose bitmap returns to hand tagged with its index. A single image loads from
	 * big/, while 2 to 5 load from img/. A size of 0 or more than 5 matches no case, so no loads
	 * start and visibility is left unchanged.
	 */
	private void ReImgView() {
		if (Constant.UPIMG != null) {
			bigList = Constant.UPIMG;
			String DBPath, path;
			bigIcon = new Bitmap[Constant.UPIMG.size()];
			for (int i = 0; i < Constant.UPIMG.size(); i++) {
				path = Constant.IMGPATH + "small/" + Constant.UPIMG.get(i).getAccess();
				if ((getImg(path.trim()) != null)) {
					bigIcon[i] = getImg(path.trim());
				}
			}
			switch (Constant.UPIMG.size()) {
			case 1:
				img1.setVisibility(View.VISIBLE);
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					path = DBPath = Constant.IMGPATH + "big/" + Constant.UPIMG.get(i).getAccess();
					NoteThread MyThread = new NoteThread(DBPath, hand, "" + i);
					fristImgpath = Constant.UPIMG.get(0).getAccess();
					ThreadPoolUtils.execute(MyThread);
				}
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				img5.setVisibility(View.GONE);
				break;
			case 2:
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					path = DBPath = Constant.IMGPATH + "img/" + Constant.UPIMG.get(i).getAccess();
					NoteThread MyThread = new NoteThread(DBPath, hand, "" + i);
					fristImgpath = Constant.UPIMG.get(0).getAccess();
					ThreadPoolUtils.execute(MyThread);
				}
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				img5.setVisibility(View.GONE);
				break;
			case 3:
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					path = DBPath = Constant.IMGPATH + "img/" + Constant.UPIMG.get(i).getAccess();
					NoteThread MyThread = new NoteThread(DBPath, hand, "" + i);
					fristImgpath = Constant.UPIMG.get(0).getAccess();
					ThreadPoolUtils.execute(MyThread);
				}
				img4.setVisibility(View.GONE);
				img5.setVisibility(View.GONE);
				break;
			case 4:
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
				img4.setVisibility(View.VISIBLE);
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					path = DBPath = Constant.IMGPATH + "img/" + Constant.UPIMG.get(i).getAccess();
					NoteThread MyThread = new NoteThread(DBPath, hand, "" + i);
					fristImgpath = Constant.UPIMG.get(0).getAccess();
					ThreadPoolUtils.execute(MyThread);
				}
				img5.setVisibility(View.GONE);
				break;
			case 5:
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
				img4.setVisibility(View.VISIBLE);
				img5.setVisibility(View.VISIBLE);
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					path = DBPath = Constant.IMGPATH + "img/" + Constant.UPIMG.get(i).getAccess();
					NoteThread MyThread = new NoteThread(DBPath, hand, "" + i);
					fristImgpath = Constant.UPIMG.get(0).getAccess();
					ThreadPoolUtils.execute(MyThread);
				}
				break;
			}
		} else {
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			img5.setVisibility(View.GONE);
			fristImgpath = "";
		}

	}

	/**
	 * 按一半尺寸读取图片
	 * 
	 * @param path
	 *            路径
	 * @return Bitmap
	 */
	public Bitmap getImg(String path) {
		// inSampleSize 2 halves each side, so an 800x600 file decodes to 400x300; decodeFile gives
		// null when the file cannot be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Renders topView through its drawing cache after measuring it unconstrained and laying it out
	 * at width Constant.VMWEITH. It then draws the scroll view, at the summed height of its
	 * children, onto a background-colored bitmap and stacks it below the top view. For example, a
	 * top view 100 high over 900 of content gives a 1000-high result. The result takes the top
	 * view's width, so wider scroll content is cut off.
	 */
	public Bitmap getBitmap() {
		topView.setDrawingCacheEnabled(true);
		topView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		topView.layout(0, 0, Constant.VMWEITH, topView.getMeasuredHeight());
		topView.buildDrawingCache();
		Bitmap topBitmap = topView.getDrawingCache();
		// Restores normal layout params after the manual measure and layout above.
		topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		int h = 0;
		for (int i = 0; i < scrollview.getChildCount(); i++) {
			h += scrollview.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollview.getWidth(), h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(getResources().getColor(R.drawable.BG));
		scrollview.draw(c);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		int Width = topBitmap.getWidth();
		int Height = topBitmap.getHeight() + bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(topBitmap, 0f, 0f, null);
		canvas.drawBitmap(bitmap, 0f, topBitmap.getHeight(), null);
		return result;
	}

	@Override
	protected void onResume() {
		// Constant.isflag set elsewhere means the card changed while away, so the new
		// Constant.winecard is copied back into the shown note.
		if (Constant.isflag) {
			Constant.isflag = false;
			info.setCardname(Constant.winecard);
		}

		super.onResume();
	}
}
