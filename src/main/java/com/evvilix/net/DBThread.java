/*
 * Pushes one local change to a note or tag to the server over HTTP POST, then hands the changed
 * record to a LogicThread on DBThreadPool so the local database is updated. The Flag given to the
 * constructor picks the operation when run() executes. Each operation builds form parameters with
 * NetDB, sends them through setNet, and reads the reply with JsonAnalytic.getAdd. A usable reply
 * stores server ids and sets the version to Constant.API_TIME, while a failed request or empty
 * reply writes "0" instead. The fields result and rst are scratch state that each request
 * overwrites, and the local save is queued only after every request has finished.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.analytic.JsonAnalytic;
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

/**
 * Each instance carries out exactly one operation, chosen by Flag, and changes manyinfo in place
 * before queuing it for storage, so a new DBThread is needed for each change.
 */
public class DBThread extends Thread {
	/**
	 * The record being synced: the operations read its info, tag list, image list, taginfo or
	 * classinfo and write the server's ids, versions and statuses back into them.
	 */
	private ManyInfo manyinfo;
	/**
	 * Raw body of the most recent POST; null when the request threw or the status was not 200.
	 */
	private String result = null;
	/**
	 * Value parsed from the most recent reply; in AddDary and UpDary its state after the note
	 * request decides whether the note's tags and images are sent at all.
	 */
	private String rst = null;
	/**
	 * Operation selector in the range 0 to 5; the default of -1 matches no case.
	 */
	private int Flag = -1;
	private String Tag = "DBThread";

	public DBThread(ManyInfo manyinfo, int Flag) {
		this.manyinfo = manyinfo;
		this.Flag = Flag;
	}

	@Override
	public void run() {
		// 0 adds a note, 1 updates a note, 2 deletes a note, 3 adds a tag, 4 updates a tag and 5
		// deletes a tag; any other value makes run return without network or database work.
		switch (Flag) {
		case 0:
			AddDary();
			break;
		case 1:
			UpDary();
			break;
		case 2:
			DeleteDary();
			break;
		case 3:
			AddTag();
			break;
		case 4:
			UpTag();
			break;
		case 5:
			DeleteTag();
			break;
		}
	}

	/**
	 * 添加笔记
	 */
	private void AddDary() {
		List<NetInfo> list;
		List<ManyInfo> ManyList;
		Bitmap bit1;

		// The card image is optional; without a card name a null bitmap goes to setDiary,
		// otherwise the file is read from IMGPATH + "card/" + name + ".jpg".
		if (manyinfo.getInfo().getCardname() == null) {
			bit1 = null;
		} else {
			bit1 = BitmapFactory.decodeFile(Constant.IMGPATH
					+ "card/"
					+ manyinfo.getInfo().getCardname() + ".jpg", null);
		}
		list = new NetDB().setDiary(manyinfo.getInfo(), Constant.USERMID, bit1);
		// Protocol and I/O failures both collapse to a null result, which the code below handles
		// the same way as a non-200 reply.
		try {
			result = setNet(list, "syc_note_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
		/**
		 * 解析返回的数据
		 */
		if (result != null) {
			// The reply value is the server id of the new note; it is stored with setSmall so that
			// the tag relations and images below can refer to it.
			rst = JsonAnalytic.getAdd(result);
			// A value that is empty after trimming counts as failure: rst is cleared, which later
			// skips uploading the tags and images.
			if (!rst.trim().equals("")) {
				manyinfo.getInfo().setSmall(rst);
				manyinfo.getInfo().setVersion(Constant.API_TIME);
			} else {
				rst = null;
				manyinfo.getInfo().setSmall("0");
				manyinfo.getInfo().setVersion("0");
			}
		} else {
			rst = null;
			manyinfo.getInfo().setSmall("0");
			manyinfo.getInfo().setVersion("0");
		}

		/**
		 * 关联数据库id和服务器返回的id
		 */

		manyinfo.getInfo().setUser(Constant.USERID);
		// Owner and status "1" are set whatever the outcome, so the note is saved locally even
		// when the upload failed.
		manyinfo.getInfo().setStatus("1");
		// Children are sent only when the note received a server id; otherwise the else branch
		// records them locally with note id "0".
		if (rst != null) {

			// 添加Tag
			if (manyinfo.getTagList() != null) {
				for (int i = 0; i < manyinfo.getTagList().size(); i++) {
					// Each relation pairs the note's server id from getSmall with the tag id, and
					// the tag keeps that server note id in its note_id field.
					list = new NetDB().setRelation(
							manyinfo.getInfo().getSmall(),
							manyinfo.getTagList().get(i)
									.getTag_id());
					manyinfo.getTagList().get(i)
							.setNote_id(manyinfo.getInfo().getSmall());
					try {
						result = setNet(list, "syc_tagnote_to_clouds");
					} catch (ClientProtocolException e) {
						result = null;
					} catch (IOException e) {
						result = null;
					}

					if (result != null) {
						rst = JsonAnalytic.getAdd(result);
						if (!rst.trim().equals("")) {
							// On success setBasic links the local note id and setNoteid keeps the
							// server's relation id; on any failure the relation id and version are
							// "0".
							manyinfo.getTagList().get(i)
									.setBasic(manyinfo.getInfo().getId());
							manyinfo.getTagList().get(i)
									.setNoteid(rst);
							manyinfo.getTagList().get(i)
									.setVersion(Constant.API_TIME);
						} else {
							manyinfo.getTagList().get(i)
									.setBasic(manyinfo.getInfo().getId());
							manyinfo.getTagList().get(i)
									.setNoteid("0");
							manyinfo.getTagList().get(i)
									.setVersion("0");
						}
					} else {
						manyinfo.getTagList().get(i)
								.setBasic(manyinfo.getInfo().getId());
						manyinfo.getTagList().get(i)
								.setNoteid("0");
						manyinfo.getTagList().get(i)
								.setVersion("0");
					}
					// Status "1" is set in every outcome so the relation is still stored locally.
					manyinfo.getTagList().get(i).setStatus("1");
				}
			}

			/**
			 * 添加图片
			 */

			if (manyinfo.getImgList() != null) {
				Bitmap bit;
				for (int i = 0; i < manyinfo.getImgList().size(); i++) {
					manyinfo.getImgList().get(i)
							.setNote_id(manyinfo.getInfo().getSmall());
					String Access = manyinfo.getImgList().get(i)
							.getAccess();
					// Access is the image file name under "big/"; the name sent drops its last
					// four characters, so "p1.jpg" becomes "p1".
					bit = BitmapFactory.decodeFile(Constant.IMGPATH + "big/"
							+ Access, null);
					list = new NetDB().setImg(bit, Constant.USERMID,
							manyinfo.getInfo(),
							Access.substring(0, Access.length() - 4));
					// Reset before each request so a reply from the previous image cannot be
					// mistaken for this one.
					result = null;
					try {
						result = setNet(list, "syc_img_to_clouds");
					} catch (ClientProtocolException e) {
						result = null;
					} catch (IOException e) {
						result = null;
					}
					if (result != null) {
						rst = JsonAnalytic.getAdd(result);
						if (!rst.trim().equals("")) {
							manyinfo.getImgList().get(i)
									.setBasic(manyinfo.getInfo().getId());
							manyinfo.getImgList().get(i)
									.setVersion(Constant.API_TIME);
							manyinfo.getImgList().get(i)
									.setNoteid(rst);
						} else {
							manyinfo.getImgList().get(i)
									.setBasic(manyinfo.getInfo().getId());
							manyinfo.getImgList().get(i)
									.setVersion("0");
							manyinfo.getImgList().get(i)
									.setNoteid("0");
						}
					} else {
						manyinfo.getImgList().get(i)
								.setBasic(manyinfo.getInfo().getId());
						manyinfo.getImgList().get(i).setVersion("0");
						manyinfo.getImgList().get(i).setNoteid("0");
					}

					manyinfo.getImgList().get(i).setStatus("1");

				}
			}
		} else {
			// The note upload failed, so tags and images get note id "0" to show they have no
			// server relation; their version is set to Constant.API_TIME and status to "1".
			if (manyinfo.getTagList() != null) {
				for (int i = 0; i < manyinfo.getTagList().size(); i++) {
					manyinfo.getTagList().get(i)
							.setBasic(manyinfo.getInfo().getId());
					manyinfo.getTagList().get(i).setNoteid("0");
					manyinfo.getTagList().get(i)
							.setVersion(Constant.API_TIME);
					manyinfo.getTagList().get(i).setStatus("1");
				}
			}

			/**
			 * 添加图片
			 */

			if (manyinfo.getImgList() != null) {
				for (int i = 0; i < manyinfo.getImgList().size(); i++) {
					manyinfo.getImgList().get(i)
							.setBasic(manyinfo.getInfo().getId());
					manyinfo.getImgList().get(i)
							.setVersion(Constant.API_TIME);
					manyinfo.getImgList().get(i).setNoteid("0");
					manyinfo.getImgList().get(i).setStatus("1");
				}
			}
		}

		// The finished record is wrapped in a list and passed to LogicThread with code 5 on
		// ESWINEHANDLER; queuing happens after all requests, so the stored record carries every id
		// and version set above.
		ManyList = new ArrayList<ManyInfo>();
		ManyList.add(manyinfo);
		DBThreadPool.execute(new LogicThread(Constant.ESWINEHANDLER, 5, false,
				ManyList));
	}

	/**
	 * 更新日记
	 */
	private void UpDary() {
		List<NetInfo> list;
		// Updates send no card image, so the bitmap stays null.
		Bitmap bit1 = null;
		list = new NetDB().UPDiary(manyinfo.getInfo(), Constant.USERMID, bit1);
		// Both fields are cleared first so that rst is non-null only if this request's reply is
		// parsed.
		result = null;
		rst = null;
		try {

			result = setNet(list, "update_note_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
		if (result != null) {
			rst = JsonAnalytic.getAdd(result);
			// Unlike AddDary there is no trim, so only an exactly empty value counts as failure
			// and zeroes the note version.
			if (!rst.equals("")) {
				manyinfo.getInfo().setVersion(Constant.API_TIME);
			} else {
				manyinfo.getInfo().setVersion("0");
			}
		} else {
			manyinfo.getInfo().setVersion("0");
		}

		// rst is set whenever a 200 reply was parsed, even to an empty value, so children are
		// still sent in that case; only a failed request reaches the else branch.
		if (rst != null) {

			/**
			 * 更新图片
			 */
			if (manyinfo.getImgList() != null) {
				Bitmap bit;
				for (int i = 0; i < manyinfo.getImgList().size(); i++) {
					// isAddUp marks an image that is new to the server and is uploaded with
					// syc_img_to_clouds; other images are sent to update_img_to_clouds using their
					// stored note_id.
					if (manyinfo.getImgList().get(i).isAddUp()) {
						result = null;
						rst = null;
						bit = BitmapFactory.decodeFile(Constant.IMGPATH
								+ "big/"
								+ manyinfo.getImgList().get(i)
										.getAccess(),
								null);
						// The full file name is sent here, while AddDary drops the last four
						// characters.
						list = new NetDB().setImg(bit, Constant.USERMID,
								manyinfo.getInfo(),
								manyinfo.getImgList().get(i)
										.getAccess());
						// The bitmap is recycled after setImg has built the parameters and before
						// the slow request, releasing its pixel memory; System.gc is only a hint
						// to the runtime.
						if (bit != null) {
							bit.recycle();
						}
						System.gc();
						try {
							result = setNet(list, "syc_img_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}
						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							if (!rst.equals("")) {

								manyinfo.getImgList().get(i)
										.setNoteid(rst);
								manyinfo.getImgList().get(i)
										.setVersion(Constant.API_TIME);
								manyinfo.getImgList().get(i)
										.setBasic(manyinfo.getInfo().getId());
							} else {
								manyinfo.getImgList().get(i)
										.setNoteid("0");
								manyinfo.getImgList().get(i)
										.setVersion("0");
								manyinfo.getImgList().get(i)
										.setBasic(manyinfo.getInfo().getId());
							}
						} else {
							manyinfo.getImgList().get(i)
									.setNoteid("0");
							manyinfo.getImgList().get(i)
									.setVersion("0");
							manyinfo.getImgList().get(i)
									.setBasic(manyinfo.getInfo().getId());
						}
					} else {
						result = null;
						rst = null;
						bit = BitmapFactory.decodeFile(Constant.IMGPATH
								+ "big/"
								+ manyinfo.getImgList().get(i)
										.getAccess(),
								null);
						// UPImg gets the image's stored note_id, the literal "0", the file name
						// and the decoded bitmap.
						list = new NetDB().UPImg(
								manyinfo.getImgList().get(i)
										.getNote_id(), "0",
								manyinfo.getImgList().get(i)
										.getAccess(), bit);
						System.gc();
						try {
							result = setNet(list, "update_img_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}

						// For an existing image only the version changes; its ids are kept. The
						// null check below covers a failed request.
						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							if (!rst.equals("")) {

								manyinfo.getImgList().get(i)
										.setVersion(Constant.API_TIME);

							} else {
								manyinfo.getImgList().get(i)
										.setVersion("0");

							}
						}
						if (result == null) {
							manyinfo.getImgList().get(i)
									.setVersion("0");

						}
					}
				}
			}

			/**
			 * 添加Tag
			 */
			if (manyinfo.getTagList() != null) {
				for (int i = 0; i < manyinfo.getTagList().size(); i++) {
					// New tag links are created with setRelation from the tag's note_id and
					// tag_id; existing links go through UPRrlation, which also gets the stored
					// relation id from getNoteid.
					if (manyinfo.getTagList().get(i).isAddUp()) {
						result = null;
						rst = null;

						list = new NetDB().setRelation(
								manyinfo.getTagList().get(i)
										.getNote_id(),
								manyinfo.getTagList().get(i)
										.getTag_id());
						// Debug output of the note and tag ids about to be linked.
						Log.d(Tag, "TAG_IDVALUE"
								+ manyinfo.getTagList().get(i)
										.getNote_id()
								+ "&&"
								+ manyinfo.getTagList().get(i)
										.getTag_id());
						try {
							result = setNet(list, "syc_tagnote_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}

						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							if (!rst.equals("")) {

								manyinfo.getTagList().get(i)
										.setNoteid(rst);
								manyinfo.getTagList().get(i)
										.setVersion(Constant.API_TIME);
							} else {
								manyinfo.getTagList().get(i)
										.setNoteid("0");
								manyinfo.getTagList().get(i)
										.setVersion("0");
							}
						} else {
							manyinfo.getTagList().get(i)
									.setNoteid("0");
							manyinfo.getTagList().get(i)
									.setVersion("0");
						}
					} else {
						result = null;
						rst = null;
						// Arguments are the relation id, the tag id, the note id and the literal
						// "0".
						list = new NetDB().UPRrlation(
								manyinfo.getTagList().get(i)
										.getNoteid(),
								manyinfo.getTagList().get(i)
										.getTag_id(),
								manyinfo.getTagList().get(i)
										.getNote_id(), "0");
						try {
							result = setNet(list, "update_tagnote_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}
						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							if (!rst.equals("")) {

								manyinfo.getTagList().get(i)
										.setVersion(Constant.API_TIME);
							} else {
								manyinfo.getTagList().get(i)
										.setVersion("0");
							}

						}
						// Only a failed request lands here; an empty reply was already handled in
						// the block above.
						if (result == null) {
							manyinfo.getTagList().get(i)
									.setVersion("0");
						}
					}
				}

			}

		} else {

			// The note update failed, so nothing further is sent and the children are only marked
			// locally with version "0".
			manyinfo.getInfo().setVersion("0");

			/**
			 * 更新图片
			 */
			if (manyinfo.getImgList() != null) {
				for (int i = 0; i < manyinfo.getImgList().size(); i++) {
					// New images get status "1"; images that already existed get status "0".
					if (manyinfo.getImgList().get(i).isAddUp()) {
						manyinfo.getImgList().get(i)
								.setBasic(manyinfo.getInfo().getId());
						manyinfo.getImgList().get(i).setStatus("1");
						manyinfo.getImgList().get(i).setVersion("0");
						manyinfo.getImgList().get(i).setNote_id("0");
						// note_id and noteid are separate fields: the first is cleared to "0" and
						// the second takes the note's server id from getSmall.
						manyinfo.getImgList().get(i)
								.setNoteid(manyinfo.getInfo().getSmall());
					}
					if (!manyinfo.getImgList().get(i).isAddUp()) {
						manyinfo.getImgList().get(i)
								.setBasic(manyinfo.getInfo().getId());
						manyinfo.getImgList().get(i).setStatus("0");
						manyinfo.getImgList().get(i).setVersion("0");
					}
				}
			}
			/**
			 * 添加Tag
			 */
			if (manyinfo.getTagList() != null) {
				for (int i = 0; i < manyinfo.getTagList().size(); i++) {
					// New tag links get status "1" and relation id "0"; existing ones get status
					// "0".
					if (manyinfo.getTagList().get(i).isAddUp()) {
						manyinfo.getTagList().get(i)
								.setStatus("1");
						manyinfo.getTagList().get(i)
								.setNoteid("0");
						manyinfo.getTagList().get(i)
								.setVersion("0");
					}
					if (!manyinfo.getTagList().get(i).isAddUp()) {
						manyinfo.getTagList().get(i)
								.setStatus("0");
						manyinfo.getTagList().get(i)
								.setVersion("0");
					}
				}
			}
		}

		// The same save step as in AddDary, with code 5 on ESWINEHANDLER.
		List<ManyInfo> ManyList;
		ManyList = new ArrayList<ManyInfo>();
		ManyList.add(manyinfo);
		DBThreadPool.execute(new LogicThread(Constant.ESWINEHANDLER, 5, false,
				ManyList));

	}

	/**
	 * 添加标签
	 */
	private void AddTag() {
		List<NetInfo> list;
		// Parameters are the user, the tag's status and value, and Constant.API_TIME.
		list = new NetDB().setTag(Constant.USERMID,
				manyinfo.getTaginfo().getStatus(), manyinfo.getTaginfo()
						.getValue(), Constant.API_TIME);
		try {
			result = setNet(list, "syc_tags_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}
		if (result != null) {
			// On success the reply value becomes the tag's server id; an empty reply or a failed
			// request sets both the id and the version to "0".
			rst = JsonAnalytic.getAdd(result);
			if (!rst.equals("")) {
				manyinfo.getTaginfo().setVersion(Constant.API_TIME);
				manyinfo.getTaginfo().setTag_id(rst);
			} else {
				manyinfo.getTaginfo().setVersion("0");
				manyinfo.getTaginfo().setTag_id("0");
			}
		}

		if (result == null) {
			manyinfo.getTaginfo().setVersion("0");
			manyinfo.getTaginfo().setTag_id("0");
		}

		// A raw list is used because it holds the taginfo object rather than a ManyInfo;
		// LogicThread gets no handler, code 0 and true.
		List DBList;
		DBList = new ArrayList();
		DBList.add(manyinfo.getTaginfo());
		DBThreadPool.execute(new LogicThread(null, 0, true, DBList));

	}

	/**
	 * 更新Tag
	 */
	private void UpTag() {
		List<NetInfo> list;
		// Parameters come from the tag object as it stands.
		list = new NetDB().UPTag(manyinfo.getTaginfo());
		result = null;
		try {
			result = setNet(list, "update_tags_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}

		if (result != null) {
			rst = JsonAnalytic.getAdd(result);
			// Status "1" and the owner are set in all three outcomes; only the version shows
			// whether the server accepted the update.
			if (!rst.equals("")) {
				manyinfo.getTaginfo().setVersion(Constant.API_TIME);
				manyinfo.getTaginfo().setStatus("1");
				manyinfo.getTaginfo().setUser(Constant.USERID);
			} else {
				manyinfo.getTaginfo().setVersion("0");
				manyinfo.getTaginfo().setStatus("1");
				manyinfo.getTaginfo().setUser(Constant.USERID);
			}
		}

		if (result == null) {
			manyinfo.getTaginfo().setVersion("0");
			manyinfo.getTaginfo().setStatus("1");
			manyinfo.getTaginfo().setUser(Constant.USERID);
		}

		// Saved with code 1 on CLASSHAND.
		List DBList;
		DBList = new ArrayList();
		DBList.add(manyinfo.getTaginfo());
		DBThreadPool.execute(new LogicThread(Constant.CLASSHAND, 1, false,
				DBList));

	}

	/**
	 * 删除笔记
	 */
	private void DeleteDary() {
		Log.d("日记删除", "DeleteDary()");
		List<NetInfo> list;
		List<ManyInfo> DBList;
		Bitmap bit;
		// Parameters come from NetDB.DeleteDiary but are posted to the update_note_to_clouds
		// action.
		list = new NetDB().DeleteDiary(manyinfo.getInfo(), Constant.USERMID);
		result = null;
		rst = null;
		try {

			result = setNet(list, "update_note_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}

		if (result != null) {
			rst = JsonAnalytic.getAdd(result);
			// Images and tag links are processed only after the note request returns a non-empty
			// value; otherwise the note gets status and version "0" and its children are left
			// unchanged.
			if (!rst.equals("")) {
				manyinfo.getInfo().setStatus("1");
				manyinfo.getInfo().setVersion(Constant.API_TIME);
				/**
				 * 删除图片
				 */
				if (manyinfo.getImgList() != null) {
					for (int i = 0; i < manyinfo.getImgList().size(); i++) {
						result = null;
						rst = null;
						// Each image is decoded again and sent to update_img_to_clouds with the
						// literal "0", the same call UpDary uses for existing images.
						bit = BitmapFactory.decodeFile(Constant.IMGPATH
								+ "big/"
								+ manyinfo.getImgList().get(i)
										.getAccess(),
								null);
						list = new NetDB().UPImg(
								manyinfo.getImgList().get(i)
										.getNote_id(), "0",
								manyinfo.getImgList().get(i)
										.getAccess(), bit);
						System.gc();
						try {
							result = setNet(list, "update_img_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}

						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							// Success sets status "1" and version Constant.API_TIME; an empty
							// reply or a failed request sets both to "0".
							if (!rst.equals("")) {
								manyinfo.getImgList().get(i)
										.setVersion(Constant.API_TIME);
								manyinfo.getImgList().get(i)
										.setStatus("1");
							} else {
								manyinfo.getImgList().get(i)
										.setVersion("0");
								manyinfo.getImgList().get(i)
										.setStatus("0");
							}
						}
						if (result == null) {
							manyinfo.getImgList().get(i)
									.setVersion("0");
							manyinfo.getImgList().get(i)
									.setStatus("0");
						}
					}
				}

				/**
				 * 删除标签关联
				 */
				if (manyinfo.getTagList() != null) {
					for (int i = 0; i < manyinfo.getTagList().size(); i++) {
						result = null;
						rst = null;
						// Each tag link is sent to update_tagnote_to_clouds with its relation id,
						// tag id, note id and "0".
						list = new NetDB().UPRrlation(
								manyinfo.getTagList().get(i)
										.getNoteid(),
								manyinfo.getTagList().get(i)
										.getTag_id(),
								manyinfo.getTagList().get(i)
										.getNote_id(), "0");
						try {
							result = setNet(list, "update_tagnote_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}
						if (result != null) {
							rst = JsonAnalytic.getAdd(result);
							if (!rst.equals("")) {
								manyinfo.getTagList().get(i)
										.setStatus("1");
								manyinfo.getTagList().get(i)
										.setVersion(Constant.API_TIME);
							} else {
								manyinfo.getTagList().get(i)
										.setVersion("0");
								manyinfo.getTagList().get(i)
										.setStatus("0");
							}

						}
						if (result == null) {
							manyinfo.getTagList().get(i)
									.setVersion("0");
							manyinfo.getTagList().get(i)
									.setStatus("0");
						}
					}
				}

			} else {
				manyinfo.getInfo().setStatus("0");
				manyinfo.getInfo().setVersion("0");
			}
		} else {
			manyinfo.getInfo().setStatus("0");
			manyinfo.getInfo().setVersion("0");
		}

		// Saved with code 6 on ESWINEHANDLER.
		DBList = new ArrayList<ManyInfo>();
		DBList.add(manyinfo);
		DBThreadPool.execute(new LogicThread(Constant.ESWINEHANDLER, 6, false,
				DBList));

	}

	/**
	 * 删除Tag
	 */
	private void DeleteTag() {
		List<NetInfo> list;
		// This local Flag hides the field; it becomes true only when the tag request returns a
		// non-empty value and is passed on to LogicThread.
		boolean Flag = false;
		// Reads classinfo rather than taginfo, sending its not_id and value.
		list = new NetDB().DeleteTag(manyinfo.getClassinfo().getNot_id(),
				manyinfo.getClassinfo().getValue());
		result = null;

		try {
			result = setNet(list, "update_tags_to_clouds");
		} catch (ClientProtocolException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}

		if (result != null) {
			rst = JsonAnalytic.getAdd(result);
			if (!rst.equals("")) {
				Flag = true;
				manyinfo.getClassinfo().setStatus("1");
				// Constant.DCRELATION is a static list shared outside this class; each relation in
				// it is sent with DeleteRrlation. Their replies are not examined, so the status
				// and Flag reflect only the tag request.
				if (Constant.DCRELATION != null) {
					for (int i = 0; i < Constant.DCRELATION.size(); i++) {
						result = null;
						rst = null;
						list = new NetDB().DeleteRrlation(
								Constant.DCRELATION.get(i).getNoteid(),
								Constant.DCRELATION.get(i).getTagid(),
								Constant.DCRELATION.get(i).getTnid(), "0");
						try {
							result = setNet(list, "update_tagnote_to_clouds");
						} catch (ClientProtocolException e) {
							result = null;
						} catch (IOException e) {
							result = null;
						}
					}

				}
			} else {
				manyinfo.getClassinfo().setStatus("0");
			}

		} else {
			manyinfo.getClassinfo().setStatus("0");
		}
		// Saved with code 2 on CLASSHAND together with the outcome flag.
		List DBList;
		DBList = new ArrayList();
		DBList.add(manyinfo.getClassinfo());
		DBThreadPool.execute(new LogicThread(Constant.CLASSHAND, 2, Flag,
				DBList));

	}

	/**
	 * 发送参数
	 */
	private String setNet(List<NetInfo> list, String action)
			throws ClientProtocolException, IOException {
		HttpPost httpPost;// 请求方式：POST
		// The action is appended directly, so Constant.URL has to end with whatever separator the
		// action path needs.
		String url = Constant.URL + action;
		httpPost = new HttpPost(url);
		// A new client is created for each call; both socket and connection timeouts are 10000 ms,
		// that is 10 seconds each.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 设置HTTP响应超时
		httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
		httpclient.getParams()
				.setIntParameter("http.connection.timeout", 10000);
		// 设置Post提交值
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each NetInfo becomes one form field named by getParameter; order is kept and repeated
		// names are sent as separate fields.
		for (int i = 0; i < list.size(); i++) {
			nameValuePairs.add(new BasicNameValuePair(list.get(i)
					.getParameter(), list.get(i).getValue()));
		}
		// 设置HttpMethod参数
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		HttpResponse httpResponse = httpclient.execute(httpPost);
		// Only status 200 returns the body, decoded as UTF-8; any other status returns null, and
		// exceptions propagate to the callers, which also turn them into null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
		} else {
			return null;
		}
	}
}
