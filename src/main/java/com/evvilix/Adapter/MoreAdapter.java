/*
 * Lists MoreInfo entries with a name, a shortened description and an icon, and opens each entry's
 * URL with an ACTION_VIEW intent when its row is tapped. Icons come from an on-storage cache named
 * "more" plus the row position plus ".jpg"; on a miss the row shows the app icon while
 * MoreImgThread downloads the image on ThreadPoolUtils, saves it and posts arg1 0 to hand, whose
 * notifyDataSetChanged rebinds rows so they read the cache. isNet is sampled once, when the
 * adapter is built.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvilix.Info.MoreInfo;
import com.evvilix.db.ThreadPoolUtils;
import com.evvilix.net.IsNet;
import com.evvilix.note.R;
import com.evvilix.tools.InSD_DB;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
	private Context ctx;
	private List<MoreInfo> list;
	private int isNet;
 
	public MoreAdapter(Context ctx,List<MoreInfo> list){
		this.ctx = ctx;
		this.list = list;
		isNet = new IsNet().IsNetWork(ctx) ;
		 
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout layout = (LinearLayout) View.inflate(ctx,
					R.layout.moreline, null);
			convertView = layout;
			holder.imageView = (ImageView) convertView.findViewById(R.id.soft_img);
			holder.textView01 = (TextView) convertView.findViewById(R.id.soft_title);
			holder.textView02 = (TextView) convertView.findViewById(R.id.soft_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		
		final MoreInfo infro = (MoreInfo) getItem(position);
		
		convertView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(infro.getUrl()));
				ctx.startActivity(browserIntent);
			}
		});
		
		holder.textView01.setText(infro.getName());
		// Text longer than 34 characters shows the first 28 plus "...": 40 characters become 31,
		// while a 34-character text shows in full.
		if(infro.getContent().length()>34){
			holder.textView02.setText(infro.getContent().substring(0, 28)+"...");
		}else{
			holder.textView02.setText(infro.getContent());
		}
		
		// The cache key is the row position, not the item, so the file for row 2 serves whatever
		// item sits at position 2.
		Bitmap bit = sd.getBitmap("more"+position+".jpg");
		if(bit == null){
			// A recycled row shows the app icon, not its last item's, until the download is cached.
			holder.imageView.setImageResource(R.drawable.icon);
			Runnable thread = new MoreImgThread(infro.getPath(),position+"",hand) ;
			ThreadPoolUtils.execute(thread);
		}else{
			holder.imageView.setImageBitmap(bit);
		}
		// When the constructor got 0 from IsNetWork, the row is set again from the cached bitmap
		// or the app icon; a download queued above still runs.
		if(isNet == 0){
			holder.imageView.setImageBitmap(bit);
			if(bit == null){
				holder.imageView.setImageResource(R.drawable.icon);
			}
		}
		
	return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView01,textView02;
		 
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the adapter; that
	 * must be the UI thread for notifyDataSetChanged to run there.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int flag = msg.arg1;
			
			if(flag == 0){
				notifyDataSetChanged();
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	class MoreImgThread implements Runnable{
		private String url = null;
		private Bitmap bitmap1 = null; 
		private Handler hand = null;
		private String id = "";
		
		public MoreImgThread(String url,String id,Handler hand){
			super();
			this.url = url;
			this.id = id;
			this.hand = hand;
		}
		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				bitmap = downImage(url);
				if(bitmap != null){
					sd.setIMG("more"+id+".jpg", bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Only a decoded bitmap triggers a refresh; after a failure the row keeps the app icon
			// until a later bind queues another download.
			if(bitmap != null){
			Message msg = new Message();
			msg.arg1 = 0;
			hand.sendMessage(msg);
			}
		}
		
		/**
		 * Any exception, including one from a null stream, is printed and yields null.
		 */
		public Bitmap downImage(String ImageUrl) {
			System.out.println("downimage");
			Bitmap bitmap = null;
			InputStream ism;
			try {
			ism = getNetInputStream(ImageUrl);
			bitmap = BitmapFactory.decodeStream(ism);
			ism.close();
			} catch (Exception e) {
			e.printStackTrace();
			return null;
			}
			return bitmap;
			}

			private InputStream getNetInputStream(String urlStr) {
				InputStream inputStream = null;
				try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				conn.connect();
				inputStream = conn.getInputStream();

				} catch (Exception e) {
				e.printStackTrace();
				return null;
				}
				return inputStream;
		}
	}
	
	private InSD_DB sd = new InSD_DB();
}
