/*
 * Shows the about layout without a title bar, which must be requested before setContentView.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 作用：关于页面
 * */
public class AboutAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
	}
}
