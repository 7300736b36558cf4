/*
 * Reports a deleted note to the server, then pushes pending tag relations and images, and tells
 * the UI through a Handler. The note request goes to update_note_to_clouds. Only if the server
 * answers with status 200 and a non-empty parsed reply does the thread go on to every entry of
 * Constant.UPTAG and Constant.UPIMG, both sent with status "0". The handler then receives arg1 4
 * with the note as obj, or arg1 3 on failure.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.analytic.JsonAnalytic;
import com.evvilix.db.Img_SDcard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DeleteThread extends Thread{
	private BasicInfo info;
	private Handler hand;
	private String result = null;
	private String rst = null;
	private String Tag = "DeleteThread";
	public DeleteThread(BasicInfo info,Handler hand){
		this.info = info;
		this.hand = hand;
	}
	@Override
	public void run() {
		List<NetInfo> list = new NetDB().DeleteDiary(info, Constant.USERMID);
		result = null;
		rst = null;
		try {
			result = setNet(list,"update_note_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
		if(result != null){
			rst = JsonAnalytic.getAdd(result);
			// A non-empty reply marks success, and the note's big field takes the time stored in
			// Constant.API_TIME.
			if (!rst.equals("")) {
				info.setBig(Constant.API_TIME);
			}else{
				rst = null;
			}
		}else{
			rst = null;
		}
		if(rst != null){
			if (Constant.UPTAG != null) {
				for (int i = 0; i < Constant.UPTAG.size(); i++) {
					result = null;
					rst = null;
					// Each relation upload's reply is overwritten by the next, so only the note
					// request decides between messages 4 and 3.
					List<NetInfo> UpTagList = new NetDB().DeleteRrlation(
							Constant.UPTAG.get(i).getNoteid(),
							Constant.UPTAG.get(i).getTag_id(),
							Constant.UPTAG.get(i).getNote_id(), "0");
					try {
						result = setNet(UpTagList, "update_tagnote_to_clouds");
					} catch (ClientProtocolException e) {
						result = null;
					} catch (IOException e) {
						result = null;
					}
				}
			}
			if (Constant.UPIMG != null) {
				for (int i = 0; i < Constant.UPIMG.size(); i++) {
					result = null;
					rst = null;
					// The image is read from the big folder under Constant.IMGPATH and sent
					// together with its access name.
					Bitmap bit = new Img_SDcard().getImg(Constant.IMGPATH+"big/"+Constant.UPIMG.get(i).getAccess());
					List<NetInfo> UpImgList = new NetDB().DeleteImg(
							Constant.UPIMG.get(i).getNote_id(),
							"0", Constant.UPIMG.get(i).getAccess(), bit);
					try {
						result = setNet(UpImgList,"update_img_to_clouds");
					} catch (ClientProtocolException e) {
						result = null;
					} catch (IOException e) {
						result = null;
					}
				}
			}
			Message msg = new Message();
			msg.arg1 = 4;
			msg.obj = info;
			hand.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.arg1 = 3;
			hand.sendMessage(msg);
		}
	}
	
	/**
	 * Posts the pairs UTF-8 form-encoded to Constant.URL plus the action, with a 5 s connect and a
	 * 3 s read timeout. A status other than 200 gives null, while network errors are thrown to the
	 * caller.
	 */
	private String setNet(List<NetInfo> list,String action) throws ClientProtocolException, IOException{
		String result = null;
		String url = Constant.URL+action;
		HttpPost post = new HttpPost(url);
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter("http.socket.timeout", 3000);
		client.getParams().setIntParameter("http.connection.timeout", 5000);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for(int i = 0; i < list.size(); i++){
			nameValuePairs.add(new BasicNameValuePair(list.get(i).getParameter(),list.get(i).getValue()));
		}
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));
		HttpResponse httpResponse = client.execute(post);
		if(httpResponse.getStatusLine().getStatusCode() == 200){
			result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		}
		return result;
	}
}
