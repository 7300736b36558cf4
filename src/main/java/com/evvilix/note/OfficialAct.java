/*
 * Shows a single web page in a WebView beneath a header whose back control closes the activity.
 * onCreate sets the layout and then calls init, which builds the back control from a pressed and a
 * normal drawable and adds it with MyLayout's left-button parameters. init then configures the
 * WebView and loads one fixed address.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;

public class OfficialAct extends Activity {
	
	 private HeaderView back;
	 private MyHeaderView  BackView;
	 private RelativeLayout WeiboRe;
     private WebView WeiBo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo);
		// init looks up views in the layout just set, so it has to run after setContentView.
		init();
		
	}
	private void init() {
		
		WeiboRe=(RelativeLayout) findViewById(R.id.WeiboRe);
		back = new HeaderView(this, R.drawable.btn_header_return_press1,R.drawable.btn_header_return_normal1);
        BackView = new MyHeaderView(this, R.drawable.btn_header_return_press1,
        		R.drawable.btn_header_return_normal1,back,true);
        BackView.setLayoutParams(new MyLayout().LeftBtn());
        WeiboRe.addView(BackView); 
        BackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				OfficialAct.this.finish();
			
			}
		});
		WeiBo=(WebView) findViewById(R.id.WeiboWeb);
		
		// Clearing the cache, including disk files, on every open makes the page load from the
		// network rather than from an earlier visit.
		WeiBo.clearCache(true);
		// Scripts on the page run only with JavaScript enabled; the two zoom settings allow pinch
		// zoom and show the built-in zoom controls.
		WeiBo.getSettings().setJavaScriptEnabled(true);
		WeiBo.getSettings().setSupportZoom(true);
		WeiBo.getSettings().setBuiltInZoomControls(true);  
		WeiBo.loadUrl("http://weibo.com/u/0000000000");
	}
}
