/*
 * Shows the appearance button grid and sends each tap to the listener shared through
 * Constant.btnlister as a label prefix plus the button's index in app_btn_id.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvilix.Conte.Constant;
import com.evvilix.utils.BtnListener;

import java.util.ArrayList;
import java.util.List;

public class FeelAppearance extends Activity implements View.OnClickListener{

	BtnListener mybtnlister = null;
	private List<Integer> lstDate = new ArrayList<Integer>();
	Button app_btn[] = null;
	/**
	 * The order of these ids fixes the number each button sends: the 23 entries become indexes 0
	 * to 22, so feel_14 sends 11 and feel_30 sends 22.
	 */
	int[] app_btn_id = new int[] { R.id.feel_1, R.id.feel_2, R.id.feel_3,
			R.id.feel_4, R.id.feel_5, R.id.feel_6, R.id.feel_7, R.id.feel_8,
			R.id.feel_9, R.id.feel_10, R.id.feel_11, R.id.feel_14,
			R.id.feel_15, R.id.feel_16, R.id.feel_17, R.id.feel_18,
			R.id.feel_21, R.id.feel_22, R.id.feel_23, R.id.feel_24,
			R.id.feel_27, R.id.feel_29, R.id.feel_30 };

	int btnFlag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.feel_appearance);

		if (Constant.btnlister != null) {
			mybtnlister = Constant.btnlister;
		}

		findViews();
	}


	private void findViews() {
		app_btn = new Button[app_btn_id.length];
		for(int i = 0; i<app_btn_id.length; i++){
			app_btn[i] = (Button) this.findViewById(app_btn_id[i]);
			// The array index is stored as the tag because onClick only gets the View and reads
			// the index back from this tag.
			app_btn[i].setTag(i);
			app_btn[i].setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// For example, a tap on feel_5 reads tag 4 and sends the prefix followed by 4.
		btnFlag = (Integer) v.getTag();
		
		mybtnlister.receiveData("外观" + btnFlag);

	}

}
