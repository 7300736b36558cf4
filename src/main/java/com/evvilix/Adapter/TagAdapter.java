/*
 * Shows a flat list of tags, each with its text and a check image that appears only when its flag
 * is set. Tapping a row flips that tag's flag and refreshes the list.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilix.Info.TagInfo;
import com.evvilix.note.R;

import java.util.List;

public class TagAdapter extends BaseAdapter{

	private Context ctx;
	private List<TagInfo> list = null;
	
	public TagAdapter(List<TagInfo> list,Context ctx){
		this.ctx = ctx;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Holder hold;
		
		// The Holder is created once for each inflated view and comes back from the tag when the
		// view is reused.
		if(view==null){
			view = View.inflate(ctx, R.layout.tagline, null);
			
			hold = new Holder();
			
			hold.value = (TextView) view.findViewById(R.id.tagline_value);			
			hold.check = (ImageView) view.findViewById(R.id.tagline_checkBox);
			
			view.setTag(hold);
		}else{
			hold =( Holder) view.getTag();
		}
		
		final TagInfo info = list.get(position);

		if(info.isFlag()){
			hold.check.setVisibility(View.VISIBLE);
		}
		else{
			hold.check.setVisibility(View.GONE);
		}
		
		hold.value.setText(info.getValue());
		
		// A new listener is set on every bind and replaces the one a recycled view held. It finds
		// the tag by id, not by position, flips only the first match, and keeps it at the same
		// index.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				for(int i=0;i<list.size();i++){
					if(list.get(i).getId().equals(info.getId())){
						TagInfo in = list.get(i);
						boolean flag = in.isFlag();
						if(flag){
							flag = false;
						}
						else{
							flag = true;
						}
						
						in.setFlag(flag);
						list.remove(i);
						list.add(i, in);
						
						notifyDataSetChanged();
						break;
					}
				}
				
			}
		});		

		
		return view;
	}

	static class Holder{
		TextView value;
		ImageView check;
	}
	
}
