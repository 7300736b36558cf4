/*
 * Serves a Gallery of full-size help pictures, with the picture set chosen in the constructor.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evvilix.note.R;

public class HelpAdapter extends BaseAdapter {
	private Context ctx;
	private int[] myImages = null;

	public HelpAdapter(Context ctx, String id) {
		this.ctx = ctx;
		// id "1" selects the four introduce images; any other value selects the five note images,
		// so getCount returns 4 or 5. id must not be null.
		if (id.equals("1")) {
			myImages = new int[] { R.drawable.introduce_01, R.drawable.introduce_02, R.drawable.introduce_03, R.drawable.introduce_04 };
		} else {
			myImages = new int[] { R.drawable.note1, R.drawable.note2, R.drawable.note3, R.drawable.note4, R.drawable.note5 };
		}

	}

	@Override
	public int getCount() {
		return myImages.length;
	}

	@Override
	public Object getItem(int position) {
		return myImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new ImageView on every call, ignoring convertView, and stretches the picture
		// with FIT_XY to fill the item on a black background.
		ImageView i = new ImageView(ctx);
		i.setBackgroundColor(Color.BLACK);
		i.setImageResource(myImages[position]);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

}
