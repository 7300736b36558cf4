/*
 * Builds a two-screen swipeable panel of taste buttons in a FeelScrollLayout and passes taps and
 * screen changes to the shared BtnListener from Constant.btnlister. Buttons carry a running index
 * as their tag: 21 on the first screen (0 to 20) and 12 on the second (21 to 32). onClick sorts
 * that index into one of five consecutive ranges, each with its own label prefix. Screen changes
 * go to SwitchPage offset by 30.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.FeelImageInfo;
import com.evvilix.utils.BtnListener;
import com.evvilix.utils.FeelScrollLayout;

// 口味页
public class FeelWaste extends Activity implements View.OnClickListener {

	private FeelScrollLayout curPage;
	private LinearLayout layoutBottom;
	private GridView gridView1;
	private ImageView imgCur;

	private int PageCurrent;
	private static final float PAGE_SIZE = 12;

	private int PageCount = 2;// 总屏数

	private int gridID = -1;

	private FeelImageInfo info = new FeelImageInfo();

	private LinearLayout linearLayout = null;

	private FeelScrollLayout.OnScrollToScreenListener scrollListener;

	LinearLayout waste_page1;

	int[] waste_id = new int[] { R.layout.feel_waste_page1,
			R.layout.feel_waste_page2 };
	int[] waste_btn_id2 = new int[] {R.id.waste_22,
			R.id.waste_23, R.id.waste_24, R.id.waste_25, R.id.waste_26, R.id.waste_27, R.id.waste_28, R.id.waste_29,
			R.id.waste_30, R.id.waste_31, R.id.waste_32, R.id.waste_33};

	int[] waste_btn_id1 = new int[] { R.id.waste_1, R.id.waste_2, R.id.waste_3,
			R.id.waste_4, R.id.waste_5, R.id.waste_6, R.id.waste_7,
			R.id.waste_8, R.id.waste_9, R.id.waste_10, R.id.waste_11,
			R.id.waste_12, R.id.waste_13, R.id.waste_14, R.id.waste_15,
			R.id.waste_16, R.id.waste_17, R.id.waste_18, R.id.waste_19,
			R.id.waste_20, R.id.waste_21 };
	/**
	 * Holds 21 + 12 = 33 buttons, indexed by the same number that is set as each button's tag.
	 */
	Button[] arrBtn = new Button[33];

	BtnListener mybtnlister = null;
	LinearLayout waste_page2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feel_waste);
		
		if (Constant.btnlister != null) {
			mybtnlister = Constant.btnlister;
		}

		findViews();

		initBtn();

		scrollListener = new FeelScrollLayout.OnScrollToScreenListener() {
			@Override
			public void doAction(int whichScreen) {

				// Screens 0 and 1 are reported as pages 30 and 31.
				mybtnlister.SwitchPage(whichScreen + 30);

			}
		};
		curPage.setOnScrollToScreen(scrollListener);
		curPage.setDefaultScreen(0);
	}

	public void initBtn() {
		LayoutInflater inflater = (LayoutInflater) (this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// 有几页就添加几次
		waste_page1 = (LinearLayout) inflater.inflate(
				R.layout.feel_waste_page1, null);

		waste_page2 = (LinearLayout) inflater.inflate(
				R.layout.feel_waste_page2, null);

		// Page two is wired before page one, but its indexes start at 21, so order doesn't matter
		// here. The first button on page two, waste_22, gets tag 21.
		for (int i = 0; i < waste_btn_id2.length; i++) {
			arrBtn[i + 21] = (Button) waste_page2
					.findViewById(waste_btn_id2[i]);
			arrBtn[i + 21].setTag(i + 21);
			arrBtn[i + 21].setOnClickListener(this);
		}
		
		for (int i = 0; i < waste_btn_id1.length; i++) {
			arrBtn[i] = (Button) waste_page1.findViewById(waste_btn_id1[i]);
			arrBtn[i].setTag(i);
			arrBtn[i].setOnClickListener(this);
		}

		// The screen order comes from these addView calls, not from the wiring order above: page1
		// becomes screen 0 and page2 becomes screen 1.
		curPage.addView(waste_page1);
		curPage.addView(waste_page2);
	}

	private void findViews() {
		curPage = (FeelScrollLayout) findViewById(R.id.scr);
		curPage.getLayoutParams().height = this.getWindowManager()
				.getDefaultDisplay().getHeight() - 385;

	}

	@Override
	public void onClick(View v) {

		int btnFlag = (Integer) v.getTag();
		
		// The ranges cover 0 to 32 with no gaps: 0–4, 5–14 and 15–20 on page one, and 21–28 and
		// 29–32 on page two. A tag of 21 therefore picks the fourth prefix, and a tag outside 0–32
		// sends nothing.
		if(btnFlag >= 0 && btnFlag < 5){  // 口味-口感
			mybtnlister.receiveData("味觉-口感" + btnFlag);
		}else if(btnFlag >= 5 && btnFlag < 15){  // 口味-酸度
			mybtnlister.receiveData("味觉-酸度" + btnFlag);
		}else if(btnFlag >= 15 && btnFlag < 21){  // 口味-单宁
			mybtnlister.receiveData("味觉-单宁" + btnFlag);
		}else if(btnFlag >= 21 && btnFlag < 29){  // 口味-酒体
			mybtnlister.receiveData("味觉-酒体" + btnFlag);
		}else if(btnFlag >= 29 && btnFlag < 33){  // 口味-回味
			mybtnlister.receiveData("味觉-回味" + btnFlag);
		}
	}
}
