/*
 * Fetches notes, tags, tag-note relations and images from the server, in that order, into the
 * shared lists Constant.FWQBASIC, FWQTAG, FWQRE and FWQIMG, which must exist before run starts.
 * Constant.UPFlag records success: it is set at the start of each fetch and cleared when a reply
 * is missing or cannot be parsed. On success the image list is reduced to images of downloaded
 * notes and a LogicThread with code 14 is queued. On failure with a handler set, Constant.DOWNFLAG
 * is raised and the handler receives arg1 250.
 */
package com.evvilix.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.analytic.UpdateJson;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.LogicThread;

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
import org.json.JSONException;

public class DownThread extends Thread {
	private String version = null;
	private String result = null;
	private String[] type = { "note", "tag", "tagnote", "image" };
	/**
	 * Page number of the current type. It is reset to 1 for each type and advanced by UpFWQ as it
	 * follows further pages.
	 */
	private int page = 1;
	private UpdateJson updatejson = new UpdateJson();

	public DownThread(String version) {
		this.version = version;
	}

	@Override
	public void run() {
		Constant.UPFlag = true;
		for (int i = 0; i < type.length; i++) {
			if (Constant.UPFlag) {
				page = 1;
				UpFWQ(type[i], version);
			} else {
				// Reached only when an earlier type failed and no handler is set, so the loop goes
				// on. The toast is shown from the main thread, as this one has no message loop.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(Constant.CTX, "同步失败", Toast.LENGTH_LONG).show();
					}
				});
			}
			// With a handler set, the first failed type ends the loop, so later types are not
			// fetched.
			if (!Constant.UPFlag && Constant.ESWINEHANDLER != null) {
				Constant.DOWNFLAG = true;
				break;
			}
		}
		if (Constant.UPFlag) {
			List<ImgInfo> FlagList = new ArrayList<ImgInfo>();
			// Keeps only images whose trimmed note id equals some note's small value, so an image
			// for a note that was not downloaded is dropped and an image matching two notes is
			// kept twice. Nothing is filtered when either list is empty.
			if (Constant.FWQBASIC.size() > 0 && Constant.FWQIMG.size() > 0) {
				for (int i = 0; i < Constant.FWQIMG.size(); i++) {
					for (int j = 0; j < Constant.FWQBASIC.size(); j++) {
						if (Constant.FWQBASIC.get(j).getSmall().trim()
								.equals(Constant.FWQIMG.get(i).getNote_id().trim())) {
							FlagList.add(Constant.FWQIMG.get(i));
						}
					}
				}
				Constant.FWQIMG = FlagList;
			}
				DBThreadPool.execute(new LogicThread(null,14,true,null));
		} else {
			if (Constant.ESWINEHANDLER != null) {
				Constant.DOWNFLAG = true;
				Message msg =new Message();
				msg.arg1 = 250;
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
		}
	}

	private void UpFWQ(final String type, final String version) {
		// Each nested page call sets the flag again, but a failure on the last page requested
		// still leaves it cleared, since no later call follows.
		Constant.UPFlag = true;
		List<NetInfo> Netlist = new NetDB().GetDB(version, type,
				page + "");
		try {
			result = setNet(Netlist, "get_from_clouds");
			Log.d("FWQ", "服务器返回值:" + result);
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
		if (result != null) {
			List<BasicInfo> Blist = null;
			List<TagInfo> Tlist = null;
			List<RelationInfo> Rlist = null;
			List<ImgInfo> Ilist = null;
			if (type.equals("note")) {
				Blist = null;
				try {
					Blist = updatejson.getBasic(result);
				} catch (JSONException e) {
				}
				if (Blist != null) {
					// A full page of 5 items means more may follow, so the next page is fetched by
					// a nested call; a shorter page ends the type. For example, 12 notes take
					// pages 1, 2 and 3 with 5, 5 and 2 items, while 10 notes need a third request.
					if (Blist.size() == 5) {
						for (int i = 0; i < Blist.size(); i++) {
							Constant.FWQBASIC.add(Blist.get(i));
						}
						page++;
						UpFWQ(type, version);
					} else {
						for (int i = 0; i < Blist.size(); i++) {
							Constant.FWQBASIC.add(Blist.get(i));
						}
					}
				}
				// A reply that cannot be parsed leaves the list null and marks the whole download
				// as failed.
				if (Blist == null) {
					Constant.UPFlag = false;
					return;
				}
			}
			if (type.equals("tag")) {
				Tlist = null;
				try {
					Tlist = updatejson.getTag(result);
				} catch (JSONException e) {
				}
				if (Tlist != null) {
					if (Tlist.size() == 5) {
						for (int i = 0; i < Tlist.size(); i++) {
							Constant.FWQTAG.add(Tlist.get(i));
						}
						page++;
						UpFWQ(type, version);
					} else {
						for (int i = 0; i < Tlist.size(); i++) {
							Constant.FWQTAG.add(Tlist.get(i));
						}
					}
				}
				if (Tlist == null) {
					Constant.UPFlag = false;
					return;
				}
			}
			if (type.equals("tagnote")) {
				Log.d("TAGD","页数page:"+page);
				Rlist = null;
				try {
					Rlist = updatejson.getRelation(result);
				} catch (JSONException e) {
				}
				if (Rlist != null) {
					if (Rlist.size() == 5) {
						for (int i = 0; i < Rlist.size(); i++) {
							Constant.FWQRE.add(Rlist.get(i));
						}
						page++;
						UpFWQ(type, version);
					} else {
						for (int i = 0; i < Rlist.size(); i++) {
							Constant.FWQRE.add(Rlist.get(i));
						}
					}
				}
				if (Rlist == null) {
					Constant.UPFlag = false;
					return;
				}
			}
			if (type.equals("image")) {
				Ilist = null;
				try {
					Ilist = updatejson.getimg(result);
				} catch (JSONException e) {
				}
				if (Ilist != null) {
					if (Ilist.size() == 5) {
						for (int i = 0; i < Ilist.size(); i++) {
							Constant.FWQIMG.add(Ilist.get(i));
						}
						page++;
						UpFWQ(type, version);
					} else {
						for (int i = 0; i < Ilist.size(); i++) {
							Constant.FWQIMG.add(Ilist.get(i));
						}
					}
				}
				if (Ilist == null) {
					Constant.UPFlag = false;
					return;
				}
			}
		}
		// A missing reply, from a network error or a status other than 200, also fails the
		// download.
		if (result == null) {
			Constant.UPFlag = false;
			return;
		}
	}

	private String setNet(List<NetInfo> list, String action)
			throws ClientProtocolException, IOException {
		String result = null;
		String url = Constant.URL + action;
		HttpPost post = new HttpPost(url);
		DefaultHttpClient client = new DefaultHttpClient();
		// Waits up to 10 s both to connect and for data; returns null unless the status is 200.
		client.getParams().setIntParameter("http.socket.timeout", 10000);
		client.getParams().setIntParameter("http.connection.timeout", 10000);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < list.size(); i++) {
			nameValuePairs.add(new BasicNameValuePair(list.get(i)
					.getParameter(), list.get(i).getValue()));
		}
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		HttpResponse httpResponse = client.execute(post);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		}
		return result;
	}
}
