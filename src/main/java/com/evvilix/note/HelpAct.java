/*
 * Shows a swipeable help gallery whose pages come from HelpAdapter, with the page set chosen by
 * the "help_flag_id" extra. A touch listener compares where a touch starts and ends to detect a
 * leftward swipe on page 3 or page 4. In mode "1" that swipe may open EvvilixNoteAct once, guarded
 * by a "flag" in the "eswinenews" preferences; in the other mode it just finishes.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.evvilix.Adapter.HelpAdapter;
import com.evvilix.MyView.MyGallery;

public class HelpAct extends Activity {
	HelpAdapter adapter = null;
	private MyGallery myga;
	private float beforeX,beforeY,afterX,afterY;
	private int index;
	String help_id;
	private SharedPreferences preference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduce);
		help_id = getIntent().getStringExtra("help_flag_id");
		preference = getSharedPreferences("eswinenews",Context.MODE_PRIVATE);
		myga = (MyGallery) findViewById(R.id.myGallery1);
		myga.setFadingEdgeLength(0);
		// Any non-null id other than "1" selects set "2"; with no extra, the adapter stays null.
		if (help_id != null) {
			if (help_id.equals("1")) {
				adapter = new HelpAdapter(this, "1");
			} else {
				adapter = new HelpAdapter(this, "2");
			}
		}
		myga.setAdapter(adapter);
		myga.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					beforeX = event.getX();
					beforeY = event.getY();
					// Records the page shown when the finger goes down, so the swipe test uses the
					// page the gesture started on.
					index = (int) myga.getSelectedItemId();
					break;
				case MotionEvent.ACTION_UP:
					afterX = event.getX();
					afterY = event.getY();
					if("1".equals(help_id)){
						if(index==3&&(afterX<beforeX)){
							// A left swipe from page 3 opens EvvilixNoteAct only while the stored
							// flag is still the default "1".
							if (preference.getString("flag", "1").equals("1")) {
								// 首次使用时，跳转到EswineNoteAct
								Intent intent = new Intent(HelpAct.this,EvvilixNoteAct.class);
								startActivity(intent);
								// Setting the flag to "2" stops later visits from launching
								// EvvilixNoteAct again.
								preference.edit().putString("flag", "2").commit();
								finish();
							}
						}
					}else{
						// In any other mode, a left swipe from page 4 closes help.
						if(index==4&&(afterX<beforeX)){
							finish();
						}
					}
					break;
				}
				// Returning false lets the gallery still handle the touch and scroll.
				return false;
			}
		});
		myga.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onResume() {
		// Forces portrait before super.onResume on every resume.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

}
