/*
 * Uploads local tag and note changes to the server, then queues ManyDBThread on DBThreadPool with
 * the same lists, which the steps have updated in place with server ids and statuses. run fixes
 * the order: new tags go first, so their server ids reach the tag relations of notes in BList and
 * UBList before those notes and relations are sent. New notes with their images and relations
 * follow, then changed notes, then changed tags. Every request goes through setNet, and after a
 * caught failure the loop moves on to the next item.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.analytic.JsonAnalytic;
import com.evvilix.db.DBThreadPool;
import com.evvilix.db.ManyDBThread;
import com.evvilix.db.Select_DB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传时执行的网络同步方法，数据库更新在ManyDBThread
 * @ClassName ManyThread
 */
public class ManyThread extends Thread {
	private List<ManyInfo> WList;
	private List<ManyInfo> BList;
	private List<ManyInfo> UBList;
	private List<TagInfo> WTagList;
	private List<TagInfo> updateTagList;
	private Select_DB select = new Select_DB();
	/**
	 * Scratch values shared by all steps: result holds the latest raw response and rst the value
	 * JsonAnalytic.getAdd parsed from it. An empty rst counts as a rejected request.
	 */
	private String result = null;
	private String rst = null;
	private String Tag = "TongBu";

	/**
	 * 初始化所有上传/更新的信息
	 * @param WL      未绑定笔记列表
	 * @param BL      未上传笔记列表
	 * @param UBL     未更新笔记列表
	 * @param WTL     未上传标签列表
	 * @param updateTL  未更新标签列表
	 */
	public ManyThread(List<ManyInfo> WL, List<ManyInfo> BL, List<ManyInfo> UBL,
			List<TagInfo> WTL, List<TagInfo> updateTL) {
		WList = WL;//未绑定笔记
		BList = BL;//未上传笔记
		UBList = UBL; //未更新笔记
		WTagList = WTL; //未上传标签
		updateTagList = updateTL; //未更新标签

	}

	/**
	 * 线程方法
	 */
	public void run() {
		setWTagList();
		setBList();
		setUBList();
		setUpdateTagList();
		// The database step starts only after all four network steps return, and it sees every
		// change they made to the shared lists.
		Log.d(Tag, "上传完毕，本地修改");
		//更新成功后修改本地数据库
		DBThreadPool.execute(new ManyDBThread(WList, BList, UBList, WTagList,
				updateTagList));
	}

	/* 上传未绑定笔记 */
	private void setBList() {
		// Each note is uploaded first. Only a non-empty returned id is stored with setSmall and
		// copied into each relation's note_id, after which the note's images and relations are
		// sent. A failed or rejected note skips its images and relations, yet every note still
		// ends with status "1".
		Log.d("FWQ", "上传绑定笔记方法");
		if (BList != null && BList.size() > 0) {
			for (int q = 0; q < BList.size(); q++) {
				Bitmap bit1 = null;
				ManyInfo info = BList.get(q);
				List<NetInfo> list = new NetDB().setDiary(info.getInfo(),
						Constant.USERMID, bit1);
				// Cleared per note so a reply left over from the previous note is never read as
				// this one's.
				result = null;
				rst = null;
				try {
					result = setNet(list, "syc_note_to_clouds");//上传笔记
				} catch (Exception e) {
					result = null;
				}
				if (result != null) {
					rst = JsonAnalytic.getAdd(result);//获取服务器反馈的结果
					if (!rst.equals("")) {
						info.getInfo().setSmall(rst); //设置全局ID
						List<RelationInfo> relation = info.getTagList();
						if (relation != null) {
							for (int re = 0; re < relation.size(); re++) {
								relation.get(re).setNote_id(rst);//设置关系信息
							}
						}

						if (info.getImgList() != null) //判断是否有图片
						{
							for (int j = 0; j < info.getImgList().size(); j++) {
								String Access = info.getImgList().get(j)
										.getAccess();
								// Images are read from the "big" folder by access name. A file
								// that is missing or cannot be decoded gives a null bitmap, and
								// that image is skipped with its status unchanged.
								String Path = Constant.IMGPATH + "big/"
										+ Access; //查找本地路径
								// 创建一个位图工厂的选项
								BitmapFactory.Options options = new BitmapFactory.Options();
								// 使用 RGB565 编码的 16 位位图
								options.inPreferredConfig = Bitmap.Config.RGB_565;
								// 内存较少时图片被清理掉防止内存泄露

								options.inPurgeable = true;
								// 如果创建的位图被清理掉，返回引用创建一个新的位图
								options.inInputShareable = true;
								Bitmap bit = BitmapFactory.decodeFile(Path,
										options);
								if (bit != null) {
									// The name sent is Access without its last four characters,
									// e.g. "a1b2.jpg" becomes "a1b2". An Access shorter than four
									// characters makes substring throw.
									List<NetInfo> ImgList = new NetDB().setImg(
											bit, Constant.USERMID,
											info.getInfo(), Access.substring(0,
													(Access.length() - 4)));
									// 回收此位图的像素来分配内存
									bit.recycle();
									bit = null;
									// 允许垃圾回收
									System.gc();

									result = null;
									try {
										result = setNet(ImgList,
												"syc_img_to_clouds");  //上传图片
									} catch (Exception e) {
										result = null;
									}
									// A non-empty reply gives the image the version
									// Constant.API_TIME and the returned id as noteid, while an
									// empty reply sets noteid to "0". Both cases link note_id to
									// the note's server id. Status becomes "1" after any attempt,
									// even a failed request.
									if (result != null) {
										rst = JsonAnalytic.getAdd(result);
										if (!rst.equals("")) {
											info.getImgList().get(j)
													.setVersion(Constant.API_TIME);
											info.getImgList().get(j)
													.setNoteid(rst);
											info.getImgList().get(j)
													.setNote_id(
															info.getInfo()
																	.getSmall());
										} else {
											info.getImgList().get(j)
													.setNoteid("0");
											info.getImgList().get(j)
													.setNote_id(
															info.getInfo()
																	.getSmall());
										}
									} else {
										Log.e("上传绑定图片失败", "上传绑定图片失败");
									}
									info.getImgList().get(j).setStatus("1");
								}
							}
						}
						if (info.getTagList() != null) {
							for (int w = 0; w < info.getTagList().size(); w++) {
								RelationInfo relations = info
										.getTagList().get(w);
								List<NetInfo> RelationList = new NetDB()
										.setRelation(relations.getNote_id(),
												relations.getTag_id()); //得到关联信息
								// A null list from setRelation skips the relation and leaves its
								// status unchanged. Otherwise its status becomes "1" after the
								// attempt, and noteid is set only from a non-empty reply.
								if (RelationList != null) {
									try {
										result = setNet(RelationList,
												"syc_tagnote_to_clouds"); //上传关联信息
									} catch (Exception e) {
										result = null;
									}

									if (result != null) {
										rst = JsonAnalytic.getAdd(result);
										if (!rst.equals("")) {
											info.getTagList().get(w)
													.setNoteid(rst);
										}
									}
									info.getTagList().get(w).setStatus("1");
								}
							}
						}

					}

				}
				info.getInfo().setStatus("1");
			}
		}
	}

	/* 更新未更新的笔记 */
	private void setUBList() {
		// Each changed note is sent as an update, and only a non-empty reply refreshes its version
		// and lets its images and relations be processed. Items at status "0" go to the update_
		// endpoints with "0" and are not changed by the reply. Items at status "1" are uploaded
		// again through the syc_ endpoints and take the returned id. Other statuses are skipped.
		Log.d("UPFWQ", "上传未更新笔记方法");
		if (UBList != null) {
			for (int i = 0; i < UBList.size(); i++) {
				Bitmap bit1 = null;
				ManyInfo info = UBList.get(i);
				List<NetInfo> list = new NetDB().UPDiary(info.getInfo(),
						Constant.USERMID, bit1);
				result = null;
				rst = null;
				try {
					result = setNet(list, "update_note_to_clouds");
					Log.d("UPFWQ", "未更新笔记方法result:" + result);
				} catch (ClientProtocolException e) {
					result = null;
				} catch (IOException e) {
					result = null;
				}
				if (result != null) {
					rst = JsonAnalytic.getAdd(result); //获取反馈值
					if (!rst.equals("")) {
						info.getInfo().setVersion(Constant.API_TIME); //更新时间
						if (info.getImgList() != null) { //判断未更新的图片的状态
							for (int p = 0; p < info.getImgList().size(); p++) {
								if (info.getImgList().get(p).getStatus()
										.equals("0")) {
									String Access = info.getImgList().get(p)
											.getAccess();
									Bitmap bit = null;
									// Sends the image's note_id, "0" and its access name minus the
									// last four characters, with a null bitmap.
									List<NetInfo> UpImgList = new NetDB()
											.UPImg(info.getImgList().get(p)
													.getNote_id(), "0", Access
													.substring(0,
															(Access.length() - 4)),
													bit);
									try {
										result = setNet(UpImgList,
												"update_img_to_clouds");
									} catch (Exception e) {
										result = null;
									}
									if (result != null) {
										rst = JsonAnalytic.getAdd(result);
										if (rst.equals("")) {

										}
									}
								} else {
									if (info.getImgList().get(p).getStatus()
											.equals("1")) {
										String Access = info.getImgList()
												.get(p).getAccess();
										String Path = Constant.IMGPATH
												+ "big/" + Access;//查找本地路径
										// 创建一个位图工厂的选项
										BitmapFactory.Options options = new BitmapFactory.Options();
										// 使用 RGB565 编码的 16 位位图
										options.inPreferredConfig = Bitmap.Config.RGB_565;
										// 内存较少时图片被清理掉防止内存泄露
										options.inPurgeable = true;
										// 如果创建的位图被清理掉，返回引用创建一个新的位图
										options.inInputShareable = true;
										// Unlike in setBList, a null bitmap from a missing or
										// unreadable file is still passed to setImg and the upload
										// is attempted.
										Bitmap bit = BitmapFactory.decodeFile(
												Path, options);

										List<NetInfo> ImgList = new NetDB()
												.setImg(bit,
														Constant.USERMID,
														info.getInfo(),
														Access.substring(0,
																(Access
																		.length() - 4))); //上传图片
										if (bit != null && bit.isRecycled() == false) {
											bit.recycle();
											bit = null;
										}
										System.gc();
										result = null;
										try {
											result = setNet(ImgList,
													"syc_img_to_clouds"); //上传图片

										} catch (Exception e) {
											e.printStackTrace();
											result = null;
										}
										// Only a non-empty reply updates the image, including a
										// note_id taken from the note's server id. A rejected
										// upload leaves the image unchanged, and a failed request
										// is only logged.
										if (result != null) {
											rst = JsonAnalytic.getAdd(result);
											if (!rst.equals("")) {

												info.getImgList().get(p)
														.setVersion(
																Constant.API_TIME); //修改服务器反回的结果更新时间
												info.getImgList().get(p)
														.setNoteid(rst); //修改数据库服务器笔记ID
												info.getImgList().get(p)
														.setStatus("1");
												info.getImgList().get(p)
														.setNote_id(
																info.getInfo()
																		.getSmall()); //修改本地笔记ID
											}
										} else {
											Log.e("更新图片上传失败", "更新图片上传失败");
										}

									}
								}

							}
						}
						if (info.getTagList() != null) {
							for (int j = 0; j < info.getTagList().size(); j++) {
								if (info.getTagList().get(j).getStatus()
										.equals("0")) {  //判断标签状态
									List<NetInfo> RelationList = new NetDB()
											.UPRrlation(
													info.getTagList().get(j)
															.getNote_id(), info
															.getTagList().get(j)
															.getTag_id(),
													info.getTagList().get(j)
															.getNoteid(), "0"); //修改关系表的状态
									result = null;
									try {
										result = setNet(RelationList,
												"update_tagnote_to_clouds"); //更新关系表状态
									} catch (Exception e) {
										result = null;
									}
									if (result != null) {
										rst = JsonAnalytic.getAdd(result);
										if (rst.equals("")) {

										}
									}
								} else {
									if (info.getTagList().get(j).getStatus()
											.equals("1")) {
										List<NetInfo> RelationList = new NetDB()
												.setRelation(info.getTagList()
														.get(j).getNote_id(),
														info.getTagList()
																.get(j)
																.getTag_id());
										result = null;
										try {
											result = setNet(RelationList,
													"syc_tagnote_to_clouds"); //上传关联信息
										} catch (Exception e) {
											result = null;
										}
										if (result != null) {
											rst = JsonAnalytic.getAdd(result);
											if (!rst.equals("")) {
												info.getTagList().get(j)
														.setNoteid(rst);
											}
										}

									}
								}
							}
						}

					}

				}
			}
		}
	}

	/* 上传没绑定的未传的标签 */
	private void setWTagList() {
		// Each new tag is sent with Constant.USERMID, the tag's status and value, and the current
		// time in milliseconds. A non-empty reply becomes its tag_id and replaces tag_id in the
		// matching relations of UBList and BList. A rejected or failed upload sets tag_id to "0"
		// and leaves relations alone. Every tag then gets Constant.USERID as its user.
		if (WTagList != null) {
			for (int i = 0; i < WTagList.size(); i++) {
				TagInfo info = WTagList.get(i);
				List<NetInfo> list = new NetDB().setTag(Constant.USERMID, ""+ info.getStatus(), info.getValue(), ""+ System.currentTimeMillis()); //创建标签数据包
				try {
					result = setNet(list, "syc_tags_to_clouds"); //上传标签数据包
				} catch (Exception e) {
					result = null;
				}
				if (result != null) {
					rst = JsonAnalytic.getAdd(result); //解析标签
					if (!rst.equals("")) {
						info.setTag_id(rst);
						if (UBList != null) { //绑定新建的标签
							for (int q = 0; q < UBList.size(); q++) {
								List<RelationInfo> taglist = UBList.get(q)
										.getTagList();
								if (taglist != null) {
									for (int u = 0; u < taglist.size(); u++) {
										// A relation matches when its getLable equals the tag's
										// local getId. For example, a relation labelled "5" takes
										// the server id returned for the tag whose id is "5".
										if (taglist.get(u).getLable()
												.equals(info.getId())) {
											taglist.get(u).setTag_id(rst);
										}
									}
								}

							}

						}

						if (BList != null) { //绑定新建标签
							for (int r = 0; r < BList.size(); r++) {
								List<RelationInfo> taglist = BList.get(r)
										.getTagList();
								if (taglist != null) {
									for (int t = 0; t < taglist.size(); t++) {
										if (taglist.get(t).getLable()
												.equals(info.getId())) {
											taglist.get(t).setTag_id(rst);
										}
									}
								}
							}

						}

					} else {
						info.setTag_id("0");
					}
				} else {
					info.setTag_id("0");
				}
				info.setUser(Constant.USERID);
			}
		}
	}

	/* 更新标签 */
	private void setUpdateTagList() {
		// Each changed tag built by UPTag is sent, and the reply's "errno" must be "0"; any other
		// value is logged with the tag's version. A reply that is not JSON, or that lacks errno,
		// throws into the catch. The catch nulls result, so the check below logs it once, as it
		// does for a failed request. No tag is modified here.
		if (updateTagList != null) {
			for (int i = 0; i < updateTagList.size(); i++) {
				TagInfo info = updateTagList.get(i);
				List<NetInfo> list = new NetDB().UPTag(info);  //获取更新标签列表
				try {
					result = setNet(list, "update_tags_to_clouds");  //上传更新标签列表
					if (result != null) {
						JSONObject json = new JSONObject(result);
						if (!json.getString("errno").equals("0")) {
							//更新失败
							Log.e("更新标签出错", info.getVersion());
						}
					}
				} catch (Exception e) {
					result = null;
				}
				if (result == null) {
					Log.e("更新标签出错", info.getVersion());
				}
			}
		}
	}

	/**
	 *  执行上传/更新
	 * @param list
	 * @param action
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String setNet(List<NetInfo> list, String action)
			throws ClientProtocolException, IOException {
		// Posts the pairs as a UTF-8 form to Constant.URL plus action, using a new client whose
		// connect and socket timeouts are both 120000 ms, two minutes. Returns the body only for
		// status 200 and null otherwise; protocol and I/O errors go to the caller.
		String s = null;
		String url = Constant.URL + action;  //反回连接
		org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(
				url);
		DefaultHttpClient httpCilent = new DefaultHttpClient();
		httpCilent.getParams().setIntParameter("http.socket.timeout", 120000);
		httpCilent.getParams().setIntParameter("http.connection.timeout",
				120000);  //封装一个http连接
		List<org.apache.http.NameValuePair> nameValuePairs = new ArrayList<org.apache.http.NameValuePair>();  //连接库列表
		for (int i = 0; i < list.size(); i++) {
			nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(
					list.get(i).getParameter(), list.get(i).getValue())); //获取连接值
		}
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));//设置连接信息
		HttpResponse httpResponse = httpCilent.execute(httpPost);
		Log.d(Tag, "action:" + action);
		if (httpResponse.getStatusLine().getStatusCode() == 200) { //判断上传和更新服务反馈
			s = EntityUtils.toString(httpResponse.getEntity(), "utf-8"); //获取上传/更新后网络返回消息
		}
		return s;
	}
}
