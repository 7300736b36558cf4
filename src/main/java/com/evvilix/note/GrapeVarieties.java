/*
 * Shows a selectable list of grape varieties with a letter index bar, and keeps the chosen names
 * in a text box. getGrape copies the hot list and the full list from Constant and sorts the full
 * list by English collation. onCreate appends the sorted list after the hot rows and records where
 * each initial-letter group starts. Selection lives in shared state: Constant.list_grapeclick
 * holds chosen row indices as strings, and Constant.grapeclickstr holds the box text as
 * semicolon-ended "eng(che)" tokens built from the two name lists. Row clicks and key events
 * update both and refresh the adapter, while back navigation clears the indices before finishing.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.GrapeInfo;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GrapeVarieties extends Activity implements OnScrollListener,
		OnItemClickListener, OnClickListener {
	private Button grape_back;
	private RightCharacterListView letterListView;
	private ListView listMain;
	private GraceAdapter listAdapter;
	private EditText auto_grape_edit;
	private String gettext = "";
	/**
	 * Row counter for the index loop in onCreate; starting at -1 makes the first increment yield
	 * row 0 of the sorted list.
	 */
	private int position=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.grape_main);
		this.initView();
		getGrape();
		// The first index entry covers the hot rows, which start at row 0 because lengnum is still
		// 0 here.
		indexLetters.add("热");
		arrayPosition.add(lengnum + "");
		// A new index entry is added at the first name of each new initial letter, so
		// arrayPosition.get(k) is the row where the group for indexLetters.get(k) starts.
		for (int i = 0; i < stringEng.size(); i++) {
			position++;
			String grapename = stringEng.get(i);
			if (!indexLetters.contains(grapename.substring(0, 1).toUpperCase())) {
				// Sorted rows follow the hot rows, so the offset is list_hot.size(). With 3 hot
				// entries and sorted names Cabernet, Chardonnay, Merlot, the C group starts at row
				// 3 and the M group at row 5.
				lengnum = position + list_hot.size();
				arrayPosition.add(lengnum + "");
				indexLetters.add(grapename.substring(0, 1).toUpperCase());
			}
		}
		// Appending after the hot entries makes the _hot lists the adapter's rows, which matches
		// the row numbers stored in arrayPosition.
		stringChe_hot.addAll(stringChe);
		stringEng_hot.addAll(stringEng);
		if (auto_grape_edit.getText() != null) {
			if (!"".equals(auto_grape_edit.getText())) {
				// Rebuilds the selection from the restored box text: each row whose token equals
				// one of the semicolon-separated parts has its index added, once per row because
				// of the break.
				String[] arrygrape = auto_grape_edit.getText().toString()
						.split(";");
				for (int i = 0; i < stringChe_hot.size(); i++) {
					for (int j = 0; j < arrygrape.length; j++) {
						String sgrape = stringEng_hot.get(i) + "("
								+ stringChe_hot.get(i) + ")";
						if (sgrape.equals(arrygrape[j])) {
							Constant.list_grapeclick.add(i + "");
							break;
						}
					}
				}
			}
		}
		// indexLetterArr starts empty, so toArray allocates a new array sized to indexLetters.
		indexLetterArr = indexLetters.toArray(indexLetterArr);
		letterListView = (RightCharacterListView) findViewById(R.id.grape_rightCharacterListView);
		letterListView.setB(indexLetterArr);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// 注册Adapter
		listAdapter = new GraceAdapter(this, stringChe_hot, stringEng_hot,
				this, arrayPosition, indexLetters);
		listMain = (ListView) findViewById(R.id.grape_listInfo);
		listMain.setOnItemClickListener(this);
		listMain.setOnScrollListener(this);
		listMain.setAdapter(listAdapter);
	}

	List<GrapeInfo> list_grape = new ArrayList<GrapeInfo>();
	List<GrapeInfo> list_hot = new ArrayList<GrapeInfo>();
	/**
	 * Sorted full-list names; stringEng becomes a fixed-size Arrays.asList view after sorting, and
	 * stringChe is filled in the same order.
	 */
	private List<String> stringChe = new ArrayList<String>();
	private List<String> stringEng = new ArrayList<String>();
	/**
	 * Adapter data: hot entries first, then the sorted full list, so index i in both lists names
	 * the same row.
	 */
	private List<String> stringChe_hot = new ArrayList<String>();
	private List<String> stringEng_hot = new ArrayList<String>();
	private String[] indexLetterArr = {};
	/**
	 * Start row of each index group as a decimal string, parallel to indexLetters; GraceAdapter
	 * and LetterListViewListener look rows up by these strings.
	 */
	private ArrayList<String> arrayPosition = new ArrayList<String>();
	private ArrayList<String> indexLetters = new ArrayList<String>();
	/**
	 * Maps each English name to its second name for the full list; used to refill stringChe after
	 * sorting.
	 */
	private Map<String, String> map_arr = new HashMap<String, String>();
	/**
	 * Maps each English name to its category for every row; getView reads it to pick the row's
	 * colour icon.
	 */
	private Map<String, String> map_style1 = new HashMap<String, String>();
	/**
	 * Categories of the full list, copied into map_style1 in sorted order.
	 */
	private Map<String, String> map_style2 = new HashMap<String, String>();
	int lengnum = 0;

	private void initView() {
		grape_back = (Button) findViewById(R.id.grape_back);
		grape_back.setOnClickListener(this);
		auto_grape_edit = (EditText) findViewById(R.id.auto_grape_edit);
		// Restores the text kept from the previous visit and moves the cursor to its end.
		if (Constant.grapeclickstr != null) {
			if (Constant.grapeclickstr.equals("") == false) {
				auto_grape_edit.setText(Constant.grapeclickstr);
				auto_grape_edit.setSelection(auto_grape_edit.length());
			}
		}
		auto_grape_edit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On each key event, keeps only the selected indices whose token still appears in
				// the box, in token order, so deleting text unselects rows.
				String[] afterArr = auto_grape_edit.getText().toString()
						.split(";");
				List<String> re_grapeclick = new ArrayList<String>();
				for (int j = 0; j < afterArr.length; j++) {
					for (int i = 0; i < Constant.list_grapeclick.size(); i++) {
						int cheid = Integer
								.parseInt(Constant.list_grapeclick.get(i));
						String str_grape = stringEng_hot.get(cheid) + "("
								+ stringChe_hot.get(cheid) + ")";
						if (afterArr[j].equals(str_grape)) {
							re_grapeclick.add(cheid + "");
						}
					}
				}
				Constant.grapeclickstr = auto_grape_edit.getText().toString();
				Constant.list_grapeclick = re_grapeclick;
				listAdapter.notifyDataSetChanged();
				// Returning false leaves the key for the EditText to handle as usual.
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back discards the whole selection before leaving; the box text in
			// Constant.grapeclickstr is not cleared here.
			if (Constant.list_grapeclick.size() > 0) {
				Constant.list_grapeclick.clear();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * Scrolls the list to the group of the touched letter. The last matching index entry wins, and
	 * with no match num stays 0, so the list goes to the top.
	 */
	public class LetterListViewListener implements
			RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			int num = 0;
			for (int i = 0; i < indexLetters.size(); i++) {
				String new_str = indexLetters.get(i).substring(0, 1);
				if (new_str.equals(s)) {
					num = Integer.parseInt(arrayPosition.get(i));
				}
			}
			listMain.setSelectionFromTop(num, 0);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Holds the activity's lists by reference, so changes to them and to Constant.list_grapeclick
	 * show on the next notifyDataSetChanged.
	 */
	public class GraceAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private List<String> stringArr;
		private List<String> engArr;
		ViewHolder holder = null;
		List<String> positions;
		List<String> postitle;

		public GraceAdapter(Context context, List<String> arr,
				List<String> engarr, OnClickListener listener,
				List<String> position, List<String> postitle) {
			layoutInflater = LayoutInflater.from(context);
			stringArr = arr;
			engArr = engarr;
			positions = position;
			this.postitle = postitle;
		}

		public int getCount() {
			return stringArr == null ? 0 : stringArr.size();
		}

		/**
		 * Returns the row's English name, not the stringArr entry that is logged.
		 */
		public Object getItem(int position) {
			Log.d("position", position + "--->" + stringArr.get(position));
			return stringArr == null ? null : engArr.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.grape_list_item, null);
				holder = new ViewHolder();
				holder.firstCharHintTextView = (TextView) convertView
						.findViewById(R.id.grape_first_char_hint);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.grape_name);
				holder.pickView = (ImageView) convertView
						.findViewById(R.id.grape_btn);
				holder.grape_style = (ImageView) convertView
						.findViewById(R.id.grape_style);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTextView.setText(engArr.get(position) + "("
					+ stringArr.get(position) + ")");
			// A row that starts a group shows its header, taken from postitle at the same index
			// the row has in positions.
			if (positions.contains(position + "")) {
				holder.firstCharHintTextView.setVisibility(View.VISIBLE);
				holder.firstCharHintTextView.setText(postitle.get(
						positions.indexOf(position + "")));
			} else {
				holder.firstCharHintTextView.setVisibility(View.GONE);
			}
			if (Constant.list_grapeclick.contains(position + "")) {
				holder.pickView.setBackgroundResource(R.drawable.grace_selected);
			} else {
				holder.pickView.setBackgroundResource(R.drawable.grace_unselect);
			}
			// Rows whose category is "red-grape" get the red icon; any other category gets the
			// yellow one.
			if (map_style1.get(engArr.get(position))
					.equals("red-grape")) {
				holder.grape_style
						.setBackgroundResource(R.drawable.icon_grape_list_red);
			} else {
				holder.grape_style
						.setBackgroundResource(R.drawable.icon_grape_list_yellow);
			}
			// A fresh listener per bind captures this row's position; setOnClickListener replaces
			// whatever listener a recycled view still carries.
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = position;
					// 切换选中状态，并同步输入框中的文字
					if (Constant.list_grapeclick.contains(id + "")) {
						// Passing a String calls List.remove(Object), which drops the first equal
						// entry rather than an index.
						Constant.list_grapeclick.remove(id + "");
						gettext = "";
						// Rebuilds the text without this row's token, ending each kept token with
						// ";". For "A(a);B(b);", removing A gives "B(b);".
						String[] editSrr = auto_grape_edit.getText().toString().split(";");
						for (int i = 0; i < editSrr.length; i++) {
							if (!editSrr[i].equals(engArr.get(id) + "("
									+ stringArr.get(id) + ")")) {
								gettext = gettext + editSrr[i] + ";";
							}
						}
					} else {
						// At 15 selections the click only shows a toast and keeps the text as it
						// is.
						if (Constant.list_grapeclick.size() >= 15) {
							Toast.makeText(GrapeVarieties.this, "最多选择15种", Toast.LENGTH_LONG).show();
							gettext = auto_grape_edit.getText().toString();
						} else {
							Constant.list_grapeclick.add(id + "");
							// Adds a ";" separator first when the existing text is non-empty and
							// lacks a trailing one, so "A(a)" plus B becomes "A(a);B(b);".
							if (auto_grape_edit.getText() != null
									&& !auto_grape_edit.getText().toString().equals("")
									&& !auto_grape_edit.getText().toString().endsWith(";"))
								gettext = auto_grape_edit.getText() + ";" + engArr.get(id)
										+ "(" + stringArr.get(id) + ");";
							else
								gettext = auto_grape_edit.getText() + engArr.get(id) + "("
										+ stringArr.get(id) + ");";
						}
					}
					// Saves, shows and refreshes in one step so the icons, the box and Constant
					// agree.
					Constant.grapeclickstr = gettext;
					auto_grape_edit.setText(gettext);
					auto_grape_edit.setSelection(auto_grape_edit.length());
					listAdapter.notifyDataSetChanged();
				}
			};
			convertView.setOnClickListener(listener);
			convertView
					.setBackgroundResource(R.drawable.listpressshape1);
			return convertView;
		}

		public final class ViewHolder {
			public TextView firstCharHintTextView;
			public TextView nameTextView;
			public ImageView pickView;
			public ImageView grape_style;
		}
	}

	/**
	 * Toggles the row's index like a row click, but replaces the whole box text with the English
	 * name alone and does not refresh the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String engName = stringEng_hot.get(position);
		if (Constant.list_grapeclick.contains(position + "")) {
			Constant.list_grapeclick.remove(position + "");
		} else {
			Constant.list_grapeclick.add(position + "");
		}
		auto_grape_edit.setText(engName);
		auto_grape_edit.setSelection(auto_grape_edit.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grape_back:
			// Same exit path as the back key.
			if (Constant.list_grapeclick.size() > 0) {
				Constant.list_grapeclick.clear();
			}
			finish();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void getGrape() {
		// list_hot is used without a null check, while list_grape may be null or empty, which
		// leaves only the hot rows.
		list_hot = Constant.list_hot;
		list_grape = Constant.list_grape;
		for (int i = 0; i < list_hot.size(); i++) {
			String en_name = list_hot.get(i).getGe_name();
			String gap_style = list_hot.get(i).getCategory();
			map_style1.put(en_name, gap_style);
			stringEng_hot.add(en_name);
			stringChe_hot.add(list_hot.get(i).getGc_name());
		}
		if (list_grape != null && list_grape.size() > 0) {
			for (int i = 0; i < list_grape.size(); i++) {
				String en_name = list_grape.get(i).getGe_name();
				String gap_style = list_grape.get(i).getCategory();
				map_style2.put(en_name, gap_style);
				stringEng.add(en_name);
				map_arr.put(en_name, list_grape.get(i).getGc_name());
			}
		}
		final String[] arr = stringEng.toArray(new String[stringEng.size()]);
		// Sorts with the English collator's rules rather than raw char codes.
		Arrays.sort(arr, (RuleBasedCollator) Collator
				.getInstance(Locale.ENGLISH));
		stringEng = Arrays.asList(arr);
		for (int i = 0; i < stringEng.size(); i++) {
			// Rebuilds the second names and categories in sorted order from maps keyed by English
			// name; duplicate English names share the last entry's values.
			stringChe.add(map_arr.get(stringEng.get(i)));
			map_style1.put(stringEng.get(i), map_style2.get(stringEng.get(i))
					.toString());
		}
	}

	/**
	 * Concatenates the decimal code of each char and parses the result: "AB" gives "6566" and then
	 * 6566. Five letters such as "ABCDE" give "6566676869", which is above Integer.MAX_VALUE, so
	 * parseInt throws NumberFormatException.
	 */
	public static int character2ASCII(String input) {
		char[] temp = input.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char tempChar : temp) {
			sb.append((int) tempChar);
		}
		String result = sb.toString();
		return Integer.parseInt(result);
	}
}
