/*
 * Shows a feedback form with a back button and a submit button, and sends the typed text to the
 * server on a worker thread. onCreate builds the layout, tags the two buttons 1 and 0 so onClick
 * can tell them apart, and creates the handler that reports the outcome. On submit, onClick checks
 * for empty text and for a network, then a thread posts the text through setNet and parses the
 * reply. The thread reports back only by posting a message whose arg1 is 1 for success or 2 for
 * failure, and the handler shows a toast and closes the screen in both cases.
 */
package com.evvilix.note;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.SuggestInfo;
import com.evvilix.MyView.HeaderView;
import com.evvilix.MyView.MyHeaderView;
import com.evvilix.MyView.MyLayout;
import com.evvilix.analytic.UpdateJson;
import com.evvilix.net.IsNet;
import com.evvilix.net.NetDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class FeedbackAct extends Activity implements View.OnClickListener{ 
	/**
	 * Read on the UI thread for the empty check, and again inside the worker thread when the
	 * request is built.
	 */
	private EditText content;
	Handler handler;
	/**
	 * Written by the worker thread; holds the response body, or null after a non-200 status or an
	 * exception.
	 */
	private String result=null;
	
	private MyHeaderView BackView;
	private MyHeaderView OkView;
	private RelativeLayout FeedBackRe;
	private HeaderView back,ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		FeedBackRe=(RelativeLayout)findViewById(R.id.FeedBackRe);
		content = (EditText)findViewById(R.id.feedcontent);
				
		back=new HeaderView(this,
				R.drawable.btn_header_return_press,
				R.drawable.btn_header_return_normal);
		ok=new HeaderView(this,
				R.drawable.btn_header_finish_press,
				R.drawable.btn_header_finish_normal);
		BackView=new MyHeaderView(this,
				R.drawable.btn_header_return_press1, 
				R.drawable.btn_header_return_normal1, back, true);
		OkView=new MyHeaderView(this, 
				R.drawable.btn_header_finish_press1, 
				R.drawable.btn_header_finish_normal1, ok, false);
		BackView.setLayoutParams(new MyLayout().LeftBtn());
		OkView.setLayoutParams(new MyLayout().RightBtn());

		FeedBackRe.addView(BackView);
		FeedBackRe.addView(OkView);
		// onClick casts these tags to Integer: 0 submits and 1 closes the screen.
		BackView.setTag(1);
		OkView.setTag(0);
		BackView.setOnClickListener(this);
		OkView.setOnClickListener(this);
		
		// Created on the UI thread in onCreate, so handleMessage runs on that thread, and the
		// worker shows toasts and finishes the screen only through it. Any arg1 other than 1, such
		// as the 2 the worker sends, counts as failure.
		handler=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.arg1==1){
					Toast.makeText(FeedbackAct.this, "反馈提交成功", Toast.LENGTH_LONG).show();
					FeedbackAct.this.finish();
				}else{
					Toast.makeText(FeedbackAct.this, "反馈提交失败", Toast.LENGTH_LONG).show();
					FeedbackAct.this.finish();
				}
			}
		};
	}
	
	/**
	 * Prefixes the path with Constant.URL, so "feedback" targets Constant.URL followed by
	 * "feedback". Each NetInfo becomes one form pair, encoded as UTF-8. Returns the body decoded
	 * as UTF-8 on status 200 and null for any other status; network errors reach the caller as
	 * exceptions.
	 */
	private String setNet(List<NetInfo> receiveNet,String url)throws ClientProtocolException, IOException{ 
		String result;
		url = Constant.URL + url;
		HttpPost request = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		// Both parameters are in milliseconds, so the connect and the read each wait up to 10
		// seconds.
		httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
		httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		for(int i=0;i<receiveNet.size();i++){
			parameters.add(new BasicNameValuePair(receiveNet.get(i).getParameter(),receiveNet.get(i).getValue()));
		}
		request.setEntity(new UrlEncodedFormEntity(parameters,"utf-8"));
		HttpResponse httpResponse = httpClient.execute(request);
		if(httpResponse.getStatusLine().getStatusCode()==200){
			result= EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		}else{
			result = null;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		int s=(Integer)v.getTag();
		switch (s) {
		case 0:
			//发送
			if(content.getText().toString()==null||"".equals(content.getText().toString())){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
			}else{
			
			// A result above zero counts as connected; otherwise only a toast is shown and nothing
			// is sent.
			if(new IsNet().IsNetWork(this)>0){
				Toast.makeText(this, "反馈意见提交中", Toast.LENGTH_LONG).show();
			new Thread(){
				public void run(){
					// The text is read again here on the worker, so the request carries what the
					// box holds when the thread runs.
					List<NetInfo> suggestList=new NetDB().setSuggest(content.getText().toString());
					try {
						result = setNet(suggestList, "feedback");
					} catch (ClientProtocolException e) {
						result = null;
						e.printStackTrace();
					} catch (IOException e) {
						result = null;
						e.printStackTrace();
					}
					// A null result, from a non-200 status or a caught exception, posts a failure
					// to the handler.
					if(result!=null){
								SuggestInfo s;
								try {
									// Only the first parsed entry is checked: an empty id there is
									// reported as failure, and any other id as success. A parse
									// error from either JSON library also reports failure.
									s = new UpdateJson().getsuggest(result).get(0);
									if(s.getSuddsetid().equals("")){
										Message m=new Message();
										m.arg1=2;
										handler.sendMessage(m);
									}else{
										Message m=new Message();
										m.arg1=1;
										handler.sendMessage(m);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Message m=new Message();
									m.arg1=2;
									handler.sendMessage(m);
								} catch (org.json.JSONException e) {
									e.printStackTrace();
									Message m=new Message();
									m.arg1=2;
									handler.sendMessage(m);
								}
					}else{
						Message m=new Message();
						m.arg1=2;
						handler.sendMessage(m);
					}
				}
			}.start();
			}else{
				Toast.makeText(this, "网络联接错误", Toast.LENGTH_LONG).show();
			}
			}
			break;
		case 1:
			this.finish();
			break;
		}
	}

}
