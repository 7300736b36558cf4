/*
 * Lets the user edit a piece of share text and send it to one of four targets chosen by the
 * SendFlag intent extra: Sina Weibo, QQ, WeChat or a wine server. The editor is prefilled from
 * Constant.SHAREVALUE and capped at 130 characters, with a live counter of what is left. Pressing
 * ok copies the edited text into value, checks the network, shows a progress dialog and then
 * starts a worker thread or the WeChat send. The QQ and wine workers, and Sina failures, report
 * through the hand Handler, which toasts, clears Constant.FWQVALUE and dismisses the dialog;
 * onResume also dismisses it when the user comes back.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.net.IsNet;
import com.evvilix.net.NetDB;
import com.evvilix.note.uikit.Util;
import com.evvilix.share.QQShare;
import com.evvilix.share.SinaShare;
import com.evvilix.tools.IdEncryption;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.WeiboException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SharEditAct extends Activity{

	private Button Back,Send,ok;
	private RelativeLayout SharRe;
	private EditText Value;
	private TextView ValueNum;
	/**
	 * Character limit used both by the counter text and by the trimming in afterTextChanged.
	 */
	private int num=130;
	/**
	 * Picks the target in onClick: 0 Sina, 1 QQ, 2 WeChat, 3 wine; a missing extra reads as 0, so
	 * Sina is the default.
	 */
	private int SendFlag = -1;
	/**
	 * Starts as the text handed over in Constant.SHAREVALUE and is replaced by the editor contents
	 * when ok is pressed; the worker threads read this field.
	 */
	private String value = null;
	private ProgressDialog progressDialog = null;
	private String Tag="SharEditAct";
	private String noteid = null;
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharedit);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		SendFlag = getIntent().getIntExtra("SendFlag", 0);
		// Stored as a string so it can be compared with "-100", which switches WeChat sharing to
		// the fixed ad page URL, no thumbnail and the original share text; a missing extra becomes
		// "0".
		noteid = getIntent().getIntExtra("noteid", 0)+"";
		api =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		value = Constant.SHAREVALUE;//获取上个界面传递过来的值
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("分享中");
		
	
		init();
	}
	//初始化界面
	private void init(){
		SharRe = (RelativeLayout)findViewById(R.id.ShareRe);
		
		Send = (Button)findViewById(R.id.shareSend);
		ok = (Button)findViewById(R.id.share_ok);
		Value = (EditText)findViewById(R.id.shareValue);
		ValueNum = (TextView)findViewById(R.id.shareValueNum);
		Back = (Button)findViewById(R.id.share_back);
		// Runs before the listeners are attached, so prefilling the editor does not pass through
		// the length watcher.
		ReView();
		// onClick tells buttons apart by these tags, not by view ids; Back's tag 0 is the one that
		// closes the screen.
		Back.setTag(0);
		Send.setTag(R.id.shareSend);
		ok.setTag(R.id.share_ok);
		
		OnClick MyClick = new OnClick();
		Back.setOnClickListener(MyClick);
		Send.setOnClickListener(MyClick);
		ok.setOnClickListener(MyClick);
		Value.addTextChangedListener((new TextWatcher() {
			
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the current text so afterTextChanged can compare its length with the
				// limit.
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A negative result is possible here for an instant, before the overlong text is
				// trimmed below; 100 characters shows "还可以再写30个字".
				int number = num-s.length();
				Log.d(Tag, "number:"+number);
				ValueNum.setText("还可以再写"+number+"个字");
				selectionStart = Value.getSelectionStart();
				selectionEnd = Value.getSelectionEnd();
				// 超出字数上限时删掉刚输入的字符
				if (temp.length() > num) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionEnd;
					// Setting the text again fires this watcher once more, which refreshes the
					// counter for the trimmed text.
					Value.setText(s);
					Value.setSelection(tempSelection);
				}
			}
		}));
	}
	
	private void  ReView(){
		if(value != null){
			Value.setText(value);
			Value.setSelection(value.length());
			// Same counter as the watcher: a 40-character value shows 90 remaining.
			ValueNum.setText("还可以再写"+(num-value.length())+"个字");
		}
	
	}
	
	//停止转轮
		public void dismissProgressDialog(){
			if(progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismiss();
		}
	
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag set in init is an Integer, so the cast matches each button; a tag that is
			// neither 0 nor share_ok does nothing.
			int BtnFlag=(Integer)v.getTag();
			if(BtnFlag==0){
				// finish does not return, but the share_ok test below cannot match tag 0, so
				// nothing else runs.
				finish();
			} 
            if(BtnFlag == R.id.share_ok){
            	value = Value.getText().toString();//获取编辑框中输入的内容
            	// A zero result from IsNetWork shows a no-connection toast and starts no share.
            	if(new IsNet().IsNetWork(SharEditAct.this)!=0){//判断网络
            		switch (SendFlag) {
            		case 0://新浪
            			if(progressDialog!=null)
    						progressDialog.show();
            			new SinaThread().start();
            			break;
            		case 1://QQ
            			if(progressDialog!=null)
    						progressDialog.show();
            			new QQthread().start();
            			break;
            		case 2://微信
            			String url = null;
            			// This URL is only logged; sendtowx builds the same URL again for the
            			// message it sends.
            			if(!noteid.equals("-100")){
            				url ="http://open.tasting.example/note/?note_id="+(new IdEncryption().getId(noteid))+"&nickname="+Uri.encode(Constant.USERNAME, "@");
            			}else{
            				url = "http://www.tasting.example/TastingNote/adpage";
            			}        			
            			Log.d("ShareDebug", "noteid:"+noteid);
            			Log.d("ShareDebug", "uuu:"+url);
            			if(progressDialog!=null)
    						progressDialog.show();
            			Bitmap thumb = null;
            			if(!noteid.equals("-100")){
            				// The decoded file may be null, and sendtowx then falls back to the
            				// app icon as thumbnail.
            				thumb = BitmapFactory.decodeFile(Constant.SHAREPATH);
            			}
            			if(api.isWXAppInstalled()){
            				if(noteid.equals("-100")){
                				value = Constant.SHAREVALUE;
                			}
            				sendtowx("分享笔记",value,thumb);
            				// Set as soon as the request is handed to WeChat; the result of the
            				// share is not awaited here.
            				Constant.WXSHARE = true;
            				dismissProgressDialog();
            			}else{
            				AlertDialog.Builder dialog = new AlertDialog.Builder(SharEditAct.this);
    						dialog.setMessage("你需要安装微信才可以分享").setPositiveButton(
    								"安装", new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.wechatapp.com/cgi-bin/readtemplate?uin=&stype=&promote=&fr=&ADTAG=&&check=false&t=wechat&lang=zh_TW&setlanguage=1"));
    										startActivity(intent);
    									}
    								}).setNegativeButton("取消",
    								new DialogInterface.OnClickListener() {
    									@Override
    									public void onClick(DialogInterface dialog,
    											int which) {
    										// Cancelling the install prompt closes this screen;
    										// the progress dialog shown above is cleared by the
    										// activity going away or by onResume.
    										finish();
    									}
    								}).show();
            			}
            			break;
            		case 3://葡萄酒
    					if(progressDialog!=null)//加上一个loading
    						progressDialog.show();
    					new WineThread().start();
						break;
					default:
						break;
					}
            	}else{
            		Toast.makeText(SharEditAct.this, "无网络联接", Toast.LENGTH_LONG).show();
            	}
					
			}
		}	
	}

	class SinaThread extends Thread implements AsyncWeiboRunner.RequestListener{   //新浪分享
		@Override
		public void run() {
			try {
				// Passes this thread as listener, so the result arrives in onComplete,
				// onIOException or onError rather than as a return value.
				new SinaShare(SharEditAct.this).sinaShare(SharEditAct.this,value,Constant.SHAREPATH,this);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A message with arg1 1 makes hand show the failure toast and dismiss the dialog.
				hand.sendMessage(hand.obtainMessage(0, 1, 0));
			} catch (IOException e) {
				e.printStackTrace();
				hand.sendMessage(hand.obtainMessage(0, 1, 0));
			} catch (WeiboException e) {
				e.printStackTrace();
				hand.sendMessage(hand.obtainMessage(0, 1, 0));
			}
		}
		
		@Override
		public void onComplete(final String response) {
			// The listener may be called off the UI thread, so toasts and dialog changes are
			// posted to it.
			SharEditAct.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SharEditAct.this, "分享成功", Toast.LENGTH_LONG).show();
					dismissProgressDialog();
				}
			});	
		}
		
		@Override
		public void onIOException(IOException e) {
			SharEditAct.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SharEditAct.this, "onIOException", Toast.LENGTH_LONG).show();
					Message msg = new Message();
		        	msg.arg1=1;
		        	// Sends arg1 1 so hand shows the failure toast and resets Constant.FWQVALUE as
		        	// well.
		        	hand.sendMessage(msg);
		        	dismissProgressDialog();
				}
			});	
		}
		
		@Override
		public void onError(final WeiboException e) {
			SharEditAct.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("note", e.getMessage());
					// Token errors offer a new authorization instead of a retry; the progress
					// dialog stays up until onResume dismisses it after the user comes back.
					if (e.getMessage().equals("invalid_access_token")
							|| e.getMessage().equals("expired_token")) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								SharEditAct.this);
						dialog.setMessage("access_token已过期，请重新授权").setPositiveButton(
								"是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Raised before SinaOauth2 opens; how that screen uses it
										// is not shown here.
										Constant.sinaFLAG = true;
										Intent intent = new Intent(SharEditAct.this,
												SinaOauth2.class);
										startActivity(intent);
									}
								}).setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
						
						Toast.makeText(SharEditAct.this, String.format(getString(R.string.send_failed)), Toast.LENGTH_LONG).show();

					} else {
						// Other errors dismiss the dialog with no failure toast, except a
						// duplicate post, detected by "repeat" in the message, which gets its own
						// hint.
						if(e.getMessage().contains("repeat"))
							Toast.makeText(SharEditAct.this, "相同内容请间隔10分钟再进行发布哦！", Toast.LENGTH_LONG).show();
						Log.d("note", e.getMessage());
						dismissProgressDialog();
					}							
				}
			});
			
		}

	}
	
	class QQthread extends Thread{      //qq分享传递value值
		@Override
		public void run() {
			super.run();		
			// A null result counts as failure; any non-null string counts as success.
			String result = new QQShare().QQshare(value, Constant.SHAREPATH, SharEditAct.this);//分享到QQ
			if(result!=null){
				Message msg = new Message();
				msg.arg1=0;
				hand.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.arg1=1;
				hand.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * This handler is created on the activity's main thread, so handleMessage runs on the UI
	 * thread. arg1 0 means success and 1 means failure. Both reset FWQVALUE to null, so a later
	 * wine share builds its parameters from the shared text.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==0){
				Constant.FWQVALUE = null;			
				Toast.makeText(SharEditAct.this,"分享成功",Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
			if(msg.arg1==1){
				Constant.FWQVALUE = null;			
				Toast.makeText(SharEditAct.this,"分享失败",Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
			super.handleMessage(msg);
		}	
	};
	
	class WineThread extends Thread{
		public void run() {
		    String result = null;
			// Both timeouts below are 5000 ms, so a dead server fails the share after at most a
			// few seconds per phase rather than hanging.
			String url = Constant.WINEURL;
			HttpPost httpPost = new HttpPost(url);  //发送到哪
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter("http.socket.timeout", 5*1000);  //设置超时
			httpClient.getParams().setIntParameter("http.connection.timeout", 5*1000);  //设置超时
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); //存放发出去的值
			
			// Uses the parameter list left in Constant.FWQVALUE if one exists; otherwise it is
			// built from the share text with every other field blank.
			if(Constant.FWQVALUE!=null){   //有值
				for(int i=0;i<Constant.FWQVALUE.size();i++){
					nameValuePairs.add(new BasicNameValuePair(Constant.FWQVALUE.get(i).getParameter(),Constant.FWQVALUE.get(i).getValue()));
				}
			}else{  //没有值
				BasicInfo t = new BasicInfo();
				t.setDesc(Constant.SHAREVALUE);
				t.setChina("");
				t.setEnglish("");
				t.setScroe("");
				t.setYear("");
				// The list is stored back in the shared constant, and hand sets it to null again
				// once the share ends either way.
				Constant.FWQVALUE = new NetDB().setFWQVALUE(t, "");
				for(int i=0;i<Constant.FWQVALUE.size();i++){
					nameValuePairs.add(new BasicNameValuePair(Constant.FWQVALUE.get(i).getParameter(),Constant.FWQVALUE.get(i).getValue()));
				}
			}
			
			try {
				
				// The pairs are sent as a UTF-8 form body, so Chinese text reaches the server
				// encoded.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// Only HTTP 200 yields a result; any other status, or any exception caught below,
				// leaves result null and reports failure.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
				} else {
					result=null;  //错误
				}
			} catch (UnsupportedEncodingException e) {			
			} catch (ClientProtocolException e) {			
			} catch (IOException e) {			
			}
			
			Log.d("WineShare","result:"+result);
			
			if(result!=null){ //分享成功
				Message msg = new Message();
				msg.arg1=0;
				hand.sendMessage(msg);
			}else{   //分享失败
				Message msg = new Message();
				msg.arg1=1;
				hand.sendMessage(msg);
			}
			
		}
	}
	
	public void sendtowx(String titles,String des,Bitmap bitmap){
		// Registers the app with WeChat before each send, so every request goes out under the same
		// app id.
		api.registerApp("YOUR_WECHAT_APP_ID");
		//初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		String url = null;
		if(!noteid.equals("-100")){
			url ="http://open.tasting.example/note/?note_id="+(new IdEncryption().getId(noteid))+"&nickname="+Uri.encode(Constant.USERNAME, "@");
		}else{
			url = "http://www.tasting.example/TastingNote/adpage";
		}
		webpage.webpageUrl = url;

		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = titles;
		msg.description = des;
		// Thumbnails are forced to 150 by 150 and compressed to bytes; a null bitmap uses the app
		// icon instead.
		if(bitmap!=null){
			Bitmap newbmp = zoomBitmap(bitmap, 150, 150);//对bitmap进行缩放
			msg.thumbData = Util.bmpToByteArray(newbmp, true);  //压缩空间
		}else{
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			msg.thumbData = Util.bmpToByteArray(thumb, true);
		}
	

		//构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Targets a chat session rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        api.sendReq(req);
	}
	
	/**
	 * Stretches to exactly w by h without keeping the aspect ratio: a 300 by 600 bitmap gets
	 * factors 0.5 and 0.25 and comes out 150 by 150.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap,int w,int h){
	       int width=bitmap.getWidth();
	       int height=bitmap.getHeight();
	       Matrix matrix=new Matrix();
	       float scaleWidht=((float)w/width);
	       float scaleHeight=((float)h/height);
	       matrix.postScale(scaleWidht, scaleHeight);
	       return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
	}

	@Override
	protected void onResume() {
		// Clears a spinner left open while the user was in WeChat, the install page or SinaOauth2.
		dismissProgressDialog();//结束转轮
		super.onResume();
	}
}
