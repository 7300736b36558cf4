/*
 * Builds a four-screen swipeable panel of nose buttons inside a FeelScrollLayout and reports to
 * the shared BtnListener from Constant.btnlister. onCreate first finds and sizes the scroll
 * layout, then inflates each page layout, wires its buttons and appends it as a screen. Every
 * button carries a running index from 0 to 102 across all pages as its tag. A tap sends one of two
 * label prefixes with that index, and a change of screen calls SwitchPage with the screen number
 * offset by 20.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.utils.BtnListener;
import com.evvilix.utils.FeelScrollLayout;

public class FeelNose extends Activity implements View.OnClickListener {

	private FeelScrollLayout curPage;
	private FeelScrollLayout.OnScrollToScreenListener scrollListener;

	private int PageCount = 4;// 总屏数

	int[] nose_id = new int[] { R.layout.feel_nose_page1,
			R.layout.feel_nose_page2, R.layout.feel_nose_page3,
			R.layout.feel_nose_page4 };

	int[] nose_btn_id4 = new int[] { R.id.nose_88, R.id.nose_89, R.id.nose_90,
			R.id.nose_91, R.id.nose_92, R.id.nose_93, R.id.nose_94,
			R.id.nose_95, R.id.nose_96, R.id.nose_97, R.id.nose_98,
			R.id.nose_99, R.id.nose_100, R.id.nose_101, R.id.nose_102,
			R.id.nose_103 };

	int[] nose_btn_id3 = new int[] { R.id.nose_63, R.id.nose_64, R.id.nose_65,
			R.id.nose_66, R.id.nose_67, R.id.nose_68, R.id.nose_69,
			R.id.nose_70, R.id.nose_71, R.id.nose_72, R.id.nose_73,
			R.id.nose_74, R.id.nose_75, R.id.nose_76, R.id.nose_77,
			R.id.nose_78, R.id.nose_79, R.id.nose_80, R.id.nose_81,
			R.id.nose_82, R.id.nose_83, R.id.nose_84, R.id.nose_85,
			R.id.nose_86, R.id.nose_87 };

	int[] nose_btn_id2 = new int[] { R.id.nose_32, R.id.nose_33,
			R.id.nose_34, R.id.nose_35, R.id.nose_36, R.id.nose_37,
			R.id.nose_38, R.id.nose_39, R.id.nose_40, R.id.nose_41,
			R.id.nose_42, R.id.nose_43, R.id.nose_44, R.id.nose_45,
			R.id.nose_46, R.id.nose_47, R.id.nose_48, R.id.nose_49,
			R.id.nose_50, R.id.nose_51, R.id.nose_52, R.id.nose_53,
			R.id.nose_54, R.id.nose_55, R.id.nose_56, R.id.nose_57,
			R.id.nose_58, R.id.nose_59, R.id.nose_60, R.id.nose_61,
			R.id.nose_62 };

	int[] nose_btn_id1 = new int[] { R.id.nose_1, R.id.nose_2, R.id.nose_3,
			R.id.nose_4, R.id.nose_5, R.id.nose_6, R.id.nose_7, R.id.nose_8,
			R.id.nose_9, R.id.nose_10, R.id.nose_11, R.id.nose_12,
			R.id.nose_13, R.id.nose_14, R.id.nose_15, R.id.nose_16,
			R.id.nose_17, R.id.nose_18, R.id.nose_19, R.id.nose_20,
			R.id.nose_21, R.id.nose_22, R.id.nose_23, R.id.nose_24,
			R.id.nose_25, R.id.nose_26, R.id.nose_27, R.id.nose_28,
			R.id.nose_29, R.id.nose_30, R.id.nose_31 };
	
	/**
	 * Sized 103 to hold every button of the four pages end to end: 31 + 31 + 25 + 16.
	 */
	Button[] arrBtn = new Button[103];
	Button ben = null;
	
	BtnListener mybtnlister = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feel_nose);

		if (Constant.btnlister != null) {
			mybtnlister = Constant.btnlister;
		}

		findViews();

		initBtn();

		// The listener maps screens 0 to 3 onto page numbers 20 to 23, which keeps them apart from
		// the range FeelWaste uses.
		scrollListener = new FeelScrollLayout.OnScrollToScreenListener() {
			@Override
			public void doAction(int whichScreen) {

				mybtnlister.SwitchPage(whichScreen + 20);

			}
		};
		// Set only after initBtn has added all four pages, so screen indexes match the order of
		// page1 to page4.
		curPage.setOnScrollToScreen(scrollListener);
		curPage.setDefaultScreen(0);
	}

	/**
	 * Each page's block starts at the sum of the earlier page sizes, giving offsets 0, 31, 62 and
	 * 87. The fifth button on page three, for example, lands at 62 + 4 = 66 and is tagged 66. A
	 * page's screen position depends on the order of the addView calls.
	 */
	public void initBtn() {
		LayoutInflater inflater = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// 第一页添加btn
		LinearLayout titlelayout1 = (LinearLayout) inflater.inflate(
				R.layout.feel_nose_page1, null);
		for (int i = 0; i < nose_btn_id1.length; i++) {
			arrBtn[i] = (Button) titlelayout1.findViewById(nose_btn_id1[i]);
			arrBtn[i].setTag(i);
			arrBtn[i].setOnClickListener(this);
		}
		// 第一页添加layout
		curPage.addView(titlelayout1);

		// 第二页添加btn
		LinearLayout titlelayout2 = (LinearLayout) inflater.inflate(
				R.layout.feel_nose_page2, null);
		for (int i = 0; i < nose_btn_id2.length; i++) {
			arrBtn[i + 31] = (Button) titlelayout2
					.findViewById(nose_btn_id2[i]);
			arrBtn[i + 31].setTag(i + 31);
			arrBtn[i + 31].setOnClickListener(this);
		}
		// 第二页添加layout
		curPage.addView(titlelayout2);

		// 第三页添加btn
		LinearLayout titlelayout3 = (LinearLayout) inflater.inflate(
				R.layout.feel_nose_page3, null);
		for (int i = 0; i < nose_btn_id3.length; i++) {
			arrBtn[i + 62] = (Button) titlelayout3
					.findViewById(nose_btn_id3[i]);
			arrBtn[i + 62].setTag(i + 62);
			arrBtn[i + 62].setOnClickListener(this);
		}
		// 第三页添加layout
		curPage.addView(titlelayout3);

		// 第四页添加btn
		LinearLayout titlelayout4 = (LinearLayout) inflater.inflate(
				R.layout.feel_nose_page4, null);
		for (int i = 0; i < nose_btn_id4.length; i++) {
			arrBtn[i + 87] = (Button) titlelayout4
					.findViewById(nose_btn_id4[i]);
			arrBtn[i + 87].setTag(i + 87);
			arrBtn[i + 87].setOnClickListener(this);
		}
		// 第四页添加layout
		curPage.addView(titlelayout4);

	}

	@Override
	public void onClick(View v) {
		
		int btnFlag = (Integer) v.getTag();
		
		// Only the first 13 indexes, all on page one, use the first prefix. Every other index from
		// 13 to 102 falls into the else branch. So tag 12 goes to the first branch and tag 13 to
		// the second.
		if(btnFlag >= 0 && btnFlag < 13){  // 嗅觉-强度
			mybtnlister.receiveData("嗅觉-强度" + btnFlag);
		}else{    // 嗅觉-香气
			mybtnlister.receiveData("嗅觉-香气" + btnFlag);
		}

	}

	private void findViews() {
		curPage = (FeelScrollLayout) findViewById(R.id.scr);
		// The scroll area's height is set to the display height minus a fixed 385 pixels, which
		// leaves that much room for the rest of the layout.
		curPage.getLayoutParams().height = this.getWindowManager()
				.getDefaultDisplay().getHeight() - 385;
	}

}
