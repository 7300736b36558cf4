/*
 * Feeds a list view of areas: each row shows a display name looked up in map, the entry from
 * engArr, and a letter header only where an entry's first character differs from the previous
 * entry's. Rows reuse inflated views through a ViewHolder kept as the view's tag, and stringArr
 * sets the row count, so engArr must be at least as long.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvilix.note.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List stringArr;
	private List engArr;
	/**
	 * Maps a key to display text; which list supplies the key depends on mystyle.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private View.OnClickListener onClickListener;
	/**
	 * 1 looks names up by the engArr entry; any other value looks them up by the stringArr entry.
	 */
	int mystyle;

	public AreaAdapter(Context context, List arr, List engarr, View.OnClickListener onClickListener, Map<String, String> map, int style) {
		this.layoutInflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.stringArr = arr;
		this.engArr = engarr;
		this.map = map;
		this.mystyle = style;

	}

	@Override
	public int getCount() {
		return stringArr == null ? 0 : stringArr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the mapped display text for the engArr entry, not the raw list element.
		return stringArr != null ? map.get(engArr.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.area_list_item, null);
			holder = new ViewHolder();

			holder.firstCharHintTextView = (TextView) convertView.findViewById(R.id.first_char_hint);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.text_website_name);
			holder.nameEngView = (TextView) convertView.findViewById(R.id.text_name_eng);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mystyle == 1) {
			holder.nameTextView.setText(map.get(engArr.get(position)));

		} else {
			holder.nameTextView.setText(map.get(stringArr.get(position)));
		}
		
		holder.nameEngView.setText(engArr.get(position) + "");

		// Headers rely on stringArr being sorted by first character and every entry being a
		// non-empty String. For "apple", "avocado", "banana": row 0 compares 'a' with the space
		// and shows "A", row 1 matches 'a' and hides it, row 2 shows "B".
		char previousChar = position - 1 >= 0 ? ((String) stringArr.get(position - 1)).charAt(0) : ' ';
		char currentChar = ((String) stringArr.get(position)).charAt(0);
		if (currentChar != previousChar) {
			holder.firstCharHintTextView.setVisibility(View.VISIBLE);
			holder.firstCharHintTextView.setText(String.valueOf(currentChar).toUpperCase());
		} else {
			holder.firstCharHintTextView.setVisibility(View.GONE);
		}
		convertView.setBackgroundResource(R.drawable.listpressshape1);
		return convertView;
	}// getView

	public final class ViewHolder {
		public TextView firstCharHintTextView;
		public TextView nameEngView;
		public TextView nameTextView;

	}

}
