package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class BackPWD extends Activity {
	
	/**
	 * The field is named View. Where a type is expected, as in View.OnClickListener below, the
	 * name still means the Android class.
	 */
	private WebView View;
	private Button back;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backpwd);
        back = (Button)findViewById(R.id.paw_back);
        View = (WebView)findViewById(R.id.backpwdView);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        View.getSettings().setJavaScriptEnabled(true); 
        View.getSettings().setSupportZoom(true); 
        View.getSettings().setBuiltInZoomControls(true); 
        // These settings lay the page out in one column and zoom it out to fit the screen width.
        View.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        View.getSettings().setUseWideViewPort(true); 
        View.getSettings().setLoadWithOverviewMode(true); 
        View.loadUrl("https://accounts.example/member/remember");
    }
}
