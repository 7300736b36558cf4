/*
 * Feeds a list view where each row shows a name from stringArr and a second line from engArr, with
 * section headers at positions the caller chooses rather than derived from the text. The caller
 * passes header positions as decimal strings in map and header texts at matching indexes in
 * mapTitle; getView checks the row's position against map on every bind.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvilix.note.R;

import java.util.ArrayList;
import java.util.List;

public class AreaProdduceAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> stringArr;
	private List<String> engArr;
	/**
	 * Header row positions as strings, such as "0" and "12"; each index lines up with mapTitle.
	 */
	private ArrayList<String> map = new ArrayList<String>();
	private ArrayList<String> mapTitle = new ArrayList<String>();
	private View.OnClickListener onClickListener;
	private int index = 0;
	int currentindex = 0;

	public AreaProdduceAdapter(Context context, List<String> arr, List<String> engarr, View.OnClickListener onClickListener, ArrayList<String> map, ArrayList<String> map2) {
		this.layoutInflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.stringArr = arr;
		this.engArr = engarr;
		this.map = map;
		this.mapTitle = map2;

	}

	@Override
	public int getCount() {
		return stringArr == null ? 0 : stringArr.size();
	}

	@Override
	public Object getItem(int position) {
		return stringArr != null ? stringArr.get(position) : null;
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

		holder.nameTextView.setText(stringArr.get(position) + "");
		holder.nameEngView.setText(engArr.get(position) + "");

		// With map ["0", "5"] and mapTitle ["A", "B"], row 5 finds "5" at index 1 and shows "B";
		// row 3 hides the header, which also clears a header left on a recycled view.
		if (map.contains(position + "")) {
			holder.firstCharHintTextView.setVisibility(View.VISIBLE);
			String title = mapTitle.get(map.indexOf(position + ""));
			holder.firstCharHintTextView.setText(title);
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
