/*
 * Feeds a list of country names with section headers at positions the caller supplies, as a
 * position list plus a parallel title list. getView looks the row's position up in positions as a
 * string and, if found, shows the title at the same index, replacing the title 热 with a fixed
 * hot-countries caption and upper-casing any other.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvilix.note.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> stringArr;
	/**
	 * Header row positions as decimal strings; each index pairs with the same index in postitle.
	 */
	List<String> positions;
	List<String> postitle;
	
	/**
	 * Shared by all getView calls and reassigned on each one, so it only holds the holder of the
	 * row being bound.
	 */
	ViewHolder holder = null;
	public CityAdapter(Context context, List<String> arr, View.OnClickListener onClickListener,List<String> position,List<String> postitle) {
		this.layoutInflater = LayoutInflater.from(context);
		this.stringArr = arr;
		this.positions = position;
		this.postitle = postitle;
	}

	@Override
	public int getCount() {
		return stringArr == null ? 0 : stringArr.size();
	}

	@Override
	public Object getItem(int position) {
		// Appending "" yields the element's text, or "null" for a null element.
		return stringArr != null ? stringArr.get(position) + "" : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.city_list_item, null);
			holder = new ViewHolder();
			holder.firstCharHintTextView = (TextView) convertView.findViewById(R.id.grape_first_char_hint);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.grape_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameTextView.setText(stringArr.get(position) + "");// 设置国家

		if (positions.contains(position + "")) {// 判断是不是title
			holder.firstCharHintTextView.setVisibility(View.VISIBLE);
			//------------------------------判断是否是热门国家----------------------------------
			if("热".equals(postitle.get(positions.indexOf(position + "")))){
				holder.firstCharHintTextView.setText("热门国家");
			}else{
				String title = postitle.get(positions.indexOf(position + ""));//根据位置选择标题
				holder.firstCharHintTextView.setText(title.toUpperCase());//title大写
			}
			//----------------------------------------------------------------------------------
		} else {
			holder.firstCharHintTextView.setVisibility(View.GONE);
		}

		convertView.setBackgroundResource(R.drawable.listpressshape1);
		return convertView;
	}// getView

	public final class ViewHolder {
		public TextView firstCharHintTextView;
		public TextView nameTextView;

	}

}
