/*
 * Takes a typed country and optional area and publishes them through static Constant fields for
 * other screens. onClick reads the two EditText fields that initView looks up, so initView must
 * run in onCreate before any tap. A listener of the broadcast then reads the new values.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvilix.Conte.Constant;

/**
 * Screen for typing a country and area by hand. OK stores them in Constant and broadcasts
 * com.evvilix.CITY_REGISTER. Back only closes.
 */
public class CityAuto extends Activity implements View.OnClickListener {

private Button citysauto_back;
private Button citysauto_ok;
private EditText edit_cityauto;
private EditText edit_areaauto;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.city_auto);
	initView();
}
private void initView() {
	citysauto_back=(Button)findViewById(R.id.citysauto_back);
	citysauto_ok=(Button)findViewById(R.id.citysauto_ok);
	citysauto_back.setOnClickListener(this);
	citysauto_ok.setOnClickListener(this);
	edit_cityauto=(EditText)findViewById(R.id.edit_cityauto);
	edit_areaauto=(EditText)findViewById(R.id.edit_areaauto);
}
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.citysauto_back:
		finish();
		break;
	case R.id.citysauto_ok:
		// A blank country only shows a toast and leaves the screen open, so nothing in Constant
		// changes.
		if(edit_cityauto.getText()!=null&&!"".equals(edit_cityauto.getText().toString()))
		{
			// The fixed prefix goes before the typed text, so input X is stored as the prefix
			// followed by X.
			Constant.CITY_LU="自定义"+edit_cityauto.getText().toString();
			if(edit_areaauto.getText()!=null)
				Constant.AREA_STR=edit_areaauto.getText().toString();
			else
				Constant.AREA_STR="";
			// Both ids are set to -1 so that no id from an earlier list pick stays paired with the
			// typed name.
			Constant.TPID=-1;
			Constant.AREA_ID = -1;
			Intent intent = new Intent("com.evvilix.CITY_REGISTER");
 			sendBroadcast(intent);
 			finish();
		}else
			Toast.makeText(this, "您还没选择国家", Toast.LENGTH_LONG).show();
		break;
	default:
		break;
	}
}
}
