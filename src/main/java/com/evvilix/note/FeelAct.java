/*
 * Hosts three child screens for writing a tasting note and builds the note text from the buttons
 * pressed on them. onCreate registers this object as Constant.btnlister, through which receiveData
 * gets button strings and SwitchPage gets page-dot codes. switchButton swaps the child screen in
 * the frame and highlights the matching tab. receiveData inserts or appends one phrase per button,
 * keeping sb, the edit box and Constant.MYFEEL in step. MYFEEL is loaded into the box at start
 * when set, and is saved again on back, so the text outlives the screen.
 */
package com.evvilix.note;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.Conte.TxtContent;
import com.evvilix.utils.BtnListener;

public class FeelAct extends ActivityGroup implements View.OnClickListener,BtnListener{

	private Button feel_experence;
	private Button feel_taste;
	private Button feel_watse;
	private Button feel_back;
	private LinearLayout feel_fream;
	private LinearLayout feel_images;
	private EditText feel_grape_edit;
	/**
	 * Four page dots, shown, hidden and highlighted by SwitchPage.
	 */
	private ImageView[] note_image = new ImageView[4];
	/**
	 * Box text taken at the start of each receiveData call; every "already contains" test reads
	 * it.
	 */
	String str_editext="";
	/**
	 * Phrase for the current button. Several branches declare a local of the same name holding the
	 * prefixed phrase.
	 */
	String tempStr="";
	String realStr="";
	/**
	 * sweet and danning hold the length of sb right after an aroma or tannin phrase was appended.
	 * On a later press, equal length is taken to mean nothing was typed since, and the new term
	 * goes in before the three-character suffix.
	 */
	int sweet=0;
	int danning=0;
	/**
	 * True only when the cursor sits strictly inside the text; then phrases go in at the cursor
	 * instead of at the end.
	 */
	boolean insert=true;
	StringBuffer sb = new StringBuffer();
	/**
	 * When set, receiveData ends the text with "。". Nothing in this class sets it back to false,
	 * so once it is set every later call ends the text that way.
	 */
	boolean wine;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feel_main);
		// Set before initView, so it is in place when switchButton(0) starts the first child
		// screen.
		Constant.btnlister = this;
		initView();
	}

	public void initView(){
		feel_experence = (Button) findViewById(R.id.feel_experence);
		feel_taste = (Button) findViewById(R.id.feel_taste);
		feel_watse = (Button) findViewById(R.id.feel_watse);
		feel_back = (Button) findViewById(R.id.feel_back);
		feel_fream = (LinearLayout) findViewById(R.id.feel_fream);
		feel_images = (LinearLayout) findViewById(R.id.feel_images);
		feel_grape_edit = (EditText) findViewById(R.id.feel_grape_edit);
		note_image[0] = (ImageView)findViewById(R.id.note_image1);
		note_image[1] = (ImageView)findViewById(R.id.note_image2);
		note_image[2] = (ImageView)findViewById(R.id.note_image3);
		note_image[3] = (ImageView)findViewById(R.id.note_image4);
		// Restores the text kept from an earlier visit.
		if (Constant.MYFEEL != null) {
			feel_grape_edit.setText(Constant.MYFEEL);
		}
		feel_experence.setOnClickListener(this);
		feel_taste.setOnClickListener(this);
		feel_watse.setOnClickListener(this);
		feel_back.setOnClickListener(this);
		feel_grape_edit.setSelection(feel_grape_edit.length());//默认光标位置在最后
		// Opens on the first tab, which also sets up the dots through SwitchPage(11).
		switchButton(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feel_back:
			// Saves the box text, including hand edits, before closing.
			Constant.MYFEEL = feel_grape_edit.getText().toString();
			finish();
			break;
		case R.id.feel_experence:
			switchButton(0);
			break;
		case R.id.feel_taste:
			switchButton(1);
			break;
		case R.id.feel_watse:
			switchButton(2);
			break;
		default:
			break;
		}
	}
	/**
	 * Each case clears the frame before adding the new child's window, so only one child view is
	 * shown at a time. The ids "experence", "nose" and "waste" name the children in the local
	 * activity manager.
	 */
	private void switchButton(int i) {
		switch (i) {
		case 0:
			feel_fream.removeAllViews();
			feel_experence.setBackgroundResource(R.drawable.area_left_over);
			feel_taste.setBackgroundResource(R.drawable.area_middle_normal);
			feel_watse.setBackgroundResource(R.drawable.area_right_normal);
			feel_fream.addView(getLocalActivityManager().startActivity("experence",
								new Intent(this,FeelAppearance.class)).getDecorView());
			// Only the first tab sets the dots here; tabs 1 and 2 leave them as they were.
			SwitchPage(11);
			break;
		case 1:
			feel_fream.removeAllViews();
			feel_experence.setBackgroundResource(R.drawable.area_left_normal);
			feel_taste.setBackgroundResource(R.drawable.area_middle_ovre);
			feel_watse.setBackgroundResource(R.drawable.area_right_normal);
			feel_fream.addView(getLocalActivityManager().startActivity("nose",
					new Intent(this,FeelNose.class)).getDecorView());
			break;
		case 2:
			feel_fream.removeAllViews();
			feel_experence.setBackgroundResource(R.drawable.area_left_normal);
			feel_taste.setBackgroundResource(R.drawable.area_middle_normal);
			feel_watse.setBackgroundResource(R.drawable.area_right_ovre);
			feel_fream.addView(getLocalActivityManager().startActivity("waste",
					new Intent(this,FeelWaste.class)).getDecorView());
			break;
		}
	}
	@Override
	public void receiveData(String btnString) {
		int sweetlength;
		int danlength;
		if (feel_grape_edit.getText() != null) {
			str_editext = feel_grape_edit.getText().toString();
			// Rebuilt from the box, which holds what was typed since the last call.
			sb = new StringBuffer(str_editext);
		}
		int index = feel_grape_edit.getSelectionStart();
		int moveindex = 0;
		// A cursor at 0 or at the end appends. Example: with text of length 10, cursor 4 inserts
		// at 4, and cursor 10 appends.
		if (index > 0&&index < str_editext.length()) {
			insert = true;
		}else{
			insert = false;
		}	

		// When sb ends with "。", that "。" is removed. It is added back at the end of this method.
		if(sb.toString().endsWith("。")){
			wine=true;
		sb.deleteCharAt(sb.length()-1);
		}
		
		if (btnString.indexOf("外观") != -1) {
			if (str_editext.indexOf("外观") != -1) {
				int showid = Integer.parseInt(btnString.substring(2,btnString.length()));
				// In insert mode the phrase goes into the Editable at the cursor and sb is rebuilt
				// from the whole box. moveindex records the phrase length, so the cursor ends up
				// just after the phrase.
				if (insert) {
					sb.setLength(0);
					feel_grape_edit.getText().insert(index, TxtContent.showStr[showid]);
					sb.append((feel_grape_edit.getText().toString()));//直接重置数据
					moveindex = TxtContent.showStr[showid].length();
				}else{
					String spp = TxtContent.showStr[showid];//取单个字符串
					sb.append(","+spp);
				}
			}else{
				int showid = Integer.parseInt(btnString.substring(2,btnString.length()));
				// "".contains(str_editext) is true only when the box text is empty; then the
				// phrase goes in without a leading comma.
				if ("".contains(str_editext)) {
					tempStr = "外观呈"+TxtContent.showStr[showid];
					sb.append(tempStr);
				} else {
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, "外观呈"+TxtContent.showStr[showid]);
						sb.append((feel_grape_edit.getText().toString()));
						moveindex = ("外观呈"+TxtContent.showStr[showid]).length();
					}else{
						tempStr = ",外观呈"+TxtContent.showStr[showid];
						sb.append(tempStr);
					}
				}
			}
		} else if (btnString.indexOf("嗅觉") != -1) {
			// Within smell, "闻起来" is added only once; later intensity or aroma terms are joined
			// with a comma.
			if (str_editext.indexOf("闻起来") != -1) {
				if (btnString.indexOf("强度") != -1) {
					// 强度的时候
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showStrongth[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						sb.append("," + tempStr);
					}
				}else if (btnString.indexOf("香气") != -1) {
					// 香气的
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					// Aroma terms are taken from showStrongth, the same array as intensity terms.
					tempStr = TxtContent.showStrongth[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						if (str_editext.indexOf("香气") != -1) {
							sweetlength=sb.length();
							// Example: sb ends "…A的香气" and sweet equals its length. Pressing B
							// rebuilds it as "…A,B的香气", because realStr.length()-3 splits off the
							// three characters "的香气". sweet is updated, so a further term joins
							// the same way.
							if(sweetlength==sweet){
							realStr = sb.toString();
							sb.setLength(0);
							sb.append(realStr.substring(0, realStr.length()-3));
							sb.append("," + tempStr);
							sb.append(realStr.substring(realStr.length()-3, realStr.length()));
							sweet=sb.length();
							}else{
								sb.append("," + tempStr);
							}
	
						}else{
							if (!"".contains(str_editext)) {
								sb.append(",");
							}
							sb.append(tempStr + "的香气");
							sweet=sb.length();
						}
					}					
				}
			}else{
				if (btnString.indexOf("强度") != -1) {
					// 强度的时候
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = "闻起来" + TxtContent.showStrongth[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
					}
				}else if (btnString.indexOf("香气") != -1) {
					// 香气的
					int showid = Integer.parseInt(btnString.substring(5, btnString.length()));
					tempStr = "闻起来" + TxtContent.showStrongth[showid]+"的香气";
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
						sweet=sb.length();
					}
				}
			}
		} else if (btnString.indexOf("味觉") != -1) {
			if (btnString.indexOf("口感") != -1) {
				// 口感
				if (str_editext.indexOf("口感") != -1) {
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						sb.append("," + tempStr);
					}
				}else{
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					// This local shadows the field. The field keeps the bare term, and the phrase
					// with the "口感" prefix is the one written.
					String tempStr = "口感"+TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
					}
				}
			}else if(btnString.indexOf("酸度") != -1){
				// 酸度
				if (str_editext.indexOf("酸度") != -1) {
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						sb.append("," + tempStr);
					}
				}else{
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						// Here the prefixed phrase is used only when appending; insert mode puts
						// in the bare term.
						String tempStr = "酸度"+TxtContent.showWaste[showid];
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
					}
				}
			}else if(btnString.indexOf("单宁") != -1){
				// 单宁
				if (str_editext.indexOf("单宁") != -1) {
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						danlength=sb.length();
						// Works the same way as the aroma case above, with "的单宁" as the
						// three-character suffix.
						if(danlength==danning){
						realStr = sb.toString();
						sb.setLength(0);
						sb.append(realStr.substring(0, realStr.length()-3));
						sb.append("," + tempStr);
						sb.append(realStr.substring(realStr.length()-3, realStr.length()));
						danning=sb.length();
						}else{
							sb.append("," + tempStr);
						}
					}
				}else{
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid]+"的单宁";
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
						danning=sb.length();
					}
				}
			}else if(btnString.indexOf("酒体") != -1){
				// 酒体
				if (str_editext.indexOf("酒体") != -1) {
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						sb.append("," + tempStr);
					}
				}else{
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					String tempStr = "酒体"+TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						// In insert mode a comma goes in front of the body phrase, and moveindex
						// counts that comma.
						feel_grape_edit.getText().insert(index, ","+tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = ("," + tempStr).length();
					}else{
						if (!"".contains(str_editext)) {
							sb.append(",");
						}
						sb.append(tempStr);
					}
				}
			}else if(btnString.indexOf("回味") != -1){
				// 回味
				wine=true;
				if (str_editext.indexOf("回味") != -1) {
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
						sb.append("," + tempStr);
					}
				}else{
					int showid = Integer.parseInt(btnString.substring(5,btnString.length()));
					tempStr = TxtContent.showWaste[showid];
					String tempStr = "回味"+TxtContent.showWaste[showid];
					if (insert) {
						sb.setLength(0);
						feel_grape_edit.getText().insert(index, tempStr);
						sb.append(feel_grape_edit.getText().toString());
						moveindex = tempStr.length();
					}else{
					if (!"".contains(str_editext)) {
						sb.append(",");
					}
					sb.append(tempStr);
					}
				}
			}			
		}
		// The insert branches rebuild sb from the box, which may still end with "。", so the check
		// below keeps a second one from being added.
		if(wine){
			// Appends "。" only when sb does not already end with one.
			if(!sb.toString().endsWith("。")){
			sb.append("。");
			}
		}
		// MYFEEL keeps the text for the next visit. setText then replaces the box content, so the
		// cursor must be placed again.
		Constant.MYFEEL = sb.toString();
		feel_grape_edit.setText(sb.toString());
		// With nothing inserted the cursor goes to the end; otherwise it goes right after the
		// inserted phrase.
		if (moveindex == 0) {
			feel_grape_edit.setSelection(sb.toString().length());
		}else{
			feel_grape_edit.setSelection(index+moveindex);
		}
	}
	@Override
	public void SwitchPage(int whichScreen) {
		int fristpage = whichScreen / 10;
		int lastpage = whichScreen % 10;
		switch (fristpage) {
		case 1:
			// 只变成1个点的时候
			note_image[0].setBackgroundResource(R.drawable.feelpageon);
			note_image[0].setVisibility(View.VISIBLE);
			note_image[2].setVisibility(View.GONE);
			note_image[3].setVisibility(View.GONE);
			note_image[1].setVisibility(View.GONE);
			break;
		case 2:
			for (int i = 0; i < note_image.length; i++) {
				note_image[i].setVisibility(View.VISIBLE);
				if (i == lastpage) {
					note_image[i].setBackgroundResource(R.drawable.feelpageon);
				}else{
					note_image[i].setBackgroundResource(R.drawable.feelpageoff);
				}
			}
			break;
		case 3:
			for (int i = 0; i < 2; i++) {
				note_image[i].setVisibility(View.VISIBLE);
				if (i == lastpage) {
					note_image[i].setBackgroundResource(R.drawable.feelpageon);
				}else{
					note_image[i].setBackgroundResource(R.drawable.feelpageoff);
				}
			}		
			note_image[2].setVisibility(View.GONE);
			note_image[3].setVisibility(View.GONE);
			break;
		}		
	}
}
