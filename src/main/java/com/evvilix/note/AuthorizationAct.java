/*
 * Runs an OAuth authorization in a WebView and stores the token pair the callback page yields.
 * onCreate sets up the shared OAuth instance with the app key and secret. When ConfigUtil.qq_qi is
 * set, Mythread polls until ConfigUtil.qq_flag is set and then posts a message to hand, which
 * loads the authorize URL; otherwise the URL is loaded at once. WebViewC catches the callback URL
 * and fetches the access token. analytic or analytic1 split that token into token and secret, and
 * in stores them and decides the next screen.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.share.QQShare;
import com.evvilix.tools.UserDB;
import com.evvilix.tools.UserInfo;
import com.evvilix.tools.UserList;
import com.evvilix.utils.ConfigUtil;
import com.oauthTest.data.OAuth;

import java.util.List;

public class AuthorizationAct extends Activity {

	private String tokenParam;// 得到验证

	private String tokenSecretParam;// 得到密钥

	/**
	 * Points to the shared data array that analytic and analytic1 both fill, so each call
	 * overwrites the last result.
	 */
	private String[] tokenData;// 存verify和key的变量
	private OAuth oAuth;
	private final String LOGTAG = "AuthorizationAct";
	private View progressBar; //进度条
	private Button ui_back; //返回按钮
	private String urll = "";
	/**
	 * Created with the activity but only started by QQ; a Thread can be started once.
	 */
	private Mythread mythread = new Mythread();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authorization_ui);
		progressBar = findViewById(R.id.show_request_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		

		// OAuth.getInstance returns a shared instance, so clear resets state left by earlier
		// authorizations before the key and secret are set.
		oAuth = OAuth.getInstance();
		oAuth.clear();
		String appKey = ConfigUtil.getInstance().getAppKey();//获得key
		String appSecret = ConfigUtil.getInstance().getAppSecret();//获得secret
        oAuth.setKeyAndSecret(appKey, appSecret); 
    	showProgress();
    	if(ConfigUtil.qq_qi)
 	   {
    		QQ();
 	   }else
 	   {
 		   urll = oAuth.getAuthorizUrl();
 		   initWebView(urll);
 	   }
    	
		ui_back = (Button) findViewById(R.id.ui_back);
		ui_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
  

	}
     private  String[] data = new String[2]; 
    private   	String imagepath = "/mnt/sdcard/com.evvilix.news/imgs/"+"headQQ%E6%88%AA%E5%9B%BE20120906091124.jpg";
	
	/**
	 * Runs on the main thread: arg1 1 loads urll, which Mythread set before posting, and arg1 22
	 * shows the share toast.
	 */
	Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.arg1;
			if(i==1)
			{
 		  initWebView(urll);
			}
			if(i==22)
			{
				Toast.makeText(AuthorizationAct.this, "分享成功", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
    private void initWebView(String url){
        WebView authorizationView = (WebView)findViewById(R.id.authorizationView);
        authorizationView.clearCache(true);
        authorizationView.getSettings().setJavaScriptEnabled(true); 
        authorizationView.getSettings().setSupportZoom(true); 
        authorizationView.getSettings().setBuiltInZoomControls(true);  
	    // A new WebViewC is made for each load, so its one-time callback guard starts at 0 each
	    // time.
	    authorizationView.setWebViewClient(new WebViewC());   
        authorizationView.loadUrl(url);
        
    }
    private void QQ()
    {
    	mythread.start();
    }
    class Mythread extends Thread
    {

		@Override
		public void run() {
			// Runs off the main thread; urll is written here and read by hand only after the
			// message below is posted.
			oAuth = OAuth.getInstance();
			oAuth.clear();
			String appKey = ConfigUtil.getInstance().getAppKey();//获得key
			String appSecret = ConfigUtil.getInstance().getAppSecret();//获得secret
			oAuth.setKeyAndSecret(appKey, appSecret); 
			urll =  oAuth.getAuthorizUrl();
			// Polls every 1.5 s until qq_flag is set or the screen finishes, rebuilding OAuth and
			// urll each round. An interrupt is only logged and the loop goes on.
			while(ConfigUtil.qq_flag ==null && !isFinishing())
			{
				try {
					Thread.sleep(1500);
					oAuth = OAuth.getInstance();
					oAuth.clear();
					appKey = ConfigUtil.getInstance().getAppKey();//获得key
					appSecret = ConfigUtil.getInstance().getAppSecret();//获得secret
					 oAuth.setKeyAndSecret(appKey, appSecret); 
					urll =  oAuth.getAuthorizUrl();
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
			}
			// No load message is sent if the screen closed while polling.
			if(isFinishing()) return;
			Message msg  = new Message();
			msg.arg1 = 1;
			hand.sendMessage(msg);
		}
    	
    }

	// 监听网页
	class WebViewC extends WebViewClient {
		/**
		 * Makes sure the callback is handled once, even if the callback URL starts loading again.
		 */
		private int index=0;
		 @Override    
	      public boolean shouldOverrideUrlLoading(WebView view, String url) {    
	          // Keeps every followed link inside this WebView so the callback URL reaches
	          // onPageStarted.
	          view.loadUrl(url);    
	          return true;    
	      }   
				public void onReceivedSslError(WebView view, SslErrorHandler handler) {   
					handler.cancel();   
				}   

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
			// 出现回调网址时
			if (url.contains(ConfigUtil.callBackUrl) && index == 0) {
				index++;
				String oauth_verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				OAuth oAuth = OAuth.getInstance(); 
				oAuth.setOauthVerifier(oauth_verifier);
				String accessToken = oAuth.getAccessToken();// TOKEN的值的获得
				// i_flag 1 or 2 takes the secret to the end of the string; other values stop the
				// secret at the next "&".
				if(ConfigUtil.i_flag ==1||ConfigUtil.i_flag==2)
				{
					tokenData = analytic1(accessToken);// 返回TOKEN的值
				}else{
				tokenData = analytic(accessToken);// 返回TOKEN的值
				}
				in(tokenData);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgress();
			super.onPageFinished(view, url);
		}

	}

	private void showProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * For "a=T&b=S&c=U" it returns T and S; the secret ends at the next "&", so the value needs a
	 * third field after the secret or substring throws.
	 */
	private String[] analytic(String value) {
		// 进行分隔字符
		tokenParam = value.substring(0, value.indexOf("&")).substring(1);// 回调url中的token参数值，用于授权返回
		tokenSecretParam = value.substring(value.indexOf("&"),
				value.length()).substring(1);// 回调url中的token
												// secret参数值(密钥)，用于授权返回
		String verifierParam = tokenParam.substring(tokenParam.indexOf("="),// 得到TOKEN
				tokenParam.length()).substring(1);
		String key = tokenSecretParam.substring(
				tokenSecretParam.indexOf("="), tokenSecretParam
						.indexOf("&")).substring(1);// 得到密钥
		data[0] = verifierParam;
		data[1] = key;
		return data;
	}
	// 进行分隔
	private String[] analytic1(String value) {
		// 进行分隔字符
		tokenParam = value.substring(0, value.indexOf("&")).substring(1);// 回调url中的token参数值，用于授权返回
		tokenSecretParam = value.substring(value.indexOf("&"),
				value.length()).substring(1);// 回调url中的token
												// secret参数值(密钥)，用于授权返回
		String verifierParam = tokenParam.substring(tokenParam.indexOf("="),// 得到TOKEN
				tokenParam.length()).substring(1);
		// Unlike analytic, the secret runs to the end: "a=T&b=S" gives T and S.
		String key = tokenSecretParam.substring(
				tokenSecretParam.indexOf("="), tokenSecretParam.length()).substring(1);// 得到密钥
		data[0] = verifierParam;
		data[1] = key;
		return data;
	}
		/**
		 * data[0] is the token and data[1] the secret. Only i_flag 0 stores them, so for any other
		 * value nothing is saved and the method returns false.
		 */
		private boolean in(String[] data) // 得到OAuth（token,key）存入数据库
	{
			boolean in_flag = false;
			UserList userlist = new UserList(data[0], data[1]);
			List<UserInfo> valueList = userlist.getValueList();
			switch (ConfigUtil.i_flag) {
			case 0:// QQ
				// 添加到数据库中
				UserDB db = new UserDB(this);
				in_flag =db.in_DB("qqtoken","qqtokensecret" ,valueList);
			// When Constant.qqFLAG is false, the settings handler is told to refresh with arg1 1;
			// when it is true, SharEditAct opens with SendFlag 1 after this screen finishes.
			if(!Constant.qqFLAG)
			{
					Message msg = new Message();
					msg.arg1 = 1;
					Constant.SETHAND.sendMessage(msg);
					finish();
			}else
			{
				finish();
				if(Constant.qqFLAG )
				{
					Intent intent = new Intent(this,SharEditAct.class);
					intent.putExtra("SendFlag", 1);
					startActivity(intent);
				}
			}
			
		}
		return in_flag;
	}
   /**
    * Runs the share with Constant.SHAREVALUE and Constant.SHAREPATH off the main thread, then
    * posts arg1 22 so hand shows the success toast.
    */
   class QQthread extends Thread{

	@Override
	public void run() {
		
		super.run();
		new QQShare().QQshare(Constant.SHAREVALUE, Constant.SHAREPATH, AuthorizationAct.this);
		Message msg  = new Message();
		msg.arg1 =22;
		hand.sendMessage(msg);
		 
	}
	   
   }

}
