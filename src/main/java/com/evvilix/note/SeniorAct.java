/*
 * Shows the advanced options screen, where only the back button is wired, and it closes the
 * screen.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

//高级选项
public class SeniorAct extends Activity {
	private Button back;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.senior);
		init();
	}
	
	private void init() {
		back=(Button)findViewById(R.id.senior_back);
		// The tag is the switch key read in OnClick; only tag 0 acts.
		back.setTag(0);
		back.setOnClickListener(new OnClick());
	}
	
	//点击监听
	class OnClick implements View.OnClickListener
	{
		public void onClick(View v) {
			
			int btnFlag = (Integer)v.getTag();
			switch (btnFlag) {
			case 0:
				finish();
				break;
			}
		}
	}
	
	
}
