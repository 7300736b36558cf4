/*
 * Shows a grid of selectable option buttons read from the database and keeps the user's choice in
 * the shared list Constant.select_flowerid. onCreate wires the back button and calls
 * getFlowerInfo, which builds one section per row of ES_HIGH_INCENSE_IN_TP under each type and
 * lays that row's options out five to a line. Each section's buttons are recorded in a map so
 * onClick can toggle the clicked id and repaint every button. After each option click, the names
 * of the selected buttons are joined into Constant.FLOWER_STYLE.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.FlowerInTp;
import com.evvilix.Info.FlowerInfo;
import com.evvilix.Info.FlowerInfoType;
import com.evvilix.db.Select_DB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class WineFlower extends Activity implements View.OnClickListener{
	private Select_DB select=new Select_DB();
	List<FlowerInfoType> flowerInfoType = new ArrayList<FlowerInfoType>();
	List<FlowerInTp> flowerInTp = new ArrayList<FlowerInTp>();
	List<FlowerInfo> flowerInfo = new ArrayList<FlowerInfo>();
	private LinearLayout flower_scrollview=null;
	/**
	 * Rebuilt for each section; all_map keeps every section's map in display order so onClick can
	 * reach all buttons.
	 */
	private LinkedHashMap<Integer, Button> btn_map=null;
	List<LinkedHashMap> all_map=new ArrayList<LinkedHashMap>();
	/**
	 * Holds option ids as strings; every id is stored as id+"" so contains and remove match the
	 * same text.
	 */
	List<String> select_id=null;
	private StringBuffer sb = new StringBuffer();
	Button wineflower_back;
	boolean isfrist;
	int fristIndex=-1;
	int finalIndex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wine_flower);
		// Same list object as Constant.select_flowerid, not a copy, so toggles in onClick change
		// the shared list at once; it must be non-null because getFlowerInfo calls size() on it.
		select_id=Constant.select_flowerid;
		wineflower_back=(Button)findViewById(R.id.wineflower_back);
		// Tag 1000 is how onClick tells the back button from an option button, whose tag is its
		// option id.
		wineflower_back.setTag(1000);
		wineflower_back.setOnClickListener(this);
		getFlowerInfo();
	}
	public void getFlowerInfo(){
		flower_scrollview = (LinearLayout) findViewById(R.id.flower_scrollview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout wine_center_btn=null;
		LinearLayout secondLayout=null;
		LinearLayout thirdLayout=null;
		int btnWidth=0;
		String flowerType="SELECT * FROM ES_HIGH_INCENSE_TYPE";
		flowerInfoType=select.getFlowerInfoType(flowerType);
		// Each ES_HIGH_INCENSE_IN_TP row of a type gets its own section with that type's name on
		// the header button.
		for (int i=0;i<flowerInfoType.size();i++) {
			FlowerInfoType flowerTypes=flowerInfoType.get(i);
			String incense_in_tp="SELECT * FROM ES_HIGH_INCENSE_IN_TP intp where typeid="+flowerTypes.getFlowerid();
			flowerInTp=select.getFlowerInTp(incense_in_tp);
			for (int j = 0; j < flowerInTp.size(); j++) {
				wine_center_btn = (LinearLayout) inflater.inflate(R.layout.wine_center_btn, null);
				Button btn=(Button)wine_center_btn.findViewById(R.id.wine_btn_center);
				btn.setText(flowerTypes.getIncensenname());
				FlowerInTp flowerInTps=flowerInTp.get(j);
				// getIncenseid is inserted directly inside IN(...), so it must already be a
				// comma-separated id list.
				String flowerStail="SELECT * FROM ES_HIGH_INCENSE ince where ince.id in("+flowerInTps.getIncenseid()+")";
				flowerInfo=select.getFlowerInfo(flowerStail);
				int btnleng=flowerInfo.size();
				// Ceiling of count/5: for 12 options, row is 2, and 12%5 is 2, so row becomes 3;
				// with 0 options no rows are built.
				int row=btnleng/5;
				if(btnleng%5!=0){
					row++;
				}
				int line=5;
				thirdLayout = (LinearLayout) inflater.inflate(R.layout.wine_temp_btn, null);
				btn_map = new LinkedHashMap<Integer, Button>();
			for (int m = 0; m < row; m++) {
				// Only the last row can be short: for 12 options it holds 12-2*5 = 2 buttons, so
				// line is never 0.
				if(m==row-1){
					line=btnleng-m*5;
				}
				// Buttons in a row share the screen width minus 80, so a two-button row gets
				// (VMWEITH-80)/2 each.
				btnWidth=(Constant.VMWEITH-80)/line;
				secondLayout=(LinearLayout) inflater.inflate(R.layout.wine_item_color_btn, null);
				for (int n = 0; n < line; n++) {
				FlowerInfo flowerStails=flowerInfo.get(m*5+n);
		    	LinearLayout celllayout = (LinearLayout) inflater.inflate(R.layout.wine_btn_single, null);
		    	Button button=(Button)celllayout.findViewById(R.id.wine_sing_btn);
		    	button.setText(flowerStails.getButton_name());
		    	button.setTag(flowerStails.getId());
		    	// Ids chosen on an earlier visit start highlighted.
		    	if(select_id.size()>0&&select_id.contains(flowerStails.getId()+"")){
		    		button.setBackgroundResource(R.drawable.wine_select_bg);
		    		}else{
		    			button.setBackgroundResource(R.drawable.wine_btn__right);	
		    			}
		    	button.setOnClickListener(this);
		    	button.setWidth(btnWidth);
		    	// Keyed by option id; the LinkedHashMap keeps insertion order, which later decides
		    	// the order of names in FLOWER_STYLE.
		    	btn_map.put(flowerStails.getId(), button);
		    	secondLayout.addView(celllayout);
					}
				thirdLayout.addView(secondLayout);
				}
				all_map.add(btn_map);
				wine_center_btn.addView(thirdLayout);
				flower_scrollview.addView(wine_center_btn);
			}
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// select_id already aliases this list, so the assignment keeps the shared reference
			// unchanged.
			Constant.select_flowerid=select_id;
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	public void onClick(View v) {
		int btnFlag = (Integer) v.getTag();
		// Guards the toggle so it runs once per click even though it sits inside the loop over
		// sections.
		isfrist=true;
		sb = new StringBuffer();
		if (btnFlag != 1000) {
			for (int i=0;i<all_map.size();i++) {
				LinkedHashMap<Integer, Button> n_map=all_map.get(i);
		   	     // Removes the id if present, adds it otherwise; with no sections built the loop
		   	     // does not run and nothing is toggled.
		   	     if(isfrist){
		   		 if(select_id.size()>0){
		    	   if(!select_id.contains(btnFlag+"")){
		    		   select_id.add(btnFlag+"");
		    		   isfrist=false;
		    	   }else{
		    		   isfrist=false;
		    		   select_id.remove(btnFlag+"");
		    	    }
		    	  }else{
		    		  isfrist=false;
		    		  select_id.add(btnFlag+"");
		    	  }
		      }
		  // Repaints every button and collects selected names in section and grid order, not click
		  // order; an id shown in several sections adds its name once per section.
		  Iterator<Map.Entry<Integer, Button>> its = n_map.entrySet().iterator();
          while (its.hasNext()) {
           Map.Entry<Integer, Button> entry = its.next();                    
			int key = entry.getKey();
			Button btn = n_map.get(key);
			if(select_id.contains(key+"")){
				sb.append(btn.getText()+",");
				btn.setBackgroundResource(R.drawable.wine_select_bg);
				}else{
					btn.setBackgroundResource(R.drawable.wine_btn__right);
					}
			  }
			}
		// Drops the trailing comma: "a,b," becomes "a,b"; no selection sets FLOWER_STYLE to null.
		if(sb.toString().length()>0){
			Constant.FLOWER_STYLE=sb.toString().substring(0, sb.toString().length()-1);
			}else{
				Constant.FLOWER_STYLE=null;
				}
		}else{
        Constant.select_flowerid=select_id;
		finish();	
		}
	}
}
