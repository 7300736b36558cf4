/*
 * Shows the list of areas for the region in Constant.TPID and hands the chosen area back through
 * Constant fields. getArea reads the tier-2 areas and then each one's child areas from the
 * database. From these it fills parallel Chinese and English name lists, each parent's title, and
 * the list position where that parent's children start. onCreate turns the titles' first
 * characters into the side index and builds the adapter from those lists. When no parent has
 * children, the parents themselves are listed and the index shrinks to one entry.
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

import com.evvilix.Adapter.AreaProdduceAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.CityInfo;
import com.evvilix.db.Select_DB;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 产区选择界面
 */
public class AreaProduce extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Set from Constant.TPID at the start of getArea and used in its first query; -1 only until
	 * then.
	 */
	private int cityID = -1;

	/**
	 * Tier-2 areas of the region; replaced by getCity's result in getArea, so it may be null.
	 */
	List<CityInfo> list_big = new ArrayList<CityInfo>();
	
	List<CityInfo> list_small = new ArrayList<CityInfo>();
	
	/**
	 * Children of the parent being processed in getArea; overwritten on each pass of the loop.
	 */
	List<CityInfo> big_small = new ArrayList<CityInfo>();
	
	/**
	 * All children of all parents, in parent order, so when it is non-empty its index matches
	 * stringChe and stringEng row for row.
	 */
	List<CityInfo> all_small = new ArrayList<CityInfo>();
	
	private Select_DB select = new Select_DB();

	/**
	 * stringChe and stringEng are parallel: the same index is the same row, and a list position
	 * indexes both in onItemClick.
	 */
	private List<String> stringChe = new ArrayList<String>();//产区中文名称

	private List<String> stringEng = new ArrayList<String>();//产区英文名称
	
	private String[] indexLetterArr = new String[] {};//首字母数组
	
	private ArrayList<String> arrayList = new ArrayList<String>();//整个大产区名称：中文 不分首字母
			
	private ArrayList<String> firstChars = new ArrayList<String>();	//首字：中文 不分顺序
	
	private ArrayList<String> indexLetters = new ArrayList<String>();	//首字母 转成大写
	
	// MIAINLIST 界面上的适配器
	private AreaProdduceAdapter listAdapter;
	
	/**
	 * Stored as strings and parsed back when an index letter is touched; for parents with 3, 0 and
	 * 5 children it holds "0", "3", "3".
	 */
	private ArrayList<String> map = new ArrayList<String>();//每个大产区的小产区在列表中的起始位置
	
	private ArrayList<String> mapTitle = new ArrayList<String>();//大产区名称，首字用作索引字母
	
	private ListView listMain;
	
	private RightCharacterListView letterListView;
	
    private Handler handler;
    
    /**
     * Set by getArea when no parent has children; switches onCreate to a single index entry and
     * getArea's name lists to the parents.
     */
    boolean onlyBig;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_main);
		// 得到产区
		getArea();
		// Runs after getArea, whose titles give a blank Chinese name as one space, so substring(0,1)
		// always has a character.
		for (int i = 0; i < list_big.size(); i++) {
			String title = mapTitle.get(i);//得到中文
			arrayList.add(title);
			firstChars.add(title.substring(0,1));//得到中文首字
		}
		letterListView = (RightCharacterListView) this
				.findViewById(R.id.rightCharacterListView);		
		// With only parents listed, the index gets one letter taken from Constant.CITY_LU, and
		// mapTitle is replaced by one title that starts with that same character, so touching it
		// matches and scrolls to 0.
		if(onlyBig)
		{
			indexLetters.add((Constant.CITY_LU+"").substring(0, 1));
			mapTitle.clear();
			mapTitle.add(Constant.CITY_LU+"全部产区");
		}else
		{
			
		for (int i = 0; i < firstChars.size(); i++) {
			String string = firstChars.get(i);
			// toUpperCase changes only cased letters, so "b" becomes "B" while a Chinese first
			// character passes through as it is.
			indexLetters.add(string.toUpperCase());//将首字母转成大写
		}
		}
		// indexLetterArr starts empty, so toArray allocates a new array sized to indexLetters.
		indexLetterArr = indexLetters.toArray(indexLetterArr);//将首字母装换成数组
		letterListView.setB(indexLetterArr);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
	   handler = new Handler();
		// new一个适配器，将产区名称传入
				listAdapter = new AreaProdduceAdapter(this, stringChe,stringEng,this,map,mapTitle);
				listMain = (ListView) this.findViewById(R.id.listInfo);
				listMain.setOnItemClickListener(this);
				listMain.setOnScrollListener(this);
				listMain.setAdapter(listAdapter);
	}
	
	public void getArea() {
		cityID  = Constant.TPID;
		
		// TPID is concatenated into the query; only tier-2 rows of that region are read.
		String big_area = "select * from es_country co where co.tpid="+cityID +" and tier=2";
		list_big = select.getCity(big_area);
		
		//获取大产区的所有小产区
		if(list_big!=null){
			for(int k = 0 ; k< list_big.size() ; k++){
				String small_area = "select * from es_country co where co.pid="+list_big.get(k).getId();
				big_small = select.getCity(small_area);
				// The start position is recorded before logIndex grows by this parent's child
				// count, so it points at the parent's first child row.
				map.add(logIndex+"");
				logIndex +=big_small.size();
				String title = list_big.get(k).getCname();
				// A null or empty parent name becomes one space, which keeps substring(0,1) valid
				// in onCreate and in the letter listener.
				mapTitle.add(title == null || title.equals("") ? " " : title);
				all_small.addAll(big_small);
			}
		
		}
		// 如果大产区的小产区大小为0 ，填充大产区
		if (list_big !=null && all_small.size() <= 0) {
			onlyBig = true;
			for (int i = 0; i < list_big.size(); i++) {
				// Null, empty or single-space Chinese names are all stored as one space, while the
				// English name is always kept as it is.
				if(list_big.get(i).getCname() == null || list_big.get(i).getCname().equals("") || list_big.get(i).getCname().equals(" ")){
					stringChe.add(" ");
					stringEng.add(list_big.get(i).getEname());
				}else{
				      String che_name = list_big.get(i).getCname();
				      stringChe.add(che_name);
				      stringEng.add(list_big.get(i).getEname());
			}
				}
			
		} else { // 如果大产区的小产区的大小不为0 得到所有的小产区
			if (all_small != null && all_small.size() > 0) {
				for (int i = 0; i < all_small.size(); i++) {
					if(all_small.get(i).getCname() == null || all_small.get(i).getCname().equals("") || all_small.get(i).getCname().equals(" ")){
						stringChe.add(" ");
						stringEng.add(all_small.get(i).getEname());
					}else{
						String che_name = all_small.get(i).getCname();
						stringChe.add(che_name);
						stringEng.add(all_small.get(i).getEname());
					}	
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is the row index and is used to read both name lists, which share their order
		// with the list chosen in getArea.
		String engName = stringEng.get(position);//各个产区英文名称：用于查找产区ID
		 // Gives, for example, "Name(名称)" from the English name and the Chinese name.
		 Constant.AREA_STR = engName +"("+stringChe.get(position)+")";
		 // The broadcast is sent before AREA_ID is looked up below.
		 sendBroadcast(new Intent("com.evvilix.AREA_REGISTER"));//发送广播
		 // 在大产区中查找与选择的英文名称相同的产区
		 if (list_big !=null && all_small.size() <= 0) {
		   for (int i = 0; i < list_big.size(); i++) {
			// The first area whose English name matches wins; if none match, AREA_ID keeps its
			// earlier value.
			if (list_big.get(i).getEname().equals(engName)) {
					Constant.AREA_ID = list_big.get(i).getId();
				break;
			}
		}
		} else { // 如果大产区的小产区的大小不为0 在所有的小产区中查找
		 if (all_small != null && all_small.size() > 0) {
			for (int i = 0; i < all_small.size(); i++) {
				if (all_small.get(i).getEname().equals(engName)) {
						Constant.AREA_ID = all_small.get(i).getId();
					break;
				}
			}
			}
		}
		finish();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	// 将字符串各字符的编码拼接后转为整数
	public static int character2ASCII(String str) {

		// Joins the decimal code of each character and parses the result: "AB" gives "6566", then
		// 6566. An empty string, or one long enough to pass the int range (about five ASCII
		// characters), makes parseInt throw NumberFormatException.
		char[] chars = str.toCharArray();

		StringBuilder sb = new StringBuilder();

		for (char ch : chars)
			sb.append((int) ch);

		str = sb.toString();

		return Integer.parseInt(str);
	}
	
	/**
	 * 转成拼音首字母
	 * @param name
	 * @return
	 */
	public String converterToPinYin(String name)
	{
		// Characters above 128 are replaced by the first letter of their first pinyin reading in
		// the default format, and all others are copied; the method returns null if pinyin4j
		// rejects the format.
		String pinyinName ="";
		char[] nameChar = name.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		try {
			for (int i = 0; i < nameChar.length; i++) {
				if (nameChar[i] > 128) {
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
				} else {
					pinyinName += nameChar[i];
				}
			}
		}catch (BadHanyuPinyinOutputFormatCombination e) {
		e.printStackTrace();
			return null;
		}
		
		return pinyinName;
	}
	
	/**
	 * Running count of children already placed, read by getArea for each start position; its field
	 * initializer sets it to 0 before onCreate runs.
	 */
	int logIndex = 0;
	
	/**
	 * Scrolls the list so the group whose title starts with the touched index character is at the
	 * top.
	 */
	public class LetterListViewListener implements
	RightCharacterListView.OnTouchingLetterChangedListener {

   @Override
   public void onTouchingLetterChanged(final String s) {
   
	   int num = 0;
	   if(mapTitle.size()<=0 ||map.size()<=0)
	   {
		   return;
	   }else
	   {
	   // Every title is checked and the last match sets num; with no match num stays 0 and the
	   // list goes to the top.
	   for(int i = 0 ; i < mapTitle.size() ; i++)
	   {
		   // The index letters come from these same first characters, uppercased, so a Chinese
		   // first character matches exactly.
		   if(mapTitle.get(i).substring(0,1).equals(s))
		   {
			   num = Integer.parseInt(map.get(i));
		   }
	   }
	   listMain.setSelectionFromTop(num, 0);
	   }
   }

}

}
