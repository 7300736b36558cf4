/*
 * Shows a picker of the areas under the region id in Constant.TPID, sorted by Chinese name, with a
 * side letter bar. getArea reads rows through Select_DB and fills parallel lists: the sorted
 * Chinese names and, at the same indexes, their English names. onCreate then turns the Chinese
 * names into pinyin initials and builds the letter bar from them. The adapter, the letter listener
 * and onItemClick all read these lists by row index, so the lists must keep the same length and
 * order. A tap writes the chosen label and id into Constant, sends a broadcast and closes the
 * activity.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvilix.Adapter.AreaAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.CityInfo;
import com.evvilix.db.Select_DB;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AreaCha extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listMain;
	private AreaAdapter listAdapter;
	
	/**
	 * Copied from Constant.TPID in getArea and joined into each region query.
	 */
	private int cityID = -1;

	private RightCharacterListView letterListView;
	private Handler handler;
	List<CityInfo> list_big = new ArrayList<CityInfo>(); //城市
	List<CityInfo> list_small = new ArrayList<CityInfo>(); //乡镇(直辖市)
	List<CityInfo> big_small = new ArrayList<CityInfo>(); //转换城市的乡镇
	List<CityInfo> all_small = new ArrayList<CityInfo>(); //乡镇合计

	private Select_DB select = new Select_DB();

	/**
	 * Filled with Chinese names by getArea, then replaced in onCreate by the list of their
	 * initials.
	 */
	private List<String> stringChe = new ArrayList<String>(); // 汉字
	/**
	 * After onCreate, holds the sorted Chinese names at the same indexes as stringEng.
	 */
	private List<String> reChe = new ArrayList<String>();
	private List<String> stringEng = new ArrayList<String>(); // 英语
	private String[] indexLetterArr = {};
	private ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Each distinct lower-case initial once, in the order it first appears; upper-cased into
	 * indexLetters for the bar.
	 */
	private ArrayList<String> initials = new ArrayList<String>();
	private ArrayList<String> indexLetters = new ArrayList<String>();
	
	/**
	 * English name to Chinese name, handed to the adapter.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Chinese name to English name, used to line stringEng up with the sorted Chinese list; a
	 * repeated Chinese name keeps the English name put last.
	 */
	private Map<String, String> map_arr = new HashMap<String, String>();
	
	/**
	 * 取中文字符串第一个汉字的拼音首字母，出错时返回 null
	 */
	public String converterToPinYin(String chinese) {
		// Only the first character is read, so an empty string throws
		// ArrayIndexOutOfBoundsException; names from getArea are never empty because blank ones
		// get a placeholder.
		char[] charArray = chinese.toCharArray();

		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
				String pinyinChe = null;

		try {

			// pinyin4j's default format gives lower case, so "北京" yields "b". The letter bar
			// listener depends on these initials being lower case. A character that is not Chinese
			// has no pinyin and is its own initial, also in lower case.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(charArray[0], defaultFormat);
			char pinyinChar = pinyins == null || pinyins.length == 0 ? Character.toLowerCase(charArray[0])
					: pinyins[0].charAt(0);// 只要用户抓住数组下标不变，则获取到的字符总是一样的。

			pinyinChe = pinyinChar + "";

		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// Stays null when pinyin4j rejects the format combination.
		return pinyinChe;
	}
	
	/*
	 * 查询 地区信息
	 */
	public void getArea() {
		cityID = Constant.TPID;
		// Cities are the tier 2 rows whose tpid is the region id.
		String big_area = "select * from es_country co where co.tpid="+cityID+" and tier=2";//所有城市
		list_big = select.getCity(big_area);
		if(list_big!=null){
		//城市所有乡镇
			for(int k=0;k<list_big.size();k++){
				// Each city's children are queried by parent id and appended, so all_small holds
				// towns grouped city by city.
				String small_area = "select * from es_country co where co.pid="+list_big.get(k).getId();//所有乡镇
				big_small = select.getCity(small_area);
				all_small.addAll(big_small);
			}
		}
		//直辖市
		String sql2 = 
			"select * from es_country co where co.tpid="+cityID+" and tier=3 and pid=0";//所有乡镇
		// Tier 3 rows with pid 0 sit directly under the region with no city between, and join the
		// same list.
		list_small = select.getCity(sql2);
		if(list_small != null){
			all_small.addAll(list_small);
		}
		
		
		// The towns are listed when any exist, otherwise the cities themselves.
		if(all_small!=null&&all_small.size()>0){
			for(int i=0;i<all_small.size();i++){
				if(all_small.get(i).getCname()!=null&&!all_small.get(i).getCname().equals("")&&!all_small.get(i).getCname().equals(" ")){
					String che_name = all_small.get(i).getCname();
					stringChe.add(che_name);
					map_arr.put(che_name, all_small.get(i).getEname());
				}else{
					// A null or blank Chinese name gets a placeholder made of a fixed prefix and
					// the row index, so each one stays a distinct key in map_arr.
					String che_name = "空字符"+i;
					stringChe.add(che_name);
					map_arr.put(che_name, all_small.get(i).getEname());
				}
			}
		}else{
			for(int i=0;i<list_big.size();i++){
				if(list_big.get(i).getCname()!=null&&!list_big.get(i).getCname().equals("")&&!list_big.get(i).getCname().equals(" ")){
					String che_name = list_big.get(i).getCname();
					stringChe.add(che_name);
					map_arr.put(che_name, list_big.get(i).getEname());
				}else{
					String che_name ="空字符"+i;
					stringChe.add(che_name);
					map_arr.put(che_name, list_big.get(i).getEname());
				}
			}
		}
		
		
		String[] arr = stringChe.toArray(new String[stringChe.size()]);
		// Sorted with the Locale.CHINA collator; the cast relies on getInstance returning a
		// RuleBasedCollator.
		Arrays.sort(arr, (RuleBasedCollator) Collator.getInstance(Locale.CHINA));
		// Arrays.asList gives a fixed-size list backed by arr.
		stringChe = Arrays.asList(arr);
		// English names are looked up by Chinese name so that stringEng follows the sorted order
		// index for index.
		for (int i = 0; i < stringChe.size(); i++) {
			stringEng.add(map_arr.get(stringChe.get(i)));
		}
		
	}

	@Override	
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.area_main);
		
		// getArea must run first, since everything below reads the lists it fills.
		getArea();

		int i;

		for (i = 0; i < stringChe.size(); i++) {
			// For sorted names 安徽, 北京, 北海 the initials are a, b, b, so arrayList becomes [a, b, b]
			// and initials [a, b].
			String pinyin = converterToPinYin(stringChe.get(i));
			arrayList.add(pinyin);
			// initials collects each initial once, in the order it first appears in the sorted
			// list.
			if (!initials.contains(pinyin.substring(0, 1))) {
				initials.add(pinyin.substring(0, 1));
			}
			map.put(stringEng.get(i), stringChe.get(i));
		}
		// From here stringChe holds initials while reChe keeps the full Chinese names, both
		// aligned with stringEng.
		reChe = stringChe;
		stringChe = arrayList;
		
		// The bar shows upper-case letters, so [a, b] becomes [A, B].
		for (i = 0; i < initials.size(); i++) {
			String string = initials.get(i);
			string = string.toUpperCase();
			indexLetters.add(string);
		}
		indexLetterArr = indexLetters.toArray(indexLetterArr);

		letterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		letterListView.setB(indexLetterArr);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		handler = new Handler();

		// The adapter receives the initials, the English names, the English-to-Chinese map and
		// mode 1.
		listAdapter = new AreaAdapter(AreaCha.this, stringChe, stringEng,
				AreaCha.this, map, 1);
		listMain = (ListView) findViewById(R.id.listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setOnScrollListener(this);

		listMain.setAdapter(listAdapter);
	}

	/**
	 * Scrolls to the row reached by counting every row whose initial has a lower code than the
	 * touched letter.
	 */
	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			int position = 0;
			for (int i = 0; i < stringChe.size(); i++) {
				if ("a".equals(s)) {
					position = 0;
				} else {
					// The bar sends upper-case letters and adding 32 gives the lower-case code:
					// "C" is 67, plus 32 is 99, which is 'c'. For initials a, b, b, c only the
					// first three are below 99, so position becomes 3.
					if (character2ASCII(stringChe.get(i).substring(0, 1)) < character2ASCII(s) + 32) {
						position = position + 1;
					}
				}
			}

			// Puts that row at the top edge of the list.
			listMain.setSelectionFromTop(position, 0);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tapped index reads the English name here and the Chinese name from reChe, giving a
		// label such as Beijing(北京).
		String engName = stringEng.get(position);
		Constant.AREA_STR = engName+"("+reChe.get(position)+")";
		
		// Sent after AREA_STR is set and before AREA_ID is looked up below.
		sendBroadcast(new Intent("com.evvilix.AREA_REGISTER"));
		// The id is searched by English name in the same list getArea displayed; the first row
		// with that name wins.
		if(list_big!=null&&all_small.size()<=0){
			for(int i=0;i<list_big.size();i++){
				if(list_big.get(i).getEname().equals(engName)){
					Constant.AREA_ID = list_big.get(i).getId();
					break;
				}
			}
		}else if(all_small!=null&&all_small.size()>0){
			for(int i=0;i<all_small.size();i++){
				if(all_small.get(i).getEname().equals(engName)){
					Constant.AREA_ID = all_small.get(i).getId();
					break;
				}
			}
		}
		// Closes the picker once the choice is stored in Constant.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 把每个字符的编码依次拼接成数字字符串，再解析为 int
	public static int character2ASCII(String str) {
		// "A" gives "65" and so 65, while "AB" gives "6566" and so 6566; once the joined codes
		// exceed the int range, parseInt throws NumberFormatException.
		char[] temp = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : temp) {
			sb.append((int) c);
		}
		String result = sb.toString();
		return Integer.parseInt(result);
	}

}
