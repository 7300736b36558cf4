/*
 * Year picker that writes the chosen year label to Constant.YEAR each time the wheel moves; OK
 * sets the item-0 label again and closes, while the back button just closes, leaving whatever the
 * wheel already wrote.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvilix.Adapter.NumericWheelAdapter;
import com.evvilix.Conte.Constant;
import com.evvilix.Listener.OnWheelChangedListener;
import com.evvilix.MyView.WheelView;

public class TimeAct extends Activity {
	private WheelView yearWheel;
	private String year = null;
	private Button back;
	private Button ok;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.time);
		yearWheel = (WheelView) findViewById(R.id.hour);
		yearWheel.setAdapter(new NumericWheelAdapter(2014, 1899));
		yearWheel.setLabel("");
		back = (Button) findViewById(R.id.time_back);
		ok = (Button) findViewById(R.id.time_ok);

		back.setTag(R.id.time_back);
		ok.setTag(R.id.time_ok);
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int yearNum;
				System.out.println(yearWheel.getCurrentItem() + "----");

				if (yearWheel.getCurrentItem() == 0) {
					year = "无年份";
					Constant.YEAR = year;
				} else {
					// Item 0 means no year; any other item counts back from 2014, so item 3 gives
					// 2011 and the label "2011年".
					yearNum = 2014 - yearWheel.getCurrentItem();
					year = yearNum + "年";
					Constant.YEAR = year;
				}
			}
		};
		yearWheel.addChangingListener(wheelListener);
		OnClick onclick = new OnClick();
		back.setOnClickListener(onclick);
		ok.setOnClickListener(onclick);
	}

	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			int btnFlag = (Integer) arg0.getTag();
			if (btnFlag == R.id.time_back) {
				finish();
			}
			if (btnFlag == R.id.time_ok) {
				Log.d("year", "year" + year);
				// Item 0 is written here as well because a wheel never moved from item 0 fires no
				// change event.
				if (yearWheel.getCurrentItem() == 0) {
					year = "无年份";
					Constant.YEAR = year;
				}
				finish();
			}

		}

	}
}
