/*
 * Offers the same database-driven option grid on the wine_flower layout, but stores the choice in
 * Constant.select_stateid and the joined names in Constant.STATE_STYLE, with its own header text.
 * onCreate wires the back button, sets the heading and calls getFlowerInfo, which makes one
 * section per ES_HIGH_INCENSE_IN_TP row of each type and five buttons per line. Each click toggles
 * one id in the shared list, repaints every button from that list, and rebuilds STATE_STYLE.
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
import android.widget.TextView;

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
public class WineTaste extends Activity implements View.OnClickListener{
	
	private Select_DB select=new Select_DB();
	List<FlowerInfoType> flowerInfoType = new ArrayList<FlowerInfoType>();
	List<FlowerInTp> flowerInTp = new ArrayList<FlowerInTp>();
	List<FlowerInfo> flowerInfo = new ArrayList<FlowerInfo>();
	
	private LinearLayout flower_scrollview=null;
	private LinkedHashMap<Integer, Button> btn_map=null;
	/**
	 * One map per section, in the order the sections were added, so onClick can repaint all
	 * buttons.
	 */
	List<LinkedHashMap> all_map=new ArrayList<LinkedHashMap>();
	/**
	 * Option ids as strings, always added and looked up as id+"".
	 */
	List<String> select_id=null;
	private StringBuffer sb = new StringBuffer();
	Button wineflower_back;
	private TextView wine_text=null;
	boolean isfrist;
	int fristIndex=-1;
	int finalIndex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wine_flower);
		// Same list object as Constant.select_stateid; it must be non-null, since size() is called
		// on it while buttons are built.
		select_id=Constant.select_stateid;
		wineflower_back=(Button)findViewById(R.id.wineflower_back);
		// 1000 is the tag onClick treats as leaving the screen; option buttons carry their id.
		wineflower_back.setTag(1000);
		wineflower_back.setOnClickListener(this);
		wine_text=(TextView)findViewById(R.id.wine_text);
		// The shared wine_flower layout gets this screen's own heading text.
		wine_text.setText("风味特征");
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
		for (int i=0;i<flowerInfoType.size();i++) {
			FlowerInfoType flowerTypes=flowerInfoType.get(i);
			String incense_in_tp="SELECT * FROM ES_HIGH_INCENSE_IN_TP intp where typeid="+flowerTypes.getFlowerid();
			flowerInTp=select.getFlowerInTp(incense_in_tp);
			// One section per ES_HIGH_INCENSE_IN_TP row, each headed by the type's name.
			for (int j = 0; j < flowerInTp.size(); j++) {
				wine_center_btn = (LinearLayout) inflater.inflate(R.layout.wine_center_btn, null);
				Button btn=(Button)wine_center_btn.findViewById(R.id.wine_btn_center);
				btn.setText(flowerTypes.getIncensenname());
				FlowerInTp flowerInTps=flowerInTp.get(j);
				// The stored incense id text is placed verbatim in IN(...), so it must be a
				// comma-separated id list.
				String flowerStail="SELECT * FROM ES_HIGH_INCENSE ince where ince.id in("+flowerInTps.getIncenseid()+")";
				flowerInfo=select.getFlowerInfo(flowerStail);
				int btnleng=flowerInfo.size();
				// Rows needed at five per line: 7 options give 7/5 = 1, plus 1 for the remainder,
				// so 2 rows.
				int row=btnleng/5;
				if(btnleng%5!=0){
					row++;
				}
				int line=5;
				thirdLayout = (LinearLayout) inflater.inflate(R.layout.wine_temp_btn, null);
				btn_map = new LinkedHashMap<Integer, Button>();
			for (int m = 0; m < row; m++) {
				// The last row takes what is left: for 7 options, 7-1*5 = 2 buttons.
				if(m==row-1){
					line=btnleng-m*5;
				}
				// Width is split evenly within a row: a full row gets (VMWEITH-80)/5, a two-button
				// last row (VMWEITH-80)/2.
				btnWidth=(Constant.VMWEITH-80)/line;
				secondLayout=(LinearLayout) inflater.inflate(R.layout.wine_item_color_btn, null);
				for (int n = 0; n < line; n++) {
				FlowerInfo flowerStails=flowerInfo.get(m*5+n);
		    	LinearLayout celllayout = (LinearLayout) inflater.inflate(R.layout.wine_btn_single, null);
		    	Button button=(Button)celllayout.findViewById(R.id.wine_sing_btn);
		    	button.setText(flowerStails.getButton_name());
		    	button.setTag(flowerStails.getId());
		    	// Previously saved ids start highlighted.
		    	if(select_id.size()>0&&select_id.contains(flowerStails.getId()+"")){
		    		button.setBackgroundResource(R.drawable.wine_select_bg);
		    		}else{
		    			button.setBackgroundResource(R.drawable.wine_btn__right);	
		    			}
		    	button.setOnClickListener(this);
		    	button.setWidth(btnWidth);
		    	// Id-to-button map in insertion order, which sets the order of names in
		    	// STATE_STYLE.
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
			// Stores back the same list reference select_id was read from.
			Constant.select_stateid=select_id;
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	public void onClick(View v) {
		int btnFlag = (Integer) v.getTag();
		// Reset per click so the toggle below happens once, on the first section only.
		isfrist=true;
		sb = new StringBuffer();
		if (btnFlag != 1000) {
		    for (int i=0;i<all_map.size();i++) {
				LinkedHashMap<Integer, Button> n_map=all_map.get(i);
		   	     // An id already chosen is removed, any other id is added; if no sections exist
		   	     // the toggle never runs.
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
		  // Every button in every section is repainted from select_id, and selected names are
		  // appended in display order.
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
		// Strips the last comma, so "x,y," becomes "x,y"; an empty selection sets STATE_STYLE to
		// null.
		if(sb.toString().length()>0){
			Constant.STATE_STYLE=sb.toString().substring(0, sb.toString().length()-1);
			}else{
				Constant.STATE_STYLE=null;
				}
		}else{
        Constant.select_stateid=select_id;
		finish();	
		}
	}
}
