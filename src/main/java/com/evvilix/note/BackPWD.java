/*
 * Shows a fixed account page for recovering a password in a WebView, with JavaScript and zoom
 * turned on; the back button closes the screen.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class BackPWD extends Activity {
	
	private WebView webView;
	private Button back;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backpwd);
        back = (Button)findViewById(R.id.paw_back);
        webView = (WebView)findViewById(R.id.backpwdView);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setSupportZoom(true); 
        webView.getSettings().setBuiltInZoomControls(true); 
        // Single-column layout reflows the page text to fit the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport together with overview mode opens the page zoomed out, so its full width
        // fits on screen.
        webView.getSettings().setUseWideViewPort(true); 
        webView.getSettings().setLoadWithOverviewMode(true); 
        webView.loadUrl("https://accounts.example/member/remember");
    }
}
