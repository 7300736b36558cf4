/*
 * Builds a wine-tasting card screen from a database template, lets the user pick options, and
 * saves the picks as JSON. onCreate first restores earlier picks from Constant.winecard with
 * setInitDate when that string is non-empty. It then loads template 1 into list_top with
 * getOutLable, pads select_id in initView, and inflates the option rows in setView, in that order,
 * because setView reads both list_top and select_id. Taps update select_id, selectcolorId and the
 * lists in Constant. The back key or back button sends handler message 1, which serialises
 * everything through getJsons into Constant.winecard, sets Constant.isflag and finishes the
 * activity.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.WineCategory;
import com.evvilix.Info.WineCategory_CellChild;
import com.evvilix.Info.WineCategory_SecondChild;
import com.evvilix.Info.WineCategory_ThirdChild;
import com.evvilix.Info.WineRelation;
import com.evvilix.Info.WineTYRelation;
import com.evvilix.Info.Wine_High_Temp;
import com.evvilix.db.Select_DB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WineAct extends Activity implements View.OnClickListener {
	/**
	 * Query helper that getOutLable uses to load each level of the template tree.
	 */
	private Select_DB select = new Select_DB();
	String[] wine_label = null;
	List<Wine_High_Temp> wine_High_Temp = new ArrayList<Wine_High_Temp>();
	List<WineCategory> wineCategory = new ArrayList<WineCategory>();
	List<WineRelation> wineRelation = new ArrayList<WineRelation>();

	/**
	 * Categories in query order, each filled with its types and button groups; read by setView and
	 * getJsons.
	 */
	List<WineCategory> list_top = new ArrayList<WineCategory>();
	private LinearLayout linearLayout = null;
	/**
	 * Holds the button group that setView is currently building; each finished group is appended
	 * to all_map.
	 */
	private TreeMap<String, Button> btn_map = null;
	/**
	 * Maps a colour cell id, as a string, to the check-mark image on that swatch; onClick walks it
	 * to show exactly one mark.
	 */
	private LinkedHashMap<String, ImageView> image_map= new LinkedHashMap<String, ImageView>() ;
	/**
	 * One map per ordinary button group, in build order; index i here is the select_id slot that
	 * onClick overwrites for that group.
	 */
	List<TreeMap> all_map = new ArrayList<TreeMap>();

	// 所有选择的ID
	List<String> select_id = new ArrayList<String>();

	/**
	 * Cell id of the chosen colour swatch, 0 when none; getJsons writes it as the colour type's
	 * touchValue.
	 */
	int selectcolorId = 0;
	private Button btn_back;
	private Handler handler;
	/**
	 * Indexed by category id minus 1, so category ids must lie in 1..4.
	 */
	private int[] title_image = new int[] { R.drawable.wine_waiguan,
			R.drawable.wine_xiujue, R.drawable.wine_weijue,
			R.drawable.wine_jielun };
	/**
	 * Indexed by the swatch's position in the colour group (0..13), not by its cell id.
	 */
	private int[] color_image = new int[] { R.drawable.wine_shuibai_0,
			R.drawable.wine_huanglv_1, R.drawable.wine_ningmeng_2,
			R.drawable.wine_jinhuagn_3, R.drawable.wine_hupo_4,
			R.drawable.wine_hese_5, R.drawable.wine_chengse_6,
			R.drawable.wine_fense_7, R.drawable.wine_sanwenyu_8,
			R.drawable.wine_shiliuhong_9, R.drawable.wine_zhuanhong_10,
			R.drawable.wine_baoshihong_11, R.drawable.wine_hese2_12,
			R.drawable.wine_zise_13

	};
	/**
	 * Cursor into select_id while getJsons assigns touchValue to ordinary types, one step per
	 * type.
	 */
	int countSelect = 0;
	Button buttonSmell = null;
	Button buttonFlavor = null;

	/**
	 * Tag 998 routes the back button to the save-and-finish path in onClick. The 17 "0" slots are
	 * added only when select_id is still empty, that is when setInitDate restored nothing, since
	 * onCreate runs it first.
	 */
	public void initView() {
		btn_back = (Button) findViewById(R.id.wine_back);
		btn_back.setTag(998);
		btn_back.setOnClickListener(this);
		if (select_id.size() <= 0) {
			for (int i = 0; i < 17; i++) {
				select_id.add("0");
			}
		}

	}

	/**
	 * Sets up the window and the state, builds the views, and creates the handler that saves and
	 * closes the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android throws if it
		// comes after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wine_main);

		
		// A saved card exists, so its values are restored below. The old flower ids and colour id
		// are dropped first when the list is non-empty. If select_flowerid is null, size() throws,
		// the catch prints it, and the restore still runs.
		if (Constant.winecard != null && !"".equals(Constant.winecard)) {
			try {
				if(Constant.select_flowerid.size()>0){
					Constant.select_flowerid = new ArrayList<String>();
					Constant.select_colorid = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setInitDate(Constant.winecard);
		} else {
			// A new card starts with empty selection lists and no colour.
			Constant.select_winecard = new ArrayList<String>();
			Constant.select_flowerid = new ArrayList<String>();
		   Constant.select_colorid = 0;
		}
		// Template id 1 is the only template this screen loads.
		getOutLable(1);
		initView();
		setView();
		// Message 1 comes from both the back key and the back button, so the save runs on the main
		// looper after the key or click callback returns.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					getJsons();
					Constant.isflag = true;
					WineAct.this.finish();
					break;
				}

			}
		};
	}

	/**
	 * Reads JSON in the shape getJsons writes: an array of categories, each with a "category"
	 * array of types. getString returns the nested array as text, which is parsed again. Types are
	 * sorted by type_name. Colour goes to selectcolorId, aroma and flavour go to the Constant
	 * lists, and every other touchValue is appended to select_id in document order. An exception,
	 * such as a non-numeric colour value, stops parsing but keeps the values already applied.
	 */
	private void setInitDate(String sqlDate) {
		try {
			JSONArray arr1 = new JSONArray(sqlDate);
			for (int i = 0; i < arr1.length(); i++) {
				JSONObject temp = (JSONObject) arr1.get(i);
				JSONArray arr2 = new JSONArray(temp.getString("category"));
				for (int j = 0; j < arr2.length(); j++) {
					JSONObject touch = (JSONObject) arr2.get(j);
					if (touch.getString("type_name").equals("颜色")) {
						selectcolorId = Integer.parseInt(touch
								.getString("touchValue"));
					}else if (touch.getString("type_name").equals("香气特征")) {
						// The comma list is split into ids, e.g. "3,7" gives ["3","7"]; a new
						// ArrayList is used because Arrays.asList is fixed-size.
						String[] touch_flower = touch.getString("touchValue").split(",");
						List<String> touchList=Arrays.asList(touch_flower);
						Constant.select_flowerid = new ArrayList<String>(touchList);
						
					}else if (touch.getString("type_name").equals("风味特征")) {
						String[] touch_flower = touch.getString("touchValue").split(",");
						List<String> touchList=Arrays.asList(touch_flower);
						Constant.select_stateid = new ArrayList<String>(touchList);
					}else {
						select_id.add(touch.getString("touchValue"));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the template tree by chained queries. The template row gives a list of category ids,
	 * and each category's relation rows give type ids. Each type's template/category/type rows
	 * give content ids, which are loaded as button cells. The ids are spliced into IN(...) lists
	 * as text.
	 */
	private void getOutLable(int id) {
		String str_high_temp = "select * from ES_HIGH_Template te  where te.id = "
				+ id;
		// get(0) needs at least one template row; an empty result throws
		// IndexOutOfBoundsException.
		wine_High_Temp = select.getWineLable(str_high_temp);
		String str_high_category = "select * from es_high_category ca where ca.id in("
				+ wine_High_Temp.get(0).getCategory_id() + ")";
		wineCategory = select.getWineCategory(str_high_category);
		for (int i = 0; i < wineCategory.size(); i++) {
			WineCategory tempWine = wineCategory.get(i);

			String relation = "SELECT * FROM ES_HIGH_TE_CA_RELATION care where care.id = "
					+ tempWine.getId();

			List<WineRelation> temp = select.getWineRelation(relation);

			for (int j = 0; j < temp.size(); j++) {
				String high_type = "select * from ES_HIGH_TYPE ty where ty.id in("
						+ temp.get(j).getType_id() + ")";
				List<WineCategory_SecondChild> temp_hightype = select
						.getWineHighType(high_type);
				for (int m = 0; m < temp_hightype.size(); m++) {
					WineCategory_SecondChild wineHighType = temp_hightype
							.get(m);
					String stailbtnid = "SELECT * FROM ES_HIGH_TE_CA_TY_RELATION care where care.template_id="
							+ wine_High_Temp.get(0).getId()
							+ " and category_id="
							+ tempWine.getId()
							+ " and type_id="
							+ wineHighType.getId() + "";
					List<WineTYRelation> temp_wineTYRelation = select
							.getWineTYRelation(stailbtnid);
					for (int n = 0; n < temp_wineTYRelation.size(); n++) {
						WineTYRelation wineTYRelation = temp_wineTYRelation
								.get(n);
						String btn_high_content = "SELECT * FROM ES_HIGH_TYPE_Content  tc where tc.id in("
								+ wineTYRelation.getType_content_id() + ")";
						List<WineCategory_CellChild> temp_wineBtnName = select
								.getWineBtnName(btn_high_content);
						// Each relation row sets a fresh one-element list, so after the loop the
						// type holds the cells of the last row returned.
						WineCategory_ThirdChild wineCategory_ThirdChild = new WineCategory_ThirdChild();
						wineCategory_ThirdChild
								.setList_wineCategory_CellChilds(temp_wineBtnName);
						List<WineCategory_ThirdChild> thirdlist = new ArrayList<WineCategory_ThirdChild>();
						thirdlist.add(wineCategory_ThirdChild);
						wineHighType.setList_wineCategory_ThirdChilds(thirdlist);
					}

				}
				// This runs once per relation row, so the category keeps the types loaded for the
				// last row.
				tempWine.setList_wineHighType(temp_hightype);
			}
			list_top.add(tempWine);
		}
	}

	/**
	 * Writes one object per category holding categoryId, categoryName and its "category" array of
	 * types. Each type carries type_name, type_content_id, a touchValue and detailButton. The
	 * result goes to Constant.winecard and is also returned. If an exception occurs, winecard
	 * keeps its old value and the text built so far is returned.
	 */
	public String getJsons() {
		JSONArray toparry = new JSONArray();
		try {
			for (int i = 0; i < list_top.size(); i++) {
				JSONObject objtop = new JSONObject();
				JSONArray catearry = new JSONArray();
				WineCategory temp = list_top.get(i);
				objtop.put("categoryId", temp.getId() + "");
				objtop.put("categoryName", temp.getAttributr());
				for (int j = 0; j < temp.getList_wineHighType().size(); j++) {
					WineCategory_SecondChild second = temp.getList_wineHighType().get(j);
					JSONObject type = new JSONObject();
					type.put("type_name", second.getName() + "");
					type.put("type_content_id", second.getId() + "");
					if (second.getName().equals("颜色")) {
						type.put("touchValue", selectcolorId + "");
					} else if (second.getName().equals("香气特征")) {
						// The aroma ids are joined with commas and no trailing comma, e.g.
						// ["3","7"] gives "3,7". A null list is written as "0".
						if(Constant.select_flowerid != null){
						String select_flower = "";
						for (int m = 0; m < Constant.select_flowerid.size(); m++) {
							if (m == Constant.select_flowerid.size() - 1) {
								select_flower = select_flower
										+ Constant.select_flowerid.get(m) + "";

							} else {
								select_flower = select_flower
										+ Constant.select_flowerid.get(m) + ",";
							}
						}

						type.put("touchValue", select_flower + "");
						}else {
							type.put("touchValue",  "0");
						}
					}
					else if (second.getName().equals("风味特征")) {
						// The flavour ids are joined the same way; a null list also gives "0".
						if(Constant.select_stateid != null){
						String select_flower = "";
						for (int m = 0; m < Constant.select_stateid.size(); m++) {
							if (m == Constant.select_stateid.size() - 1) {
								select_flower = select_flower
										+ Constant.select_stateid.get(m) + "";
								
							} else {
								select_flower = select_flower
										+ Constant.select_stateid.get(m) + ",";
							}
						}
					
						type.put("touchValue", select_flower + "");
						}else {
							type.put("touchValue",  "0");
						}
					} 
					else {
						// Ordinary types take select_id slots in traversal order, the same order
						// setInitDate appended them and setView filled all_map. So slot i is the
						// i-th ordinary type's choice.
						type.put("touchValue", select_id.get(countSelect));
						countSelect++;
					}
					JSONArray detailbtnarry = new JSONArray();
					// Aroma and flavour get a single placeholder object instead of a cell array,
					// because their values come from separate screens.
					if(second.getName().equals("香气特征")||second.getName().equals("风味特征")){
						JSONObject detailBtn = new JSONObject();
						detailBtn
						.put("typeId", "1")
						.put("buttonName","请选择香气特征");
						type.put("detailButton", detailBtn);
					}else {
						for (int n = 0; n < second.getList_wineCategory_ThirdChilds().size(); n++) {
							WineCategory_ThirdChild third = second.getList_wineCategory_ThirdChilds().get(n);
							for (int m = 0; m < third.getList_wineCategory_CellChilds().size(); m++) {
								WineCategory_CellChild cell = third.getList_wineCategory_CellChilds().get(m);
								JSONObject detailBtn = new JSONObject();
								detailBtn
								.put("typeId", cell.getId() + "")
								.put("colorImage", cell.getColorimage() + "")
								.put("buttonId", cell.getId() + "")
								.put("viewName", cell.getView_name())
								.put("buttonName",cell.getButton_name());
								detailbtnarry.put(detailBtn);
								
							}
							// The array collects the cells of every third child of this type, and
							// each pass re-puts the same array under detailButton.
							type.put("detailButton", detailbtnarry);
						
						
					}	
					}
					catearry.put(type);
				}
				objtop.put("category", catearry);
				toparry.put(objtop);
			}
			// The string is stored only after every category has been serialised.
			Constant.winecard = toparry
		        .toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toparry.toString();
	}

	/**
	 * The back key is consumed, since true is returned, and goes through the handler save path
	 * instead of the default finish. Other keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handler.sendEmptyMessage(1);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Dispatches on the integer tag. 998 is the back button, 1000 opens the aroma screen and 1001
	 * the flavour screen. Tags 8..21 are colour cell ids, and any other tag is an option cell id.
	 * A view whose tag is not an Integer would throw here.
	 */
	@Override
	public void onClick(View v) {
		int btnFlag = (Integer) v.getTag();
		if (btnFlag == 998) {
			handler.sendEmptyMessage(1);
		}else if(btnFlag == 1000){
			Intent intent = new Intent(WineAct.this, WineFlower.class);
			startActivity(intent);
			return;
		}else if(btnFlag == 1001){
			Intent intent = new Intent(WineAct.this, WineTaste.class);
			startActivity(intent);
			return;
		}else if(btnFlag>=8&&btnFlag<=21){
			// Only the image keyed by the tapped id stays visible. For example, tapping swatch 12
			// shows the mark of "12" and hides the rest. The chosen id is mirrored into
			// Constant.select_colorid.
			Iterator<Map.Entry<String, ImageView>> it = image_map.entrySet().iterator();  
			while (it.hasNext()) {  
			    Map.Entry entry = it.next();  
			    String key = entry.getKey().toString();  
			    ImageView image =  image_map.get(key);  
			    if((btnFlag+"").equals(key+"")){
			    	selectcolorId = btnFlag;
			    	image.setVisibility(View.VISIBLE);
	            }else{
	            	image.setVisibility(View.GONE);
	            }  
			}
			Constant.select_colorid = selectcolorId;
			return;
		}

		// refresh the option buttons of every group from select_id
		for (int i = 0; i < all_map.size(); i++) {
			TreeMap<String, Button> n_map = all_map.get(i);
			// Only the group that owns the tapped id changes, so each group keeps one choice. For
			// example, if group 2 holds "30" and "31", tapping 31 sets select_id[2] to "31".
			// Constant.select_winecard is given the same list object, not a copy.
			if (n_map.containsKey(btnFlag + "")) {
				select_id.set(i, btnFlag + "");
				Constant.select_winecard = select_id;
			}
			Iterator<Map.Entry<String, Button>> it = n_map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = it.next();
				String key = entry.getKey().toString();
				Button btn = n_map.get(key);
				// Highlighting checks the whole select_id list, so any button whose id sits in
				// some slot is drawn as selected.
				if (select_id.contains(key + "")) {
					btn.setBackgroundResource(R.drawable.wine_select_bg);
				} else {
					btn.setBackgroundResource(R.drawable.wine_btn__right);
				}
			}
		}
	}

	/**
	 * For each category it inflates a title row, then a row per type under it. Aroma and flavour
	 * each get one wide button that opens their screen. Colour gets three rows of swatches. Every
	 * other type gets one row of equal-width option buttons per group, registered in all_map.
	 */
	public void setView() {
		linearLayout = (LinearLayout) findViewById(R.id.linerlayout_scrollview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout titlelayout;
		LinearLayout secondLayout;
		LinearLayout thirdLayout;
		LinearLayout celllayout;
		LinearLayout temp_lay = null;
		Button btn_top;
		Button btn;
		for (int i = 0; i < list_top.size(); i++) {
			titlelayout = (LinearLayout) inflater.inflate(R.layout.wine_title,
					null);
			WineCategory temp = list_top.get(i);
			btn_top = (Button) titlelayout.findViewById(R.id.wine_btn_top);
			// The category id picks the title image; an id outside 1..4 throws
			// ArrayIndexOutOfBoundsException.
			btn_top.setBackgroundResource(title_image[temp.getId() - 1]);
			for (int j = 0; j < temp.getList_wineHighType().size(); j++) {
				secondLayout = (LinearLayout) inflater.inflate(
						R.layout.wine_center_btn, null);
				btn = (Button) secondLayout.findViewById(R.id.wine_btn_center);
				WineCategory_SecondChild second = temp.getList_wineHighType()
						.get(j);
				btn.setText(second.getName());
				if(second.getName().equals("香气特征")){
					thirdLayout = (LinearLayout) inflater.inflate(
							R.layout.wine_item_btn, null);
					celllayout = (LinearLayout) inflater.inflate(
							R.layout.wine_other_single, null);
					buttonSmell = (Button) celllayout
							.findViewById(R.id.wine_sing_btn);
					buttonSmell.setText("请选择香气特征");
					buttonSmell
				    .setWidth((Constant.VMWEITH - 80) );
		        buttonSmell
				    .setBackgroundResource(R.drawable.mid_btn);
		        buttonSmell.setTag(1000);
		        buttonSmell.setOnClickListener(this);
		        thirdLayout.addView(celllayout);
		        secondLayout.addView(thirdLayout);
				}else if(second.getName().equals("风味特征")){
				
				thirdLayout = (LinearLayout) inflater.inflate(
						R.layout.wine_item_btn, null);
				celllayout = (LinearLayout) inflater.inflate(
						R.layout.wine_other_single, null);
				buttonFlavor = (Button) celllayout
						.findViewById(R.id.wine_sing_btn);
				buttonFlavor.setText("请选择风味特征");
				buttonFlavor.setSingleLine(true);
				buttonFlavor
			    .setWidth((Constant.VMWEITH - 80) );
				buttonFlavor.setTag(1001);
				buttonFlavor.setOnClickListener(this);
				buttonFlavor.setBackgroundResource(R.drawable.mid_btn);
				thirdLayout.addView(celllayout);
				secondLayout.addView(thirdLayout);
				}else{
				if (!second.getName().equals("颜色")) {
					for (int n = 0; n < second.getList_wineCategory_ThirdChilds()
							.size(); n++) {
						WineCategory_ThirdChild third = second
								.getList_wineCategory_ThirdChilds().get(n);
						thirdLayout = (LinearLayout) inflater.inflate(
								R.layout.wine_item_btn, null);
						for (int m = 0; m < second
								.getList_wineCategory_ThirdChilds().size(); m++) {
							int sezetemp = third
									.getList_wineCategory_CellChilds().size();
							// The width left after the 80-pixel margin is shared equally, e.g.
							// VMWEITH 720 with 3 cells gives (720-80)/3 = 213. A group with no
							// cells would divide by zero.
							int btnWidth = (Constant.VMWEITH - 80) / sezetemp;
							// A new map starts on each pass; after the loop, all_map receives the
							// map from the last pass.
							btn_map = new TreeMap<String, Button>();
							for (int se = 0; se < sezetemp; se++) {
								WineCategory_CellChild cell = third
										.getList_wineCategory_CellChilds().get(se);
								celllayout = (LinearLayout) inflater.inflate(
										R.layout.wine_btn_single, null);
								Button button = (Button) celllayout
										.findViewById(R.id.wine_sing_btn);
								button.setText(cell.getButton_name());
								button.setTag(cell.getId());
								// Buttons whose id is already in select_id, such as restored
								// values, start highlighted.
								if (select_id.contains(cell.getId() + "")) {
									button.setBackgroundResource(R.drawable.wine_select_bg);
								} else {
									button.setBackgroundResource(R.drawable.wine_btn__right);
								}
								button.setOnClickListener(this);
								button.setWidth(btnWidth);
								btn_map.put(cell.getId() + "", button);
								thirdLayout.addView(celllayout);
							}
						}
						all_map.add(btn_map);
						secondLayout.addView(thirdLayout);
					}
				} else {
					for (int n = 0; n < second.getList_wineCategory_ThirdChilds()
							.size(); n++) {
						WineCategory_ThirdChild third = second
								.getList_wineCategory_ThirdChilds().get(n);
						for (int m = 0; m < second
								.getList_wineCategory_ThirdChilds().size(); m++) {
							thirdLayout = (LinearLayout) inflater.inflate(
									R.layout.wine_item_color_btn, null);
						     temp_lay = (LinearLayout) inflater.inflate(R.layout.wine_temp_btn, null);
							int sezetemp = third
									.getList_wineCategory_CellChilds().size();
							// colour swatches are laid out in rows of 6, 3 and the rest (5)
							int btnWidth = (Constant.VMWEITH - 80) / 6;
							// ze carries on across the three loops: positions 0-5 form the first
							// row, 6-8 the second and 9 up to the cell count the third. The colour
							// group therefore needs at least 9 cells and at most 14, the length of
							// color_image. With VMWEITH 720 the widths are 106 (+1), 213 and 128.
							int ze = 0;
							for (; ze < 6; ze++) {
								WineCategory_CellChild cell = third
										.getList_wineCategory_CellChilds().get(ze);
								celllayout = (LinearLayout) inflater.inflate(
										R.layout.wine_color_single, null);
								
								Button button = (Button) celllayout
										.findViewById(R.id.wine_sing_btn);
								ImageView image = (ImageView) celllayout
										.findViewById(R.id.onlinedy);
								image_map.put(cell.getId() + "", image);
						
								button.setTag(cell.getId());
								// The check mark starts visible only on the swatch matching the
								// restored or current colour id.
								if(selectcolorId == cell.getId()){
									image.setVisibility(View.VISIBLE);
								}else{
									image.setVisibility(View.GONE);
								}
								button.setBackgroundResource(color_image[ze]);
						        
								button.setWidth(btnWidth+1);
								button.setOnClickListener(this);
								thirdLayout.addView(celllayout);
							}
							temp_lay.addView(thirdLayout);
							thirdLayout= (LinearLayout) inflater.inflate(
									R.layout.wine_item_color_btn, null);
							btnWidth = (Constant.VMWEITH - 80) / 3;
							for (; ze < 9; ze++) {
								WineCategory_CellChild cell = third
										.getList_wineCategory_CellChilds().get(ze);
								celllayout = (LinearLayout) inflater.inflate(
										R.layout.wine_color_single, null);
								Button button = (Button) celllayout
										.findViewById(R.id.wine_sing_btn);
								ImageView image = (ImageView) celllayout
										.findViewById(R.id.onlinedy);
								image_map.put(cell.getId() + "", image);
								if(selectcolorId == cell.getId()){
									image.setVisibility(View.VISIBLE);
								}else{
									image.setVisibility(View.GONE);
								}
								button.setTag(cell.getId());
								button.setBackgroundResource(color_image[ze]);
								button.setWidth(btnWidth);
								button.setOnClickListener(this);
								
								thirdLayout.addView(celllayout);
							}
							temp_lay.addView(thirdLayout);
							thirdLayout= (LinearLayout) inflater.inflate(
									R.layout.wine_item_color_btn, null);
							btnWidth = (Constant.VMWEITH - 80) / 5;
							for (; ze < sezetemp; ze++) {
								WineCategory_CellChild cell = third
										.getList_wineCategory_CellChilds().get(ze);
								celllayout = (LinearLayout) inflater.inflate(
										R.layout.wine_color_single, null);
								Button button = (Button) celllayout
										.findViewById(R.id.wine_sing_btn);
								ImageView image = (ImageView) celllayout
										.findViewById(R.id.onlinedy);
								image_map.put(cell.getId() + "", image);
								if(selectcolorId == cell.getId()){
									image.setVisibility(View.VISIBLE);
								}else{
									image.setVisibility(View.GONE);
								}
								
								button.setTag(cell.getId());
								button.setBackgroundResource(color_image[ze]);
								button.setWidth(btnWidth);
								button.setOnClickListener(this);
								thirdLayout.addView(celllayout);	
							}
							
							temp_lay.addView(thirdLayout);
						}
						// temp_lay holds the swatch rows built for this type.
						secondLayout.addView(temp_lay);
					}
				}
			    }
				titlelayout.addView(secondLayout);
			}
			linearLayout.addView(titlelayout);
		}

	}

	/**
	 * Runs after onCreate and again each time this screen returns to the foreground. It shows
	 * Constant.FLOWER_STYLE and STATE_STYLE on the two single buttons, or the placeholder prompts
	 * when they are null.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Constant.FLOWER_STYLE != null){
			buttonSmell.setText(Constant.FLOWER_STYLE+"");
		}else{
			buttonSmell.setText("请选择香气特征");
		}
		if(Constant.STATE_STYLE != null){
			buttonFlavor.setText(Constant.STATE_STYLE+"");
		}else{
			buttonFlavor.setText("请选择风味特征");
		}
	
	}


}
