/*
 * Lists tag records with their note counts and, when btnFlag is set, lets the user edit or delete
 * each tag. In that edit mode tapping a row's icon flips an image flag stored on the ClassInfo,
 * which swaps the Edit button for Delet; getView reads the same flag, so the choice survives view
 * recycling. Edit opens UpClassAct with the tag's fields, and Delet marks the record and queues it
 * on DBThreadPool for a database worker; the adapter's list is not changed here.
 */
package com.evvilix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.ClassInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.net.DBThread;
import com.evvilix.note.R;
import com.evvilix.note.UpClassAct;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {
	private List<ClassInfo> list;
	private Context ctx;
	/**
	 * Fixed at construction: true shows the edit-mode icons and buttons, false shows the plain tag
	 * icon with no buttons.
	 */
	private boolean btnFlag = false;
	private ClassInfo classinfo = null;

	public ClassAdapter(List<ClassInfo> list, Context ctx ,boolean btnFlag) {
		this.list = list;
		this.ctx = ctx;
		this.btnFlag = btnFlag ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.classline, null);
			hold.img = (ImageView) convertView.findViewById(R.id.classImg);
			hold.value = (TextView) convertView.findViewById(R.id.classValue);
			hold.num = (TextView) convertView.findViewById(R.id.numText);
			hold.Edit = (Button) convertView.findViewById(R.id.classEDIT);
			hold.Delet = (Button) convertView.findViewById(R.id.classDelet);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();

		}
		// Recycled rows keep the previous row's image, Edit and Delet visibility, so all are set
		// again on every bind, from this row's saved toggle state in edit mode.
		if(btnFlag && list.get(position).isImg()){
			hold.Edit.setVisibility(View.GONE);
			hold.Delet.setVisibility(View.VISIBLE);
			hold.img.setImageResource(R.drawable.btn_delete2_normal);
			hold.num.setVisibility(View.GONE);
		}else if(btnFlag){
			hold.Edit.setVisibility(View.VISIBLE);
			hold.Delet.setVisibility(View.GONE);
			hold.img.setImageResource(R.drawable.btn_delete2_press);
			hold.num.setVisibility(View.VISIBLE);
		}else{
			hold.Edit.setVisibility(View.GONE);
			hold.Delet.setVisibility(View.GONE);
			hold.img.setImageResource(R.drawable.icon_classify_hasttag);
			hold.num.setVisibility(View.VISIBLE);
		}
		

		// Listeners are attached again on each bind and capture this row's record, so a recycled
		// view never acts on the item it showed before.
		final ClassInfo info = list.get(position);

		hold.value.setText(info.getValue());
		hold.num.setText(info.getCount() + "篇");

		// A final copy lets the anonymous listener update the views belonging to this bind.
		final Holder holder = hold;
		
		//点击图片时
		hold.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside edit mode, tapping the icon does nothing.
				if(btnFlag){
				boolean imgFlag = info.isImg();
				info.setImg(!imgFlag);
				if (info.isImg()) {
					holder.img.setImageResource(R.drawable.btn_delete2_normal);
					holder.Delet.setVisibility(View.VISIBLE);
					holder.Edit.setVisibility(View.GONE);
					holder.num.setVisibility(View.GONE);
				} else {
					holder.img.setImageResource(R.drawable.btn_delete2_press);
					holder.Delet.setVisibility(View.GONE);
					holder.Edit.setVisibility(View.VISIBLE);
					holder.num.setVisibility(View.VISIBLE);
				}
				}
			}
		});
		// 修改标签
		hold.Edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String id = info.getId();
				String desc = info.getValue();
				String note_id = info.getNot_id();
				Intent intent = new Intent(ctx, UpClassAct.class);
				intent.putExtra("id", id);
				intent.putExtra("desc", desc);
				intent.putExtra("note_id", note_id);
				intent.putExtra("user", info.getUser());
				ctx.startActivity(intent);
			}
		});
		// 删除标签
		hold.Delet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Version is whole seconds since the epoch as text; 1700000000999 ms becomes
				// "1700000000".
				info.setVersion((System.currentTimeMillis() / 1000) + "");
				// The status written depends on Constant.USERFLAG: "0" when it is set, "1"
				// otherwise.
				if (Constant.USERFLAG)
					info.setStatus("0");
				else
					info.setStatus("1");
				List DBList = new ArrayList();
				DBList.add(info);
				// Runs on a pool thread, so the row stays on screen until the list is reloaded
				// elsewhere; the arguments 2 and false are passed through as they stand.
				DBThreadPool.execute(new LogicThread(Constant.CLASSHAND, 2, false, DBList));
			}
		});

		return convertView;
	}

	static class Holder {
		ImageView img;
		TextView value, num;
		Button Edit;
		Button Delet;

	}

	/**
	 * On a message with arg1 0 it wraps the classinfo field in a ManyInfo and starts a DBThread
	 * with 5; other arg1 values only reach the base handler.
	 */
	Handler hand = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int msgFlag = msg.arg1;

			if (msgFlag == 0) {
				ManyInfo manyinfo = new ManyInfo();
				manyinfo.setClassinfo(classinfo);
				new DBThread(manyinfo, 5).start();
			}

			super.handleMessage(msg);
		};
	};

}
