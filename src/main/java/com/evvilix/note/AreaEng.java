/*
 * Shows the same area picker sorted by English name, with a letter bar built from the names' first
 * characters. getArea fills stringEng with English names sorted under the English collator and
 * stringChe with the matching Chinese names at the same indexes. onCreate records, for each
 * distinct first character, the index of its first row, and the letter listener scrolls to that
 * index. A tap stores the label and id in Constant, broadcasts and finishes.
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

public class AreaEng extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listMain;
	private AreaAdapter listAdapter;

	private int cityID = -1;

	private RightCharacterListView letterListView;
	private Handler handler;
	List<CityInfo> list_big = new ArrayList<CityInfo>(); //城市
	List<CityInfo> list_small = new ArrayList<CityInfo>(); //乡镇(直辖市)
	List<CityInfo> big_small = new ArrayList<CityInfo>(); //转换城市的乡镇
	List<CityInfo> all_small = new ArrayList<CityInfo>(); //乡镇合计

	private Select_DB select = new Select_DB();

	private List<String> stringChe = new ArrayList<String>(); //汉字
	private List<String> stringEng = new ArrayList<String>(); //英语
	private String[] indexLetterArr = {};
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> indexLetters = new ArrayList<String>();
	
	/**
	 * Filled in onCreate with each English name mapped to itself and passed to the adapter.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * English name to Chinese name; a repeated English name keeps the Chinese name put last, so
	 * those rows show the same Chinese name.
	 */
	private Map<String, String> map_arr = new HashMap<String, String>();
	
	/**
	 * The index of each letter's first row, kept as a string at the same slot as its letter in
	 * indexLetters.
	 */
	private ArrayList<String> arrayPosition = new ArrayList<String>();
	/**
	 * Starting at -1 and incremented once per row, it equals the loop index inside the onCreate
	 * loop.
	 */
	private int position = -1;
	int lengnum = 0;
	
	/**
	 * 把字符串中的汉字换成拼音首字母，其余字符保持不变，出错时返回 null
	 */
	public String converterToPinYin(String chinese) {
		String pinyinName = "";
		char[] charArray = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		try {
			for (int i = 0; i < charArray.length; i++) {
				// Characters above 128 become the first letter of their first pinyin reading and
				// the rest are kept, so "北京A" becomes "bjA".
				if (charArray[i] > 128) {
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(
							charArray[i], defaultFormat)[0].charAt(0);// 只要用户抓住数组下标不变，则获取到的字符总是一样的。
				} else {
					pinyinName += charArray[i];
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e1) {
			e1.printStackTrace();
			// A rejected format combination returns null rather than a partial string.
			return null;
		}
		return pinyinName;
	}
	
	/*
	 * 查询 地区信息
	 */
	public void getArea() {
		cityID = Constant.TPID;
		String big_area = "select * from es_country co where co.tpid="+cityID+" and tier=2";//所有城市
		list_big = select.getCity(big_area);
		if(list_big!=null&&list_big.size()>0){
		//城市所有乡镇
			for(int k=0;k<list_big.size();k++){
				String small_area = "select * from es_country co where co.pid="+list_big.get(k).getId();//所有乡镇
				big_small = select.getCity(small_area);
				// Only non-empty child lists are appended.
				if(big_small!=null&&big_small.size() > 0){
					all_small.addAll(big_small);
				}
			}
		}
		//直辖市
		String sql2 = 
			"select * from es_country co where co.tpid="+cityID+" and tier=3 and pid=0";//所有乡镇
		list_small = select.getCity(sql2);
		if(list_small != null){
			all_small.addAll(list_small);
		}
		
		// Towns are listed when any exist, otherwise the cities.
		if(all_small!=null&&all_small.size()>0){
			for(int i=0;i<all_small.size();i++){
				if(all_small.get(i).getCname()!=null&&!all_small.get(i).getCname().equals("")&&!all_small.get(i).getCname().equals(" ")){
					String eng_name = all_small.get(i).getEname();
					stringEng.add(eng_name);
					map_arr.put(eng_name, all_small.get(i).getCname());
				}else{
					// Every blank Chinese name shares one placeholder, which is enough here
					// because the map key is the English name.
					String che_name = "空字符";
					String eng_name = all_small.get(i).getEname();
					stringEng.add(eng_name);
					map_arr.put(eng_name, che_name);
				}
			}
		}else{
			for(int i=0;i<list_big.size();i++){
				if(list_big.get(i).getCname()!=null&&!list_big.get(i).getCname().equals("")&&!list_big.get(i).getCname().equals(" ")){
					String eng_name = list_big.get(i).getEname();
					stringEng.add(eng_name);
					map_arr.put(eng_name, list_big.get(i).getCname());
				}else{
					String che_name ="空字符";
					String eng_name = list_big.get(i).getEname();
					stringEng.add(eng_name);
					map_arr.put(eng_name, che_name);
				}
			}
		}
		
		String[] arr = stringEng.toArray(new String[stringEng.size()]);
		// English collation; the cast relies on getInstance returning a RuleBasedCollator.
		Arrays.sort(arr, (RuleBasedCollator) Collator.getInstance(Locale.ENGLISH));
		stringEng = Arrays.asList(arr);
		// Chinese names are looked up so that stringChe follows the sorted English order index for
		// index.
		for (int i = 0; i < stringEng.size(); i++) {
			stringChe.add(map_arr.get(stringEng.get(i)));
		}
		
	}
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.area_main);
		
		// getArea must run before the loop below reads stringEng.
		getArea();
		
		for (int i = 0; i < stringEng.size(); i++) {
			position = position+1;
			String engName = stringEng.get(i);
			arrayList.add(engName);
			// The first time a leading character appears, its index is saved in arrayPosition at
			// the same slot as the character in indexLetters. For example, "Anhui", "Aomen" and
			// "Beijing" give letters "A" and "B" with positions "0" and "2". The comparison is
			// case sensitive, so "a" and "A" would become separate letters.
			if (!indexLetters.contains(engName.substring(0, 1))) {
				lengnum = position;
				arrayPosition.add(lengnum+"");
				indexLetters.add(engName.substring(0, 1));
			}
			// Key and value both come from stringEng, so each name maps to itself.
			map.put(engName, stringEng.get(i));
		}
		// stringEng now refers to an ArrayList of the same sorted names instead of the fixed-size
		// list from Arrays.asList.
		stringEng = arrayList;
		
		// Letters reach the bar as they appear in the names, such as [A, B].
		indexLetterArr = indexLetters.toArray(indexLetterArr);

		letterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		letterListView.setB(indexLetterArr);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		handler = new Handler();

		// Mode 0, with the English list first and the Chinese list second.
		listAdapter = new AreaAdapter(AreaEng.this, stringEng, stringChe, AreaEng.this, map, 0);

		listMain = (ListView) findViewById(R.id.listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setOnScrollListener(this);

		listMain.setAdapter(listAdapter);
	}

	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			int position = 0;
			// The letters in indexLetters are unique, so at most one of them matches. A letter with
			// no match scrolls to the top.
			for (int i = 0; i < indexLetters.size(); i++) {
				if (indexLetters.get(i).substring(0, 1).equals(s)) {
					// Reads back the stored first-row index, such as "2" for B in the example
					// above.
					position = Integer.parseInt(arrayPosition.get(i));
				} 
			 }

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
		// The tapped index picks the English name and the Chinese name at the same index, giving a
		// label such as Beijing(北京).
		String engName = stringEng.get(position);
		Constant.AREA_STR = engName+"("+stringChe.get(position)+")";
		// Sent after AREA_STR is set and before AREA_ID is looked up below.
		sendBroadcast(new Intent("com.evvilix.AREA_REGISTER"));
		// The id is searched by English name in the list getArea displayed; the first row with
		// that name wins.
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
		// "A" gives 65 and "AB" gives 6566; joined codes past the int range make parseInt throw
		// NumberFormatException.
		char[] temp = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : temp) {
			sb.append((int) c);
		}
		String result = sb.toString();
		return Integer.parseInt(result);
	}

}
