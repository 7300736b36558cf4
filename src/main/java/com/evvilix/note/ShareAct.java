/*
 * Shows a share-target picker for a tasting note. Five buttons, told apart by integer view tags 0
 * to 4, share one OnClick listener whose switch picks the flow. Most flows write the outgoing text
 * and routing flags into static fields of Constant, start another activity (SharEditAct, BinAct or
 * an authorization screen) and then finish, so those statics carry the state between screens. The
 * WeChat and tag-0 flows need a network connection and may start a background cloud sync through
 * DownThread instead of sharing. Background results reach the UI through the Handler or
 * runOnUiThread, so toasts and dialogs are shown on the main thread.
 */
package com.evvilix.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.db.Select_DB;
import com.evvilix.net.DownThread;
import com.evvilix.net.IsNet;
import com.evvilix.note.uikit.Util;
import com.evvilix.share.QQShare;
import com.evvilix.tools.UserDB;
import com.evvilix.utils.ConfigUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.WeiboException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareAct extends Activity{
	private Button sinabtn;
	private Button qqbtn;
	private Button back;
	private Button wxbtn;
	private Button eswinebtn;
	private IWXAPI api;
	private UserDB user=null;
	/**
	 * Login flags from UserDB.is(). Index 0 picks the Weibo flow in case 1 and index 1 picks the
	 * "qq" flow in case 2, so the array must hold at least two entries.
	 */
	private boolean[] flag = null;
	private String mid=null;
	private String type="";
	private String ID="";
	private String value="";
	private String CommetFlag="0";
	private String path="";
	private String fristpath="";
	private String bascid=null;
	private ConfigUtil conf;
	private ProgressDialog progressDialog = null;
	private List<UserInfo> userList=null;
	private String userid;
	private String noteid;
	private String username;
	
	/**
	 * Value of the "sharetag" extra. When it equals "1", every flow replaces the shared text with
	 * the fixed app-recommendation message instead of note content.
	 */
	private String share_tag="";
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper. Worker threads such as qqThread can post to it and have the toast shown
	 * safely. Messages with arg1 of 1 or 2 both toast success and close any progress dialog; other
	 * arg1 values are ignored.
	 */
	Handler handler = new Handler() {  
	    public void handleMessage(Message msg) {   
	    	if (msg.arg1 == 1){  
	    		
	    		Toast.makeText(ShareAct.this, "分享成功", Toast.LENGTH_LONG).show();    	
	    		dismissProgressDialog();
	    	}
	    	if (msg.arg1 == 2){  
	    		
	    		Toast.makeText(ShareAct.this, "分享成功", Toast.LENGTH_LONG).show();
	    		dismissProgressDialog();
	    	}
	    	
	    }   
	};
	
	
	private BasicInfo info=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		
		// Every extra is read as a String, and any of them may be null if the caller omitted it.
		// noteid is later compared with "0", "" and "-100" and parsed with Integer.valueOf.
		Intent intent = this.getIntent();
		type = intent.getStringExtra("type");
		ID = intent.getStringExtra("id");
		value = intent.getStringExtra("value");
		CommetFlag = intent.getStringExtra("flag");
		path = intent.getStringExtra("imgpath");
		userid= intent.getStringExtra("userid");
		noteid= intent.getStringExtra("noteid");
		bascid = intent.getStringExtra("bascid");
		fristpath = intent.getStringExtra("fristpath");
		share_tag = intent.getStringExtra("sharetag");
		user=new UserDB(this);
		flag=user.is();
		mid=Constant.USERMID;
		// The WeChat API object is created once here with signature checking turned off. sendtowx
		// registers the app id again before each send.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		init();
	}
	private void init(){
		sinabtn=(Button)findViewById(R.id.button_sina);
		qqbtn=(Button)findViewById(R.id.button_qq);
		back=(Button)findViewById(R.id.button4);
		wxbtn=(Button)findViewById(R.id.button_weixin);
		eswinebtn = (Button)findViewById(R.id.button1);
		if(Constant.USERFLAG){
			wxbtn.setVisibility(View.VISIBLE);
		}else{
			wxbtn.setVisibility(View.GONE);
		}
		// These tag values are the case labels in OnClick.onClick, so changing a tag here moves
		// that button to a different branch.
		eswinebtn.setTag(0);
		sinabtn.setTag(1);
		qqbtn.setTag(2);
		back.setTag(3);
		wxbtn.setTag(4);
		OnClick onclick=new OnClick();
		eswinebtn.setOnTouchListener(onclick);
		sinabtn.setOnTouchListener(onclick);
		qqbtn.setOnTouchListener(onclick);
		back.setOnTouchListener(onclick);
		wxbtn.setOnTouchListener(onclick);
		eswinebtn.setOnClickListener(onclick);
		sinabtn.setOnClickListener(onclick);
		qqbtn.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
		wxbtn.setOnClickListener(onclick);
	}
	/**
	 * Setting the field to null after dismissing makes repeated calls harmless. Success, error and
	 * completion callbacks can all call this method without checking whether a dialog is still
	 * open.
	 */
	public void dismissProgressDialog() {  
		  
        if (progressDialog != null) {  
                progressDialog.dismiss();  
                progressDialog = null;  
        }  
}
	/**
	 * Builds a WeChat webpage message with the given title and description. When a bitmap is
	 * provided, it is shrunk to a 150x150 thumbnail and attached as bytes. The message is sent to
	 * the single-chat scene, WXSceneSession.
	 */
	public void sendtowx(String titles,String des,Bitmap bitmap){
		api.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.vendor.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title =titles;
		msg.description = des;
		if(bitmap != null){
			Bitmap thumbBmp = zoomBitmap(bitmap,150,150);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		
	}
	//缩放图片代码:
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
	  int width = bitmap.getWidth();
	  int height = bitmap.getHeight();
	  Matrix matrix = new Matrix();
	  float scaleWidht = ((float)w / width);
	  float scaleHeight = ((float)h / height);
	  matrix.postScale(scaleWidht, scaleHeight);
	  return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	/**
	 * The same instance serves as the click and touch listener for all five buttons, and it is
	 * also the Weibo request listener whose callbacks report send results.
	 */
	class OnClick implements View.OnClickListener, View.OnTouchListener, AsyncWeiboRunner.RequestListener{
		boolean isbang;
		private Select_DB select=new Select_DB();
		
	      @Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag() ;
				switch(tag){
				
				//微信分享
				case 4:
					// Any result of IsNetWork greater than zero counts as online; otherwise the
					// "no network" toast is shown.
					if(new IsNet().IsNetWork(ShareAct.this)>0){
						// When Constant.SYSTEMSHARE is false, noteid is forced to "-100". That
						// sends control to the direct-share branch below and skips the sync
						// prompt.
						if(!Constant.SYSTEMSHARE){
							noteid="-100";
						}
						if(!noteid.equals("0")&&!noteid.equals("")){
							// Only the "-100" marker reaches the direct WeChat share. Any other
							// non-empty, non-"0" id opens the "not yet synced" dialog.
							if(!noteid.equals("-100")||noteid==""){
								new AlertDialog.Builder(ShareAct.this).setMessage("该日志尚未同步无法微信分享 ").
								setNeutralButton("取消", new DialogInterface.OnClickListener() {
													
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
								}).setPositiveButton("立即同步分享", new DialogInterface.OnClickListener() {
													
													public void onClick(DialogInterface dialog,
															int which) {
										if(Constant.USERFLAG&&new IsNet().IsNetWork(ShareAct.this)>0){
															// Before the sync starts, the note id and WeChat
															// flag are stored in Constant so the share can
															// continue once the download finishes.
															Constant.WEIXINID = bascid;
															Constant.WEIXINFLAG = true;
															if(share_tag != null&&share_tag.equals("1")){
																Constant.SHAREVALUE = "我安装了@示例应用 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
														}
														Constant.share_tag = share_tag;
														// Constant.DOWNFLAG guards against overlapping
														// syncs. It is cleared before DownThread starts, so
														// further taps show the "syncing, please wait" toast
														// until something sets the flag again. NewFwq resets
														// the shared note lists first.
														if(Constant.DOWNFLAG){
															NewFwq();
															Constant.DOWNFLAG = false;
															Constant.WEIXINFLAG = true;
															Toast.makeText(ShareAct.this,("开始云同步"),Toast.LENGTH_LONG).show();
															DownThread down = new DownThread(Constant.VERSION);
															down.start();
														}else{
															Toast.makeText(ShareAct.this,("正在同步，请稍候"),Toast.LENGTH_LONG).show();
														}
										}
										}
													}).show();
									
							}else{
								if(share_tag != null&&share_tag.equals("1")){
									Constant.SHAREVALUE = "我安装了@示例应用 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
								}
								if(!api.isWXAppInstalled()){
									new AlertDialog.Builder(ShareAct.this).setMessage("你需要安装微信才可以分享").
									setPositiveButton("安装",new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wechatapp.com/cgi-bin/readtemplate?uin=&stype=&promote=&fr=&ADTAG=&&check=false&t=wechat&lang=zh_TW&setlanguage=1"));
											startActivity(intent);
											
										}
										
									}).setNegativeButton("取消", new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
										
									}).show();
								}else{
									Intent intent = new Intent(ShareAct.this,SharEditAct.class);
									intent.putExtra("SendFlag", 2);
									// Integer.valueOf needs a numeric noteid. On this branch it is
									// always "-100", which passes -100 to the editor.
									intent.putExtra("noteid", Integer.valueOf(noteid));
									startActivity(intent);
									finish();
								}
							}
						}else{
							// Reached when noteid is "0" or empty. This path offers the same sync
							// as above, but it checks USERFLAG and the network separately.
							new AlertDialog.Builder(ShareAct.this).setMessage("该日志尚未同步无法微信分享 ").
							setNeutralButton("取消", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
						}).setPositiveButton("立即同步分享", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
												int which) {
									if(Constant.USERFLAG){
										if(new IsNet().IsNetWork(ShareAct.this)>0){
											Constant.WEIXINID = bascid;
											Constant.WEIXINFLAG = true;
											if(share_tag != null&&share_tag.equals("1")){
												Constant.SHAREVALUE = "我安装了@示例应用 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
											}
											Constant.share_tag = share_tag;
											if(Constant.DOWNFLAG){
												NewFwq();
												Constant.DOWNFLAG = false;
												Constant.WEIXINFLAG = true;
												Toast.makeText(ShareAct.this,("开始云同步"),Toast.LENGTH_LONG).show();
												DownThread down = new DownThread(Constant.VERSION);
												down.start();
											}else{
												Toast.makeText(ShareAct.this,("正在同步，请稍候"),Toast.LENGTH_LONG).show();
											}
										}
									}
								}
					}).show();
						}
					}else{
					Toast.makeText(ShareAct.this, "无网络联接", Toast.LENGTH_LONG).show();
					}
					break;
					case 0:
						if(new IsNet().IsNetWork(ShareAct.this)>0){
						if(!Constant.SYSTEMSHARE){
							noteid="-100";
						}
						
						if(share_tag != null&&share_tag.equals("1")){
							// With the recommendation tag, FWQVALUE is reset to an empty list, so
							// the null checks below pass. The field is nulled only when
							// SYSTEMSHARE is false, just before the next screen opens. The break
							// skips the field checks that follow.
							Constant.FWQVALUE = new ArrayList<>();
							Constant.SHAREVALUE = "我安装了@示例应用 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
							if(Constant.USERFLAG&&!noteid.equals("0")){
								if(Constant.FWQVALUE != null){
									if(!Constant.SYSTEMSHARE){
									Constant.FWQVALUE = null;
									}
									Intent intent = new Intent(ShareAct.this,SharEditAct.class);
									intent.putExtra("SendFlag", 3);
									startActivity(intent);
									finish();
								}
							}
							
							// When Constant.USERFLAG is false, the BinAct screen opens with
							// FWQFlag set to "-1", because no note id applies to a plain
							// recommendation.
							if(!Constant.USERFLAG){
								if(Constant.FWQVALUE != null){
									if(!Constant.SYSTEMSHARE){
										Constant.FWQVALUE = null;
									}
									Constant.FWQFlag="-1";
									Intent intent = new Intent(ShareAct.this,BinAct.class);
									intent.putExtra("SendFlag", 2);
									startActivity(intent);
									finish();
								}
							}
							break;
						}
						// Reads indexes 5, 6 and 8 of the note field list, so FWQVALUE must be
						// non-null and hold at least nine entries here.
						String Cname = Constant.FWQVALUE.get(5).getValue();
						String Ename = Constant.FWQVALUE.get(6).getValue();
						String Year = Constant.FWQVALUE.get(8).getValue();
						// A missing year finishes the activity without sharing.
						if(Year==null||Year.equals("")){
							if(Year==null||Year.equals("")){
								Toast.makeText(ShareAct.this, "年份没有填写", Toast.LENGTH_LONG).show();
								ShareAct.this.finish();
								break;
							}
						}
						// The share is rejected only when both names are empty. In that case the
						// Chinese-name message is the one shown, and a single missing name is
						// accepted.
						if ((Cname==null||Cname.equals(""))&&(Ename==null||Ename.equals(""))) {
							if(Cname==null||Cname.equals("")){
								Toast.makeText(ShareAct.this, "中文名没有填写", Toast.LENGTH_LONG).show();
								ShareAct.this.finish();
								break;
							}else if(Ename==null||Ename.equals("")){
								Toast.makeText(ShareAct.this, "英文名没有填写", Toast.LENGTH_LONG).show();
								ShareAct.this.finish();
								break;
							}
						}
						
						// When USERFLAG is set but noteid is "0", neither branch below runs, and
						// the activity stays open with nothing started.
						if(Constant.USERFLAG&&!noteid.equals("0")){
							if(Constant.FWQVALUE != null){
								
								Intent intent = new Intent(ShareAct.this,SharEditAct.class);
								intent.putExtra("SendFlag", 3);
								startActivity(intent);
								finish();
							}
						}
						
						if(!Constant.USERFLAG){
							if(Constant.FWQVALUE != null){
								
								// For this path the note's bascid, not "-1", is handed to BinAct
								// through Constant.FWQFlag.
								Constant.FWQFlag = bascid;
								Intent intent = new Intent(ShareAct.this,BinAct.class);
								intent.putExtra("SendFlag", 2);
								startActivity(intent);
								finish();
							}
						}
						}else{
							Toast.makeText(ShareAct.this, "无网络联接", Toast.LENGTH_LONG).show();
						}
						break;
				case 1:
					if(share_tag != null&&share_tag.equals("1")){
						Constant.SHAREVALUE = "我安装了@示例应用 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
					}else{
						// The prefix is added to whatever text Constant.SHAREVALUE holds at this
						// point, so the caller must set it before opening this screen.
						Constant.SHAREVALUE = "我在@示例应用 发表了品酒体验："+Constant.SHAREVALUE;
					}
					// If flag[0] is true, the editor opens with SendFlag 0. Otherwise
					// Constant.sinaFLAG is set and SinaOauth2 starts so the user can authorize
					// first.
					if(flag[0]){
						try {
						Intent intent = new Intent(ShareAct.this,SharEditAct.class);
						intent.putExtra("SendFlag", 0);
						startActivity(intent);
						finish();
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}else{
						Constant.sinaFLAG=true;
						Intent intent=new Intent(ShareAct.this,SinaOauth2.class);
						startActivity(intent);
						finish();
					}
					break;
				case 2:
					if(share_tag != null&&share_tag.equals("1")){
						Constant.SHAREVALUE = "我安装了@exampleapp 还不错，用起来很是方便。它拥有全球首创智能中文酒评，能轻松生成品酒笔记，多终端云端共享，我推荐你也来使用一下，下载地址：http://www.vendor.example/app/adpage";
					}else{
						Constant.SHAREVALUE = "我在@exampleapp 发表了品酒体验："+Constant.SHAREVALUE;
					}
					if(flag[1]){
						Intent intent = new Intent(ShareAct.this,SharEditAct.class);
						intent.putExtra("SendFlag", 1);
						startActivity(intent);
						finish();
					}else{
						// Without stored "qq" credentials, the ConfigUtil singleton is switched to
						// "qq" and its data initialized before AuthorizationAct starts.
						// Constant.qqFLAG and ConfigUtil.qq_qi mark where the flow began.
						conf=ConfigUtil.getInstance();
						Constant.qqFLAG = true;
						ConfigUtil.qq_qi=true;
						conf.setCurWeibo("qq");
						conf.initQqData();
						Intent intent=new Intent(ShareAct.this,AuthorizationAct.class);
						startActivity(intent);
						
						finish();
					}
					break;
				
				case 3:
					finish();
					break;
				}
			}
		 /**
		  * Replaces the four shared FWQ lists with new empty ones, so the sync that follows fills
		  * fresh lists and not data from an earlier note.
		  */
		 private void NewFwq(){	  
				Constant.FWQBASIC=new ArrayList<>();
				Constant.FWQTAG=new ArrayList<>();
				Constant.FWQRE=new ArrayList<>();
				Constant.FWQIMG=new ArrayList<>();
		  }
		/**
		 * Reads name, password, id, uid and bind columns from the local user table through
		 * Select_DB.
		 */
		private List<UserInfo> getuser(){
			String sql = "select TB_NAME,TB_PASSWORD,TB_ID,TB_UID,TB_BANG from user";
			return select.getUser(sql);
		}
		
		/**
		 * Returning false leaves the touch event unconsumed, so the same tap still reaches
		 * onClick.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		/**
		 * Weibo callbacks can arrive off the main thread, so dismissing the dialog is posted with
		 * runOnUiThread.
		 */
		public void onComplete(String response) {
			runOnUiThread(new Runnable() {
				
				public void run() {
					dismissProgressDialog();
				}
			});
		}

		public void onIOException(IOException e) {
			runOnUiThread(new Runnable() {  
	             
	            public void run() {  
	                    Toast.makeText(ShareAct.this, "onIOException",  
	                                    Toast.LENGTH_LONG).show();  
	                    dismissProgressDialog();  
	   
	            }  
	    }); 
		}
		
		/**
		 * If the error message is "invalid_access_token" or "expired_token", the user is asked to
		 * authorize again through SinaOauth2, and choosing no closes the screen. Any other error
		 * shows the send-failed toast and closes the progress dialog.
		 */
		public void onError(WeiboException e) {
        runOnUiThread(new Runnable() {  
            
            public void run() { 
            	
            	Log.d("note", e.getMessage());
            	
            	if(e.getMessage().equals("invalid_access_token")||e.getMessage().equals("expired_token")){
            		new AlertDialog.Builder(ShareAct.this).setMessage("access_token已过期，请重新授权").
        			setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							Constant.sinaFLAG=true;
							Intent intent=new Intent(ShareAct.this,SinaOauth2.class);
							startActivity(intent);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
            		
            	}else{
                   Toast.makeText(ShareAct.this, String.format(getString(R.string.send_failed)),  
                                   Toast.LENGTH_LONG).show();  
                   Log.d("note", e.getMessage()); 
                   dismissProgressDialog();
            	}
              
            }  
        });  
		}
	}
	/**
	 * Runs QQShare with the shared text and image path from Constant on a worker thread. It then
	 * posts arg1 = 1 so the handler shows the success toast on the main thread.
	 */
	class qqThread extends Thread{
		@Override
		public void run() {
			super.run();
			QQShare qq = new QQShare();
			qq.QQshare(Constant.SHAREVALUE, Constant.SHAREPATH, ShareAct.this);
			Message m = new Message();
			m.arg1 = 1;
			handler.sendMessage(m);
		}
	}
}
