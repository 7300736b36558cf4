/*
 * Edits the text of one tag, which arrives with its id, owner and note id as Intent extras, and
 * shows it in an EditText with back and finish header buttons. One Onclick listener serves both
 * buttons and tells them apart by the Integer tag set in init. Finish wraps the edited text and a
 * version in seconds into a TagInfo and hands it to DBThreadPool as a LogicThread with
 * Constant.CLASSHAND, then closes. The Handler reacts to arg1 0 or 1 with a toast and UpDB, which
 * writes the label row and signals CLASSHAND with arg1 4.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.TagInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;
import com.evvilix.db.UpdateDB;

import java.util.ArrayList;
import java.util.List;

// 修改标签
public class UpClassAct extends Activity {
	private RelativeLayout UpClassRe;
	private HeaderView back, ok;
	private MyHeaderView BackView, OkView;
	private EditText value;
	/**
	 * Filled from the Intent extras in onCreate; getStringExtra gives null for a missing extra, so
	 * any of these can be null.
	 */
	private String id = null, desc = null, note_id = null, user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upclass);
		// Resizes the layout when the keyboard opens, so the edit field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Intent intent = this.getIntent();

		id = intent.getStringExtra("id");
		desc = intent.getStringExtra("desc");
		note_id = intent.getStringExtra("note_id");
		user = intent.getStringExtra("user");
		init();
	}

	/**
	 * On arg1 0 or 1 it toasts the result and then runs UpDB either way; other arg1 values are
	 * passed to the base handler only.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				Toast.makeText(UpClassAct.this, "更新成功", Toast.LENGTH_LONG).show();
				UpDB();
			}
			if (msg.arg1 == 1) {
				Toast.makeText(UpClassAct.this, "更新失败", Toast.LENGTH_LONG).show();
				UpDB();
			}
			super.handleMessage(msg);
		}
	};

	private void init() {
		UpClassRe = (RelativeLayout) findViewById(R.id.UpClassRe);
		back = new HeaderView(this, R.drawable.btn_header_return_press, R.drawable.btn_header_return_normal);
		ok = new HeaderView(this, R.drawable.btn_header_finish_press, R.drawable.btn_header_finish_normal);
		BackView = new MyHeaderView(this, R.drawable.btn_header_return_press, R.drawable.btn_header_return_normal, back,
				true);
		OkView = new MyHeaderView(this, R.drawable.btn_header_finish_press, R.drawable.btn_header_finish_normal, ok,
				false);

		// The header buttons are built in code and placed left and right inside the RelativeLayout
		// from upclass.
		UpClassRe.addView(BackView, new MyLayout().LeftBtn());
		UpClassRe.addView(OkView, new MyLayout().RightBtn());

		value = (EditText) findViewById(R.id.upclassvalue);
		// Tags 0 and 1 are what Onclick reads to tell back from finish.
		BackView.setTag(Integer.valueOf(0));
		OkView.setTag(Integer.valueOf(1));
		Onclick on = new Onclick();
		BackView.setOnClickListener(on);
		OkView.setOnClickListener(on);
		setView();
	}

	private void setView() {

		// Keeps the hint or layout text when no desc extra was passed.
		if (desc != null) {
			value.setText(desc);
		}
	}

	class Onclick implements View.OnClickListener {

		public void onClick(View view) {
			// Every view wired to this listener must carry an Integer tag, or the cast fails.
			int btnFlag = ((Integer) view.getTag()).intValue();
			if (btnFlag == 0) {
				// 返回
				finish();
			} else if (btnFlag == 1) {
				// 完成
				desc = value.getText().toString();
				// Only a completely empty field is refused; the screen stays open, and whitespace
				// counts as content.
				if (desc.equals("")) {
					Toast.makeText(UpClassAct.this, "无修改内容", Toast.LENGTH_LONG).show();
				} else {
					String time = System.currentTimeMillis() + "";
					TagInfo infor = new TagInfo();
					infor.setValue(desc);
					infor.setId(id);
					infor.setUser(user);
					// Milliseconds are cut to whole seconds, e.g. "12345678" becomes 12345678 /
					// 1000 = 12345, stored as "12345".
					infor.setVersion((Long.valueOf(time) / 1000) + "");
					List DBList = new ArrayList();
					DBList.add(infor);
					DBThreadPool.execute(new LogicThread(Constant.CLASSHAND, 1, false, DBList));
					finish();
				}
			}
		}
	}

	/**
	 * 修改标签
	 */
	private void UpDB() {
		// escape single quotes so the values cannot break out of the SQL literals
		String safeDesc = desc == null ? null : desc.replace("'", "''");
		String safeId = id == null ? null : id.replace("'", "''");
		// The stored version is Constant.API_TIME, not the seconds value built in onClick.
		String sql = "update label set TB_VALUE = '" + safeDesc + "', TB_VERSION = '" + Constant.API_TIME + "' where TB_ID = '" + safeId + "'";
		new UpdateDB().UpDB1(sql);
		Message msg1 = new Message();
		msg1.arg1 = 4;
		Constant.CLASSHAND.sendMessage(msg1);
		finish();
	}

}
