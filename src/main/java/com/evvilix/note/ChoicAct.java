/*
 * Offers a choice between taking a photo and picking a stored image. Each button carries its own
 * R.id as a tag, and OnClick switches on it to start PhotoAct or ImgAct, then closes this screen.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 作用：图片选择，是拍照还是打开手机文件夹
 * */
public class ChoicAct extends Activity {
	
	private Button photo;
	private Button local;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choic);
		init();
	}
	
	private void init(){
		photo=(Button)findViewById(R.id.choic_photo);
		local=(Button)findViewById(R.id.choic_local);
		back=(Button)findViewById(R.id.choic_back);
		
		photo.setTag(R.id.choic_photo);
		local.setTag(R.id.choic_local);
		back.setTag(R.id.choic_back);
		
		OnClick onclick=new OnClick();
		
		photo.setOnClickListener(onclick);
		local.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
	}
	
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int btnFlag=(Integer) v.getTag();
			switch(btnFlag){
			
			case R.id.choic_photo:
				//打开照相机
				startActivity(new Intent(ChoicAct.this,PhotoAct.class));
				// finish runs right after startActivity, so back from the next screen skips this
				// chooser.
				finish();
				break;
				
			case R.id.choic_local:
				//打开手机文件
				startActivity(new Intent(ChoicAct.this,ImgAct.class));
				finish();
				break;
				
			case R.id.choic_back:
				finish();
				break;
				
			}
		}
		
	}
	
}
