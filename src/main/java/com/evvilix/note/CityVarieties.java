/*
 * Lists countries from es_country rows with tpid 0, with a side letter bar that jumps to the first
 * name of each pinyin initial. getCity must run before the index loop in onCreate, because the
 * loop needs list_hot and stringChe_hot filled. stringChe holds the hot names first, then every
 * name sorted with the Chinese collator. arrayPosition stores row offsets into that combined list,
 * and indexLetters holds the matching letters at the same index. Picking a row stores the name and
 * its id in Constant, broadcasts com.evvilix.CITY_REGISTER and closes the screen.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evvilix.Adapter.CityAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.CityInfo;
import com.evvilix.Info.GrapeInfo;
import com.evvilix.db.Select_DB;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CityVarieties extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private RightCharacterListView letterListView;
	private CityAdapter listAdapter;
	private ListView listMain;
	private Handler handler;
	private int position = -1;
	List<GrapeInfo> list_grape = new ArrayList<GrapeInfo>();
	List<CityInfo> list_hot = new ArrayList<CityInfo>();
	List<CityInfo> list_normal = new ArrayList<CityInfo>();
	private Select_DB select = new Select_DB();
	private List<String> stringChe = new ArrayList<String>();
	private List<String> stringChe_hot = new ArrayList<String>();
	private String[] indexLetterArr = new String[] {};
	private ArrayList<String> arrayPosition = new ArrayList<String>();
	private ArrayList<String> indexLetters = new ArrayList<String>();
	private String[] hotCity={"法国","澳大利亚","智利","意大利","西班牙","德国","美国","新西兰","南非","阿根廷","葡萄牙"};
	int lengnum = 0;
	private Button citys_back;
	private Button citys_ok;
	/**
	 * Moves each name found in hotCity from list_normal to list_hot, in hotCity order, and skips
	 * names the table lacks. stringChe gets the hot names. stringChe_hot gets every name, hot ones
	 * included.
	 */
	public void getCity() {
		String city_nor = "select * from es_country c where c.tpid=0";
		list_normal = select.getNorCity(city_nor);
		for(int i=0;i<hotCity.length;i++){
			for(int j=0;j<list_normal.size();j++){
				if(list_normal.get(j).getCname().equals(hotCity[i])){
					list_hot.add(list_normal.get(j));
					list_normal.remove(j);
				}
			}
		}
		for (int i = 0; i < list_hot.size(); i++) {
			String che_name = list_hot.get(i).getCname();
			stringChe.add(che_name);
			stringChe_hot.add(che_name);
		}
		for (int i = 0; i < list_normal.size(); i++) {
			String che_name = list_normal.get(i).getCname();
			stringChe_hot.add(che_name);
		}
		String[] arr = stringChe_hot
				.toArray(new String[stringChe_hot.size()]);
		// The Locale.CHINA collator orders the Chinese names, so the letter index built later
		// follows the same order as the rows.
		Arrays.sort(arr, (RuleBasedCollator) Collator
				.getInstance(Locale.CHINA));
		// Arrays.asList returns a fixed-size list backed by arr, so later code only reads from it.
		stringChe_hot = Arrays.asList(arr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_main);
		initView();
		getCity();
		// The hot section takes the letter 热 at row 0, since lengnum is still 0 here.
		indexLetters.add("热");
		arrayPosition.add(lengnum + "");
		for (int i = 0; i < stringChe_hot.size(); i++) {
			position++;  
			String pinyin = converterToPinYin(stringChe_hot.get(i));
			// Only the first name with a new initial adds an entry. indexLetters and arrayPosition
			// stay parallel, one position per letter.
			if (!indexLetters.contains(pinyin.substring(0, 1))) {
				// position equals i, and the sorted names follow the hot names in stringChe. With
				// 3 hot names, the first sorted name (i=0) sits at row 3.
				lengnum = position+list_hot.size();
				arrayPosition.add(lengnum + "");
				indexLetters.add(pinyin.substring(0, 1));
			}
		}
		// stringChe now holds the hot names followed by all names, so each hot name shows twice.
		stringChe.addAll(stringChe_hot);
		indexLetterArr = indexLetters.toArray(indexLetterArr);
		letterListView = (RightCharacterListView) findViewById(R.id.grape_rightCharacterListView);
		letterListView.setB(indexLetterArr);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		listAdapter = new CityAdapter(this, stringChe, this,
				arrayPosition, indexLetters);
		listMain = (ListView) findViewById(R.id.city_listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setOnScrollListener(this);
		listMain.setAdapter(listAdapter);
	}

	private void initView() {
		citys_back=(Button)findViewById(R.id.citys_back);
		citys_ok=(Button)findViewById(R.id.citys_ok);
		citys_back.setOnClickListener(this);
		citys_ok.setOnClickListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
 
    }
	/*
	 * ListView条目选中发送广播传TPID
	 * **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes stringChe, the list the adapter shows.
		String countryName = stringChe.get(position); //获取选择的国家名
		Constant.CITY_LU=countryName;
		// Rows below list_hot.size() are hot rows at the same index in list_hot. Later rows are
		// matched by name in both lists, because hot names were removed from list_normal. If
		// neither list holds the name, TPID keeps its previous value.
		if(position>=list_hot.size()){
			for(int i=0;i<list_hot.size();i++)
				if(list_hot.get(i).getCname().equals(countryName))
				{
					Constant.TPID = list_hot.get(i).getId();
					break;
				}
			for(int i=0;i<list_normal.size();i++)
				if(list_normal.get(i).getCname().equals(countryName))
				{
					Constant.TPID = list_normal.get(i).getId();
					break;
				}
		}else
			Constant.TPID = list_hot.get(position).getId();  //热点
		Intent intent = new Intent("com.evvilix.CITY_REGISTER");
		sendBroadcast(intent);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citys_back:
			finish();
			break;
		case R.id.citys_ok:
			// finish() here means Back from CityAuto skips this screen.
			Intent intent=new Intent(this, CityAuto.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 拼音
	public String converterToPinYin(String chinese) {
		String pinyinString = "";
		char[] charArray = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		try {
			for (int i = 0; i < charArray.length; i++) {
				if (charArray[i] > 128) {
					pinyinString += PinyinHelper.toHanyuPinyinStringArray(
							charArray[i], defaultFormat)[0].charAt(0);
				} else {
					pinyinString += charArray[i];
				}
			}

			return pinyinString;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Joins the decimal code of each char and parses the result, so "AB" gives "6566" and then
	 * 6566. Integer.parseInt throws NumberFormatException on an empty value or when the digits
	 * exceed the int range.
	 */
	public static int character2ASCII(String value) {
		char[] temp;
		String hexasc = "";
		String result = "";
		temp = value.toCharArray();
		for (char each : temp) {
			hexasc = Integer.toString((int) each);
			result = result + hexasc;
		}
		return Integer.parseInt(result);
	}

	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// The last matching letter wins. With no match, num stays 0 and the list jumps to the
			// top.
			int num = 0;
			for (int i = 0; i < indexLetters.size(); i++) {
				if (indexLetters.get(i).substring(0, 1).equals(s)) {
					num = Integer.parseInt(arrayPosition.get(i));
				}
			}
			listMain.setSelectionFromTop(num, 0);
		}
	}

}
