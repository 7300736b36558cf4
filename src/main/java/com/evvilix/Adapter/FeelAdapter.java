/*
 * Serves a Gallery where each item is a whole layout inflated from a resource ID in myImages,
 * sized to wrap its content.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

public class FeelAdapter extends BaseAdapter {
	private Context ctx;
	private int[] myImages = null;

	public FeelAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public int[] getMyImages() {
		return myImages;
	}

	/**
	 * Must be given a non-null array before the Gallery asks for items, since getCount reads its
	 * length.
	 */
	public void setMyImages(int[] myImages) {
		this.myImages = myImages;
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
		// Each element must name a layout whose root is a LinearLayout; a new view is inflated on
		// each call and convertView is ignored.
		LinearLayout layout = (LinearLayout) View.inflate(ctx, myImages[position], null);
		layout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

}
