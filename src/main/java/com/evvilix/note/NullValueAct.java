/*
 * Shows a screen with two buttons, one opening BasicAct and the other SearchAct. onCreate stores
 * each button's own view id in its tag, and onClick switches on that tag to pick the activity to
 * start.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class NullValueAct  extends  Activity implements View.OnClickListener {

	private Button add;
	private Button search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nullvalue);
        add = (Button) findViewById(R.id.null_add);
        search = (Button) findViewById(R.id.null_search);
        // onClick unboxes the tag as an Integer, so every view given this listener needs an
        // Integer tag set here before it can be clicked.
        add.setTag(R.id.null_add);
        search.setTag(R.id.null_search);
      

        add.setOnClickListener(this);
        search.setOnClickListener(this);
       
	}
	@Override
	public void onClick(View v) {
		
		switch ((Integer)v.getTag()) {
		case R.id.null_add:
			Log.d("", "R.id.null_add:");
			Intent setAdd = new Intent(this, BasicAct.class);
	   		startActivity(setAdd);
	   		
			break;
		case R.id.null_search:
			Intent setSearch = new Intent(this, SearchAct.class);
	   		startActivity(setSearch);	
			break;
		// A tag matching neither button id starts nothing.
		default:
			break;
		}
		
		
	}

}
