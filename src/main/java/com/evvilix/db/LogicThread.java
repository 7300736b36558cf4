/*
 * Runs one local-database operation on a background thread, chosen by the integer code given to
 * the constructor, and reports the outcome through Android Handler messages whose arg1 (or what,
 * for codes 21 and 22) tells the receiver what happened. run sends each code to one private
 * method, which builds SQL strings and passes them to Select_DB, UpdateDB, DeleteDB or In_DB.
 * Results travel either in msg.obj or in static fields of Constant (NOTELIST, CLASSLIST, UPTAG,
 * UPIMG, SEARCHLIST and others), which the receiver reads after the message arrives. For syncing,
 * code 14 only compares the Constant.FWQBASIC, FWQTAG, FWQRE and FWQIMG entries with local rows
 * and marks each with a flag of 0, 1, 2 or -1; code 24 then applies those flags as insert, update,
 * delete or skip. Code 16 gathers local rows whose versions are newer into a SelectInfo.
 */
package com.evvilix.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvilix.BitMap.CompressionBitmap;
import com.evvilix.BitMap.CutMap;
import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ClassInfo;
import com.evvilix.Info.DeletClassInfo;
import com.evvilix.Info.FwqImgInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.SelectInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.tools.UserDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance performs a single operation and keeps per-run state in its fields, so every
 * request builds a new instance; addTag does this when it queues a code-3 refresh through
 * DBThreadPool.
 */
public class LogicThread extends Thread {

	/**
	 * Insert helper used by addTag, addDary, upDary and DownUPDB through setlabel, setbasic,
	 * setimg and setrelationship.
	 */
	private In_DB in = new In_DB();
	/**
	 * Raw argument list whose element type depends on Flag: TagInfo for 0 and 1, ClassInfo for 2,
	 * ManyInfo for 4, 5, 6 and 20, BasicInfo for 9, one String for 10, 13 and 17, two Strings for
	 * 12, three Strings for 15, and FwqImgInfo for 18; the other codes never read it, so null is
	 * accepted for them.
	 */
	private List list;
	/**
	 * Shared Select_DB used by selectGrape and the Upbasic helpers; most other methods create a
	 * fresh Select_DB for each query.
	 */
	private Select_DB select = new Select_DB();
	/**
	 * Filled by getBT with this user's local notes whose tb_small is '0' and TB_VERSION > 0;
	 * getImg turns each into a BList entry.
	 */
	private List<BasicInfo> BBasicList;
	/**
	 * Filled by getBT with local notes whose tb_small > 0 and whose version is above the matching
	 * FWQ entry or above Constant.VERSION; getImg turns each into a UBList entry.
	 */
	private List<BasicInfo> UBBasicList;
	/**
	 * Passed through getRelation and into SelectInfo; it starts empty for every instance.
	 */
	private List<ManyInfo> WList = new ArrayList<ManyInfo>();
	/**
	 * Each entry pairs one BBasicList note with its images (getImg) and then its relations
	 * (getRelation).
	 */
	private List<ManyInfo> BList = new ArrayList<ManyInfo>();
	private List<ManyInfo> UBList = new ArrayList<ManyInfo>();
	/**
	 * Receives every label of the current user whose TB_NOTEID is '0' when getBT runs.
	 */
	private List<TagInfo> WTagList = new ArrayList<TagInfo>();
	/**
	 * Receives labels with TB_NOTEID > 0 whose local version is above the matching FWQTAG version,
	 * or above Constant.VERSION when no FWQTAG entry matches.
	 */
	private List<TagInfo> updateTagList = new ArrayList<TagInfo>();
	private String Tag = "LogicThread";
	/**
	 * Passed to in.setlabel by addTag and not read elsewhere.
	 */
	private boolean NetFlag;
	/**
	 * Receiver for results. Most methods check it for null, but selectCountry, selectGrape,
	 * Upbasic and getFwqImg send to it directly, so codes 16, 18, 21 and 22 need a non-null
	 * handler.
	 */
	private Handler hand = null;
	/**
	 * The default -1, and any code not listed in run, matches no case, so the thread ends without
	 * doing anything.
	 */
	private int Flag = -1;

	/**
	 * Only stores its arguments; nothing runs until the thread is started or handed to
	 * DBThreadPool.execute.
	 */
	public LogicThread(Handler hand, int Flag, boolean NetFlag, List list) {
		this.hand = hand;
		this.Flag = Flag;
		this.NetFlag = NetFlag;
		this.list = list;
	}

	/**
	 * 按Flag执行对应的数据库操作
	 * -1 无操作
	 * 0 添加Tag
	 * 1 修改Tag
	 * 2 删除Tag
	 * 3 查询Tag
	 * 4 添加笔记
	 * 5 修改笔记
	 * 6 删除笔记
	 * 7 查询笔记
	 * 8 查询用户信息
	 */
	@Override
	public void run() {

		// Codes 3 and 26 both go to selectTag.
		switch (Flag) {
		case 0:
			addTag();
			break;
		case 1:
			upTag();
			break;
		case 2:
			deleteTag();
			break;

		case 3:
			selectTag();
			break;

		case 4:
			addDary();
			break;
		case 5:
			upDary();
			break;
		case 6:
			deleteDary();
			break;
		case 7:
			selectDary();
			break;
		case 8:
			selectUser();
			break;

		case 9:
			selectDetails();
			break;

		case 10:
			searchDary();
			break;

		case 11:
			selectVersion();
			break;

		case 12:
			selectClassDary();
			break;

		case 13:
			deletclassinfo();
			break;

		case 14:
			DownDB();
			break;
		case 15:
			selectBit();
			break;
		case 16:
			Upbasic();
			break;
		case 17:
			SearchTag();
			break;
		case 18:
			getFwqImg();
			break;
		case 19:
			selectWUser();
			break;
		case 20:
			UPDELETEDary();
			break;
		case 21:
			selectCountry();
			break;
		case 22:
			selectGrape();
			break;
		case 23:
			UPWDB();
			break;
		case 24:
			DownUPDB();
			break;
		case 25:
			UPVersion();
			break;
		case 26:
			selectTag();
			break;

		}

	}

	/**
	 * Inserts one label and treats a positive return from setlabel as the new row id.
	 * Constant.CAFLAG picks the receiver: when false, TAGHAND gets arg1 0 with the updated TagInfo
	 * on success or arg1 1 on failure; when true, success queues a code-3 reload for CLASSHAND and
	 * failure sends arg1 1 to CLASSHAND.
	 */
	private void addTag() {
		TagInfo info = (TagInfo) list.get(0);
		long AddFlag = in.setlabel(info.getValue(), info.getTime(),
				info.getTag_id(), info.getUser(), info.getStatus(), NetFlag);
		if (!Constant.CAFLAG) {
			// 判断是添加的是否成功
			if (AddFlag > 0) {

				// The returned row id becomes the tag's id as a string, so a return of 42 gives
				// the id "42" that later updates match on TB_ID.
				info.setId(AddFlag + "");
				// 如果不是二级菜单的话 就主界面的菜记里增加这个tag
				info.setFlag(true);
				if (Constant.TAGHAND != null) {
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = info;
					Constant.TAGHAND.sendMessage(msg);
				}

			} else {
				if (Constant.TAGHAND != null) {
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = info;
					Constant.TAGHAND.sendMessage(msg);
				}
			}

		} else {
			if (AddFlag > 0) {
				// selectTag never reads list, so passing null here is accepted; the reload sends
				// its arg1 5 class list to CLASSHAND.
				DBThreadPool.execute(new LogicThread(Constant.CLASSHAND, 3,
						false, null));
				// 如果添加成功就增加这个主标签
			} else {
				if (Constant.CLASSHAND != null) {
					Message msg = new Message();
					msg.arg1 = 1;
					Constant.CLASSHAND.sendMessage(msg);
				}

			}
		}

	}

	/**
	 * Rewrites value, version and user of the label whose TB_ID matches; sqlText doubles embedded
	 * quotes, so a value like it's is written as it''s.
	 */
	private void upTag() {
		TagInfo info = (TagInfo) list.get(0);
		String sql = "update label set " + "TB_VALUE = '" + sqlText(info.getValue())
				+ "' " + ", TB_VERSION = '" + sqlText(info.getVersion()) + "' "
				+ ", TB_USER = '" + sqlText(info.getUser()) + "' " + "where TB_ID = '"
				+ sqlText(info.getId()) + "'";
		new UpdateDB().UpDB1(sql);

		// CLASSHAND gets arg1 4 whatever UpDB1 did, because its result is not checked.
		if (Constant.CLASSHAND != null) {
			Message msg = new Message();
			msg.arg1 = 4;
			Constant.CLASSHAND.sendMessage(msg);
		}

	}

	/**
	 * 删除主标签
	 */
	private void deleteTag() {
		// Status "1" hard-deletes the label and its relationship rows. Otherwise Not_id decides:
		// "0" also hard-deletes, while any other value keeps the rows and rewrites them. getStatus
		// and getNot_id must not be null, because equals is called on them.
		ClassInfo info = (ClassInfo) list.get(0);
		if (info.getStatus().equals("1")) {

			String[] sql = new String[2];
			sql[0] = "delete from label where TB_ID = '" + info.getId() + "'";
			sql[1] = "delete from relationship where TB_LABLE = '"
					+ info.getId() + "'";
			// Both statements go to DeleteDB in one call: first the label row, then every
			// relationship row that points at it through TB_LABLE.
			new DeleteDB().Delete(sql);
			if (Constant.CLASSHAND != null) {
				Message msg = new Message();
				msg.arg1 = 4;
				Constant.CLASSHAND.sendMessage(msg);
			}
			return;

		} else {
			// The relationship rows are first marked with status '0' and the tag's version, and
			// only then deleted together with the label.
			if (info.getNot_id().equals("0")) {
				String[] sql = new String[2];
				sql[0] = "delete from label where TB_ID = '" + info.getId()
						+ "'";
				sql[1] = "delete from relationship where TB_LABLE = '"
						+ info.getId() + "'";
				String RelationSql = "update relationship set TB_STATUS = '0' "
						+ ",TB_VERSION = '" + info.getVersion()
						+ "' where TB_LABLE = '" + info.getId() + "'";
				new UpdateDB().UpDB1(RelationSql);
				new DeleteDB().Delete(sql);
				if (Constant.CLASSHAND != null) {
					Message msg = new Message();
					msg.arg1 = 4;
					Constant.CLASSHAND.sendMessage(msg);
				}
			} else {
				// Here the label row stays and takes the status, value, user and Not_id from the
				// ClassInfo, and its relationship rows are marked with status '0'. Every branch of
				// deleteTag ends with arg1 4 to CLASSHAND.
				String TagSql = "update label set " + "TB_VERSION = '"
						+ sqlText(info.getVersion()) + "' " + ", TB_NOTEID = '"
						+ sqlText(info.getNot_id()) + "'" + ", TB_VALUE = '"
						+ sqlText(info.getValue()) + "' " + ", TB_USER = '"
						+ sqlText(info.getUser()) + "' " + ",TB_STATUS = '"
						+ sqlText(info.getStatus()) + "' " + "where TB_ID = '"
						+ sqlText(info.getId()) + "'";

				String RelationSql = "update relationship set TB_STATUS = '0' "
						+ ",TB_VERSION = '" + info.getVersion()
						+ "' where TB_LABLE = '" + info.getId() + "'";
				new UpdateDB().UpDB1(TagSql);
				new UpdateDB().UpDB1(RelationSql);
				if (Constant.CLASSHAND != null) {
					Message msg = new Message();
					msg.arg1 = 4;
					Constant.CLASSHAND.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 查询删除的标签
	 */
	@SuppressWarnings("unused")
	private void selectDeleteTag() {
		// Same structure as selectTag, with two differences: the relationship query has no status
		// filter, and the loop that removes duplicates stops scanning a note when a matching
		// relation has status "0".
		if (!Constant.CAFLAG) {
			String sql = "select * from label where TB_STATUS > 0 and TB_USER = '"
					+ Constant.USERID + "' order By TB_TIME desc";
			List<TagInfo> Taglist = new Select_DB().getTag(sql);
			if (hand != null) {
				if (Taglist != null) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = Taglist;
					hand.sendMessage(msg);

				}
			}
		} else {
			// Constant.CLASSLIST is replaced first, so readers see the new, still-empty list while
			// the loops below fill it.
			Constant.CLASSLIST = new ArrayList<BasicInfo>();
			List<ClassInfo> Classlist = new ArrayList<ClassInfo>();  //要往里面存

			// 关联表
			String RelationSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship";
			List<RelationInfo> RelationList = new Select_DB()
					.getRelation(RelationSql);

			// 去重复
			if (RelationList != null && Constant.NOTELIST != null) {
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					String ID = Constant.NOTELIST.get(i).getId();
					String Small = Constant.NOTELIST.get(i).getSmall();
					boolean Flag = true;
					for (int j = 0; j < RelationList.size(); j++) {  //查询出来的关联关系表里面的信息
						String BasicID = RelationList.get(j).getBasic();   //笔记ID
						String Note_ID = RelationList.get(j).getNote_id();  //服务器ID
						// A note matches a relation by its id through TB_BASIC or by its Small
						// through TB_NOTE_ID. For example, a note with ID "5" and Small "0"
						// matches a relation with BasicID "7" and Note_ID "0" by Small. That
						// relation is live, and Small is "0" while ID differs from BasicID, so the
						// loop breaks, Flag stays true and the note is listed.
						if ((ID.equals(BasicID) || Small.equals(Note_ID))) {
							//关联已删除 跳出来到最下面执行
							if (RelationList.get(j).getStatus().equals("0")) {
								break;
							}
							if (!Small.trim().equals("0")) {
								Flag = false;
							} else {

								if (ID.equals(BasicID)) {
									Flag = false;
								} else {
									break;
								}

							}
						}
					}
					// A note stays in CLASSLIST only if no relation cleared Flag before the loop
					// ended or broke.
					if (Flag) {
						Constant.CLASSLIST.add(Constant.NOTELIST.get(i));
					}
				}
			} else if (RelationList == null && Constant.NOTELIST != null) {
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					Constant.CLASSLIST.add(Constant.NOTELIST.get(i));
				}
			}

			// 查询数据库标签 按照菜记的结构 往list里面放主标签 然后放关联关系

			String TagSql = "select * from label where TB_STATUS > 0 and TB_USER = '"
					+ Constant.USERID + "' order By TB_TIME desc";
			List<TagInfo> Taglist = new Select_DB().getTag(TagSql);
			if (Taglist != null) {
				List<RelationInfo> ReList = new ArrayList<RelationInfo>();
				String TB_LABLE;
				String TB_TAG_ID;
				for (int i = 0; i < Taglist.size(); i++) {
					ReList = new ArrayList<RelationInfo>();
					TB_LABLE = Taglist.get(i).getId();
					TB_TAG_ID = Taglist.get(i).getTag_id();
					// 笔记标签关联查询SQL
					String ReSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship where (TB_LABLE = '"
							+ TB_LABLE
							+ "' and TB_TAG_ID = '0' and relationship.TB_STATUS > 0)";
					List<RelationInfo> ReList2 = new Select_DB()
							.getRelation(ReSql);
					// 标签标签关联查询SQL
					String ReSql1 = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship where (TB_TAG_ID > '0' and relationship.TB_STATUS > 0 and TB_TAG_ID = '"
							+ TB_TAG_ID + "')";
					List<RelationInfo> ReList1 = new Select_DB()
							.getRelation(ReSql1);
					
					if (ReList2 != null) {
						for (int j = 0; j < ReList2.size(); j++) {
							ReList.add(ReList2.get(j));
						}
					}
					if (ReList1 != null) {
						for (int j = 0; j < ReList1.size(); j++) {
							ReList.add(ReList1.get(j));
						}
					}
					// ReList was just created as a new list, so each label yields a ClassInfo; its
					// count is "0" when both queries return null.
					ClassInfo info = new ClassInfo();
					if (ReList != null) {
						info.setId(Taglist.get(i).getId());
						info.setUser(Taglist.get(i).getUser());
						info.setValue(Taglist.get(i).getValue());
						info.setVersion(Taglist.get(i).getVersion());
						info.setStatus(Taglist.get(i).getStatus());
						info.setNot_id(Taglist.get(i).getTag_id());
						info.setCount(ReList.size() + "");
						Classlist.add(info);
					}
				}

			}

			if (hand != null) {
				Message msg = new Message();
				msg.arg1 = 5;
				msg.obj = Classlist;
				hand.sendMessage(msg);
			}
		}

	}

	/**
	 * 查询标签
	 */
	private void selectTag() {
		// With CAFLAG false, the raw label list of the current user goes out as arg1 2, and only
		// when the query returned a list. Otherwise two results are built: CLASSLIST holds the
		// notes that no live relation points to, and Classlist holds one ClassInfo per live label
		// with its relation count.
		if (!Constant.CAFLAG) {
			String sql = "select * from label where TB_STATUS > 0 and TB_USER = '"
					+ Constant.USERID + "' order By TB_TIME desc";
			List<TagInfo> Taglist = new Select_DB().getTag(sql);
			if (hand != null) {
				if (Taglist != null) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = Taglist;
					hand.sendMessage(msg);

				}
			}
		} else {
			// Replaced before filling, so if NOTELIST is null, CLASSLIST stays an empty list.
			Constant.CLASSLIST = new ArrayList<BasicInfo>();
			List<ClassInfo> Classlist = new ArrayList<ClassInfo>();  //要往里面存

			// 关联表
			String RelationSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship where relationship.TB_STATUS > 0";
			List<RelationInfo> RelationList = new Select_DB()
					.getRelation(RelationSql);

			// 去重复
			if (RelationList != null && Constant.NOTELIST != null) {
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					String ID = Constant.NOTELIST.get(i).getId();
					String Small = Constant.NOTELIST.get(i).getSmall();
					// This local boolean shadows the Flag field; it only records whether the
					// current note is still unclaimed.
					boolean Flag = true;
					for (int j = 0; j < RelationList.size(); j++) {  //查询出来的关联关系表里面的信息
						String BasicID = RelationList.get(j).getBasic();   //笔记ID
						String Note_ID = RelationList.get(j).getNote_id();  //服务器ID
						// A note leaves CLASSLIST when a live relation names its ID in TB_BASIC,
						// or names its Small in TB_NOTE_ID when Small is not "0". Example: a note
						// with ID "3" and Small "0", and a relation with BasicID "9" and Note_ID
						// "0", do not match, because the Small test is skipped for "0". Without
						// that guard, every such note would match every relation whose Note_ID is
						// "0".
						if ((ID.equals(BasicID) || (!Small.trim().equals("0") && Small.equals(Note_ID)))) {
							Flag = false;
						}
					}
					if (Flag) {
						Constant.CLASSLIST.add(Constant.NOTELIST.get(i));
					}
				}
			} else if (RelationList == null && Constant.NOTELIST != null) {
				for (int i = 0; i < Constant.NOTELIST.size(); i++) {
					Constant.CLASSLIST.add(Constant.NOTELIST.get(i));
				}
			}

			// 查询数据库标签 按照菜记的结构 往list里面放主标签 然后放关联关系

			String TagSql = "select * from label where TB_STATUS > 0 and TB_USER = '"
					+ Constant.USERID + "' order By TB_TIME desc";
			List<TagInfo> Taglist = new Select_DB().getTag(TagSql);
			
			if (Taglist != null) {
				List<RelationInfo> ReList = new ArrayList<RelationInfo>();
				String TB_LABLE;
				String TB_TAG_ID;
				
				// For each label, two queries run. The first finds relations that attach notes
				// directly (TB_LABLE equals the label id and TB_TAG_ID is '0'). The second finds
				// relations that point at the label's Tag_id. Their combined size is the count: 2
				// direct and 3 by tag id give "5".
				for (int i = 0; i < Taglist.size(); i++) {
					ReList = new ArrayList<RelationInfo>();
					TB_LABLE = Taglist.get(i).getId();
					TB_TAG_ID = Taglist.get(i).getTag_id();
					// 笔记标签关联查询SQL
					String ReSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship where (TB_LABLE = '"
							+ TB_LABLE
							+ "' and TB_TAG_ID = '0' and relationship.TB_STATUS > 0)";
					List<RelationInfo> ReList2 = new Select_DB()
							.getRelation(ReSql);
					// 标签标签关联查询SQL
					String ReSql1 = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship where (TB_TAG_ID > '0' and relationship.TB_STATUS > 0 and TB_TAG_ID = '"
							+ TB_TAG_ID + "')";
					List<RelationInfo> ReList1 = new Select_DB()
							.getRelation(ReSql1);
					
					if (ReList2 != null) {
						for (int j = 0; j < ReList2.size(); j++) {
							ReList.add(ReList2.get(j));
						}
					}
					if (ReList1 != null) {
						for (int j = 0; j < ReList1.size(); j++) {
							ReList.add(ReList1.get(j));
						}
					}
					ClassInfo info = new ClassInfo();
					if (ReList != null) {
						info.setId(Taglist.get(i).getId());
						info.setUser(Taglist.get(i).getUser());
						info.setValue(Taglist.get(i).getValue());
						info.setVersion(Taglist.get(i).getVersion());
						info.setStatus(Taglist.get(i).getStatus());
						// Not_id holds the label's Tag_id; deleteTag later compares it with "0" to
						// choose between deleting and soft-deleting.
						info.setNot_id(Taglist.get(i).getTag_id());
						info.setCount(ReList.size() + "");
						Classlist.add(info);
					}
				}

			}

			// Classlist goes in msg.obj, while CLASSLIST is read by the receiver from Constant.
			if (hand != null) {
				Message msg = new Message();
				msg.arg1 = 5;
				msg.obj = Classlist;
				hand.sendMessage(msg);
			}
		}

	}

	/**
	 * 按标签名前缀查询标签及其关联
	 */
	private void SearchTag() {
		// list holds the typed search text. The query joins live labels of the current user with
		// their live relationships and keeps labels whose value starts with that text, so "Me"
		// matches "Merlot". Only quotes are escaped, so a % or _ in the text still acts as a LIKE
		// wildcard.
		String value = (String) list.get(0);
		List<ClassInfo> Classlist = new ArrayList<ClassInfo>();

		String SearchSql = "select label.TB_ID,label.TB_VALUE,label.TB_NOTEID,label.TB_USER,label.TB_VERSION,label.TB_STATUS,relationship.TB_ID,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_STATUS,relationship.TB_NOTE_ID from label, relationship where label.TB_ID = relationship.TB_LABLE and label.TB_STATUS > 0 and relationship.TB_STATUS > 0 and label.TB_USER = '"+ sqlText(Constant.USERID)+"' and label.TB_VALUE like '"+ sqlText(value)+ "%' ";
		// The list created above is replaced by whatever getClass returns and is sent with the
		// same arg1 5 as selectTag.
		Classlist = new Select_DB().getClass(SearchSql);

		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 5;
			msg.obj = Classlist;
			hand.sendMessage(msg);
		}
	}
	
	/**
	 * Stores the es_country rows with tpid 0 in Constant.ALLCITY. sendEmptyMessage sets what, not
	 * arg1, so the receiver has to test msg.what = 3.
	 */
	private void selectCountry() {
		Constant.ALLCITY = new Select_DB().getNorCity("select * from es_country c where c.tpid=0");
		hand.sendEmptyMessage(3);
	}
	
	/**
	 * Recommended grapes (recommend = 2) go to list_hot and all grapes go to list_grape. The
	 * signal is what = 4, not arg1.
	 */
	private void selectGrape() {
		Constant.list_hot = new Select_DB().getGrape("select * from es_grape gr where gr.recommend=2");
		Constant.list_grape = select.getGrape("select * from es_grape gr");
		hand.sendEmptyMessage(4);
	}

	/**
	 * 添加笔记
	 */

	private void addDary() {
		// Inserts the note and takes setbasic's return, as a string, as its id. Every image and
		// relation in the ManyInfo is then inserted with that id as its basic key. The return
		// value is not checked, so the children are written even if the insert reported failure.
		ManyInfo info = (ManyInfo) list.get(0);
		String DaryId = in.setbasic(info.getInfo()) + "";
		info.getInfo().setId(DaryId);
		if (info.getImgList() != null && info.getImgList().size() > 0) {
			for (int i = 0; i < info.getImgList().size(); i++) {
				ImgInfo infor = info.getImgList().get(i);
				in.setimg(DaryId, infor.getAccess(), infor.getNoteid(),
						infor.getVersion(), infor.getStatus(),
						infor.getNote_id());
			}
		}
		if (info.getTagList() != null && info.getTagList().size() > 0) {
			for (int i = 0; i < info.getTagList().size(); i++) {
				RelationInfo infor = info.getTagList().get(i);
				in.setrelationship(DaryId, infor.getLable(),
						infor.getNoteid(), infor.getVersion(),
						infor.getStatus(), infor.getNote_id(),
						infor.getTag_id());
			}
		}
		// The cache is updated only when a handler was given. A null NOTELIST is created with this
		// note even without ESWINEHANDLER; an existing list gets the note only when ESWINEHANDLER
		// exists, which then receives arg1 0.
		if (hand != null) {
			if (Constant.NOTELIST == null) {
				Constant.NOTELIST = new ArrayList<BasicInfo>();
				Constant.NOTELIST.add(info.getInfo());
				if (Constant.ESWINEHANDLER != null) {
					Message msg = new Message();
					msg.arg1 = 0;
					Constant.ESWINEHANDLER.sendMessage(msg);
				}
			} else {
				if (Constant.ESWINEHANDLER != null) {
					Constant.NOTELIST.add(info.getInfo());
					Message msg = new Message();
					msg.arg1 = 0;
					Constant.ESWINEHANDLER.sendMessage(msg);
				}
			}
		}
	}

	// 将未登录状态的内容 都放到登录后用户的名下
	private void UPWDB() {
		// '-1' is the user id that selectUser assigns when no bound user exists. These two updates
		// move such notes and labels to the current USERID; relationship and img rows carry no
		// user column here and are left as they are.
		String BasicSql = "update basic set "+"TB_USER = '"+ Constant.USERID+"' where TB_USER = '-1'";
		String TagSql = "update label set "+"TB_USER = '"+Constant.USERID+"' where TB_USER = '-1'";
		
		new UpdateDB().UpDB1(BasicSql);
		new UpdateDB().UpDB1(TagSql);

	}

	/**
	 * 修改笔记
	 */

	private void upDary() {
		// Rewrites every column of the note row by TB_ID. Then each image and relation entry is
		// either inserted (isAddUp) or removed. When USERFLAG is false it is deleted outright;
		// when true it is marked with status '0' and kept. Images also get version '0', while
		// relations keep the entry's version.
		ManyInfo info = (ManyInfo) list.get(0);
		if (info.getInfo() != null) {
			BasicInfo infor = info.getInfo();

			String BasicSql = "update basic set " + "TB_CHINA = '"
					+ sqlText(infor.getChina()) + "', " + "TB_ENGLISH = '"
					+ sqlText(infor.getEnglish()) + "', " + "TB_YEAR = '"
					+ sqlText(infor.getYear()) + "', " + "TB_SCORE = '"
					+ sqlText(infor.getScroe()) + "', " + "TB_DESC = '"
					+ sqlText(infor.getDesc()) + "', " + "TB_TAG = '"
					+ sqlText(infor.getTag()) + "', " + "TB_ADRESS = '"
					+ sqlText(infor.getAdress()) + "', " + "TB_TIME = '"
					+ sqlText(infor.getTime()) + "', " + "TB_IMG = '"
					+ sqlText(infor.getImg()) + "', " + "TB_USER = '"
					+ sqlText(infor.getUser()) + "'," + "TB_VERSION = '"
					+ sqlText(infor.getVersion()) + "'," + "country_id = '"
					+ sqlText(infor.getCountryId()) + "'," + "country = '"
					+ sqlText(infor.getCountry()) + "'," + "city_id = '"
					+ sqlText(infor.getCityId()) + "'," + "city = '" + sqlText(infor.getCity())
					+ "'," + "grapes_kind = '" + sqlText(infor.getGrape()) + "',"
					+ "card_name = '" + sqlText(infor.getCardname()) + "',"
					+ "price = '" + sqlText(infor.getPrice()) + "' "
					+ "where TB_ID = '" + sqlText(infor.getId()) + "'";
			new UpdateDB().UpDB1(BasicSql);
		}

		if (info.getImgList() != null) {
			for (int i = 0; i < info.getImgList().size(); i++) {
				ImgInfo infor = info.getImgList().get(i);
				if (infor.isAddUp()) {
					in.setimg(infor.getBasic(), infor.getAccess(),
							infor.getNoteid(), infor.getVersion(),
							infor.getStatus(), infor.getNote_id());
				} else {
					if (!Constant.USERFLAG) {
						String[] deleteImg = new String[1];
						deleteImg[0] = "delete from img where TB_ID = '"
								+ infor.getId() + "'";
						new DeleteDB().Delete(deleteImg);
					} else {
						String UpImg = "update img set TB_STATUS = '0' , TB_VERSION = '0' where TB_ID = '"
								+ infor.getId() + "'";
						new UpdateDB().UpDB1(UpImg);
					}
				}
			}
		}
		if (info.getTagList() != null) {
			for (int i = 0; i < info.getTagList().size(); i++) {
				RelationInfo infor = info.getTagList().get(i);
				if (infor.isAddUp()) {
					in.setrelationship(infor.getBasic(), infor.getLable(),
							infor.getNoteid(), infor.getVersion(),
							infor.getStatus(), infor.getNote_id(),
							infor.getTag_id());
				} else {
					if (!Constant.USERFLAG) {
						String[] deleteRela = new String[1];
						deleteRela[0] = "delete from relationship where TB_ID = '"
								+ infor.getId() + "'";
						new DeleteDB().Delete(deleteRela);
					} else {
						String UpRelation = "update relationship set TB_STATUS = '0' , TB_VERSION = '"
								+ infor.getVersion()
								+ "'where TB_ID = '"
								+ infor.getId() + "'";
						new UpdateDB().UpDB1(UpRelation);
					}
				}
			}
		}
		// The updated note is appended first, then the first entry with the same id is removed.
		// Because the scan starts at index 0, an older copy is found before the new one, so the
		// update ends up at the end of the list. If there was no older copy, the new note itself
		// is removed and the list is unchanged. Every cached id must be non-null for equals.
		if (Constant.NOTELIST != null) {
			Constant.NOTELIST.add(info.getInfo());
			for (int i = 0; i < Constant.NOTELIST.size(); i++) {
				if (Constant.NOTELIST.get(i).getId().equals(info.getInfo().getId())) {
					Constant.NOTELIST.remove(i);
					break;
				}
			}
		}
		// NOTLISTHAND gets arg1 11 whether or not NOTELIST existed.
		if (Constant.NOTLISTHAND != null) {
			Message msg = new Message();
			msg.arg1 = 11;
			Constant.NOTLISTHAND.sendMessage(msg);
		}
		return;
	}

	/**
	 * Copies the "version" value stored by UserDB into the user row of Constant.USERID.
	 */
	private void UPVersion() {
		UserDB udb = new UserDB(Constant.CTX);
		String sql = "update user set "+"TB_VERSION = '"+udb.OUTDB("version")+"' where TB_ID = '"+ Constant.USERID+"'";
		new UpdateDB().UpDB1(sql);  
	}
	
	/**
	 * Marks the note, its listed images and its listed relations with status '0', whatever
	 * USERFLAG is. Images and relations also get version '0', while the note keeps its version.
	 */
	private void UPDELETEDary() {
		ManyInfo info = (ManyInfo) list.get(0);
		if (info.getInfo() != null) {
			BasicInfo infor = info.getInfo();
			String BasicSql = "update basic set "+"TB_STATUS = '0' where TB_ID = '"+infor.getId()+"'";
			new UpdateDB().UpDB1(BasicSql);
		}
		if (info.getImgList() != null) {
			for (int i = 0; i < info.getImgList().size(); i++) {
				ImgInfo infor = info.getImgList().get(i);
					String UpImg = "update img set "+"TB_STATUS = '0' , TB_VERSION = '0' "+"where TB_ID = '"+ infor.getId()+"'";
					new UpdateDB().UpDB1(UpImg);
			}
		}
		if (info.getTagList() != null) {
			for (int i = 0; i < info.getTagList().size(); i++) {
				RelationInfo infor = info.getTagList().get(i);
					String UpRelation = "update relationship set "+"TB_STATUS = '0' "+", TB_VERSION = '0' "+"where TB_ID = '"+infor.getId()+"'";
					new UpdateDB().UpDB1(UpRelation);
			}
		}
		
		// ESWINEHANDLER gets two messages in this order: arg1 4 with the BasicInfo, as deleteDary
		// sends, and then arg1 256 with the whole ManyInfo.
		if (Constant.ESWINEHANDLER != null) {
			Message msg = new Message();
			msg.arg1 = 4;
			msg.obj = info.getInfo();
			Constant.ESWINEHANDLER.sendMessage(msg);
		}
		if (Constant.ESWINEHANDLER != null) {
			Message msg = new Message();
			msg.arg1 = 256;
			msg.obj = info;
			Constant.ESWINEHANDLER.sendMessage(msg);
		}
		return;
	}
	
	/**
	 * Acts only when the note's Small is "0": the note row (by TB_ID) and its relationship and img
	 * rows (by TB_BASIC) are marked with status '0'. For any other Small it does nothing.
	 */
	private void delete_up_dary() {
		ManyInfo info = (ManyInfo) list.get(0);
		BasicInfo basicinfo = info.getInfo();
		if (basicinfo.getSmall().equals("0")) {
			String[] upDary = new String[3];
			upDary[0] = "update basic set "
					+ "TB_STATUS = '0' where TB_ID = '" + info.getInfo().getId()
					+ "'";
			upDary[1] = "update relationship set "
					+ "TB_STATUS = '0' where TB_BASIC = '" + info.getInfo().getId()
					+ "'";
			upDary[2] = "update img set "
					+ "TB_STATUS = '0' where TB_BASIC = '" + info.getInfo().getId()
					+ "'";
			for (int i = 0; i < upDary.length; i++) {
				new UpdateDB().UpDB1(upDary[i]);
			}
			return;
		}
	}
	

	/**
	 * 删除笔记
	 */
	private void deleteDary() {
		// Removal happens only when the note's status is "0". If USERFLAG is false, the rows and
		// image files are deleted. If it is true, the rows are kept and marked with status '0'.
		// ESWINEHANDLER gets arg1 4 whenever the note is present, even when no branch ran.
		ManyInfo info = (ManyInfo) list.get(0);
		if (info.getInfo() != null) {
			if (!Constant.USERFLAG && info.getInfo().getStatus().equals("0")) {
				if (info.getInfo().getId() != null) {

					// The note row, its relationships and its images are removed in one DeleteDB
					// call, all keyed by the local TB_ID.
					String[] deleteDary = new String[3];
					deleteDary[0] = "delete from basic where TB_ID = '"
							+ info.getInfo().getId() + "'";
					deleteDary[1] = "delete from relationship where TB_BASIC = '"
							+ info.getInfo().getId() + "'";
					deleteDary[2] = "delete from img where TB_BASIC = '"
							+ info.getInfo().getId() + "'";
					new DeleteDB().Delete(deleteDary);
				}
				// Each image access name exists as three files under big/, img/ and small/, so all
				// three are deleted; File.delete simply returns false for a missing file.
				if (info.getImgList() != null) {
					for (int i = 0; i < info.getImgList().size(); i++) {
						File brg = new File(Constant.IMGPATH + "big/"
								+ info.getImgList().get(i).getAccess());
						brg.delete();
						File img = new File(Constant.IMGPATH + "img/"
								+ info.getImgList().get(i).getAccess());
						img.delete();
						File small = new File(Constant.IMGPATH + "small/"
								+ info.getImgList().get(i).getAccess());
						small.delete();

					}
				}
			} else if (Constant.USERFLAG
					&& info.getInfo().getStatus().equals("0")) {
				if (info.getInfo().getId() != null) {
					// Small "0" or "-1" means the note is found by its local id. Any other Small
					// is used as the key instead, through basic.TB_SMALL and TB_NOTE_ID in the
					// other tables, and the note's version is written with the status.
					if (info.getInfo().getSmall().equals("0") || info.getInfo().getSmall().equals("-1")) {
						String[] upDary = new String[3];
						upDary[0] = "update basic set "
								+ "TB_STATUS = '0' where TB_ID = '" + info.getInfo().getId()
								+ "'";
						upDary[1] = "update relationship set "
								+ "TB_STATUS = '0' where TB_BASIC = '" + info.getInfo().getId()
								+ "'";
						upDary[2] = "update img set "
								+ "TB_STATUS = '0' where TB_BASIC = '" + info.getInfo().getId()
								+ "'";
						for (int i = 0; i < upDary.length; i++) {
							new UpdateDB().UpDB1(upDary[i]);
						}
					} else {
						String[] upDary = new String[3];
						upDary[0] = "update basic set "
								+ "TB_STATUS = '0' , TB_VERSION = '"
								+ info.getInfo().getVersion()
								+ "' where TB_SMALL = '" + info.getInfo().getSmall() + "'";
						upDary[1] = "update relationship set "
								+ "TB_STATUS = '0' , TB_VERSION = '"
								+ info.getInfo().getVersion()
								+ "' where TB_NOTE_ID = '" + info.getInfo().getSmall() + "'";
						upDary[2] = "update img set "
								+ "TB_STATUS = '0' , TB_VERSION = '"
								+ info.getInfo().getVersion()
								+ "' where TB_NOTE_ID = '" + info.getInfo().getSmall() + "'";
						for (int i = 0; i < upDary.length; i++) {
							new UpdateDB().UpDB1(upDary[i]);
						}
					}
				}
			}
			if (Constant.ESWINEHANDLER != null) {
				Log.d("DELETE", "刷新界面，并进行联网删除操作");
				Message msg = new Message();
				msg.arg1 = 4;
				msg.obj = info.getInfo();
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
		}
	}

	/**
	 * 查询笔记
	 */

	private void selectDary() {
		// Loads the live notes of USERID when a user is bound, or of user '-1' otherwise, and
		// replaces Constant.NOTELIST with the result, which may be null. The arg1 2 message
		// carries no object.
		List<BasicInfo> relist = new ArrayList<BasicInfo>();
		if (Constant.USERFLAG) {
			String sql = "select * from basic where TB_USER = '" + Constant.USERID
					+ "' and TB_STATUS > 0";
			relist = new Select_DB().getWBasic(sql);
		} else {
			String sql = " select * from basic where TB_USER = '-1' and TB_STATUS > 0 ";
			relist = new Select_DB().getWBasic(sql);
		}
		Constant.NOTELIST = relist;

		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 2;
			hand.sendMessage(msg);
		}
	}

	/**
	 * 查询用户信息
	 */

	private void selectUser() {
		// Only rows with TB_BANG '1' are loaded, and the first of them sets USERFLAG, USERMID,
		// USERID and USERNAME. USERFLAG is never set back to false here, so after an earlier bind
		// USERID is not reset to "-1". A null result leaves all session fields as they were.
		String sql = "select TB_NAME,TB_PASSWORD,TB_ID,TB_UID,TB_BANG from user where TB_BANG = '1' ";
		List<UserInfo> userList = new Select_DB().getUser(sql);
		if (userList != null) {
			Constant.USERLIST = userList;
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).getBang().trim().equals("1")) {
					Constant.USERFLAG = true;
					Constant.USERMID = userList.get(i).getUid();
					Constant.USERID = userList.get(i).getId();
					Constant.USERNAME = userList.get(i).getName();
					break;
				}
			}
			// With no bound row, USERID becomes "-1", the owner value used by selectDary and UPWDB
			// for notes without an account.
			if (!Constant.USERFLAG) {
				Constant.USERID = "-1";
			}
		}

		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 1;
			hand.sendMessage(msg);
		}
	}
	/**
	 * Like selectUser, but USERLIST receives every user row and there is no "-1" fallback. The
	 * sync methods read USERLIST.get(0), so the row order of this query decides whose notes they
	 * compare.
	 */
	private void selectWUser() {
		String sql = "select TB_NAME,TB_PASSWORD,TB_ID,TB_UID,TB_BANG from user ";
		List<UserInfo> userList = new Select_DB().getUser(sql);
		if (userList != null) {
			Constant.USERLIST = userList;
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).getBang().trim().equals("1")) {
					Constant.USERFLAG = true;
					Constant.USERMID = userList.get(i).getUid();
					Constant.USERID = userList.get(i).getId();
					Constant.USERNAME = userList.get(i).getName();
					break;
				}
			}
		}

		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 1;
			hand.sendMessage(msg);
		}
	}

	/**
	 * 查询细节详情
	 */
	private void selectDetails() {
		// Both result fields are cleared before the queries run, so a reader never sees the
		// previous note's tags or images while these queries are in progress.
		Constant.UPTAG = null;
		Constant.UPIMG = null;
		BasicInfo infor = (BasicInfo) list.get(0);
		// null, "", "null" and "0" all become "-1". sqlText turns a null into "null", which is why
		// that text is also checked. A note without a Small value is then matched by TB_BASIC
		// alone, unless a row stores '-1' in TB_NOTE_ID.
		if (infor.getSmall() == null) {
			infor.setSmall("-1");
		}
		if (infor.getSmall() != null) {
			if (infor.getSmall().equals("")) {
				infor.setSmall("-1");
			}
			if (infor.getSmall().equals("null")) {
				infor.setSmall("-1");
			}
			if (infor.getSmall().equals("0")) {
				infor.setSmall("-1");
			}
		}

		// 查询笔记的标签
		String sql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship,label where relationship.TB_LABLE = label.TB_ID and ((relationship.TB_BASIC = '"
				+ infor.getId()
				+ "') or relationship.TB_NOTE_ID = '"
				+ infor.getSmall()
				
				+"') and label.TB_STATUS > 0 and relationship.TB_STATUS > 0"
				;
		// The OR sits inside the parentheses, so a relation matches by note id or by Small; the
		// label and the relation must both be live either way.
		Constant.UPTAG = new Select_DB().getRelation(sql);

		// 查询笔记的图片
		String imgsql = "select TB_BASIC,TB_ACCESS,TB_NOTEID,TB_ID ,TB_STATUS, TB_VERSION from img where (TB_BASIC = '"+ infor.getId()+"' and TB_STATUS > 0) or (TB_NOTE_ID = '" + infor.getSmall()+ "' and TB_STATUS > 0)";
		Constant.UPIMG = new Select_DB().getImg(imgsql);

		// The receiver reads Constant.UPTAG and Constant.UPIMG after arg1 20.
		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 20;
			hand.sendMessage(msg);
		}

	}

	/**
	 * 搜索笔记
	 */
	private void searchDary() {
		// Searches notes of every user, without a TB_USER filter. A note is found when its
		// TB_CHINA, TB_YEAR or TB_ENGLISH starts with the text, and results are newest first. They
		// go to Constant.SEARCHLIST, signalled with arg1 0.
		String Content = (String) list.get(0);
		List<BasicInfo> Wlist;
		String sql = "select * from basic where TB_STATUS > 0 and (TB_CHINA like '" + sqlText(Content) + "%'" + " or TB_YEAR like '" + sqlText(Content) + "%' or TB_ENGLISH like '" + sqlText(Content) + "%')" + " order by tb_time desc";
		Wlist = new Select_DB().getWBasic(sql);

		Constant.SEARCHLIST = Wlist;
		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 0;
			hand.sendMessage(msg);
		}

	}

	/**
	 * 选择四张表最高的版本号
	 */

	private void selectVersion() {
		// The four queries run in the order basic, label, relationship, img, and that is the order
		// the receiver reads from the version array sent with arg1 1.
		String sql[] = new String[4];
		sql[0] = "select TB_VERSION from basic order By TB_VERSION desc limit(1)";
		sql[1] = "select TB_VERSION from label order By TB_VERSION desc limit(1)";
		sql[2] = "select TB_VERSION from relationship order By TB_VERSION desc limit(1)";
		sql[3] = "select TB_VERSION from img order By TB_VERSION desc limit(1)";
		String version[] = new Select_DB().getVersion(sql);
		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = version;
			hand.sendMessage(msg);
		}

	}

	/**
	 * 查询满足条件的标签下的笔记
	 */

	private void selectClassDary() {
		// Needs the label id at index 0 and its tag id at index 1; with fewer than two items, arg1
		// 7 is sent at once.
		if (list.size() < 2) {
			if (hand != null) {
				Message msg = new Message();
				msg.arg1 = 7;
				hand.sendMessage(msg);
			}
		} else {
			String ID = (String) list.get(0);
			String TagID = (String) list.get(1);
			List<BasicInfo> relist = new ArrayList<BasicInfo>();
			// The first query finds notes with tb_small '0' that are attached to the label by
			// TB_LABLE. The second finds notes with a positive TB_SMALL that match relations by
			// TB_NOTE_ID and carry the given tag id. The second result is appended after the
			// first.
			String sql = "select basic.* from basic,relationship where basic.TB_ID = relationship.TB_BASIC and ((relationship.TB_LABLE = '"
					+ ID
					+ "') and basic.tb_small = '0' ) and basic.TB_STATUS > 0 and relationship.TB_STATUS > 0 order By basic.TB_TIME desc";
			relist = new Select_DB().getWBasic(sql);
			Constant.CLASSLIST = relist;
			String sql1 = "select basic.* from basic,relationship where  basic.TB_SMALL = relationship.TB_NOTE_ID and basic.TB_SMALL > 0 and relationship.TB_NOTE_ID > 0  and relationship.TB_TAG_ID = '"
					+ TagID
					+ "' and basic.TB_STATUS > 0 and relationship.TB_STATUS > 0 order By basic.TB_TIME desc";
			relist = new Select_DB().getWBasic(sql1);
			// If the first query returned null and the second returned 3 rows, CLASSLIST becomes
			// the second list and arg1 6 is sent. arg1 7 is sent only when both are null.
			if (relist != null && Constant.CLASSLIST != null) {
				for (int i = 0; i < relist.size(); i++) {
					Constant.CLASSLIST.add(relist.get(i));
				}
			} else if (relist != null && Constant.CLASSLIST == null) {
				Constant.CLASSLIST = relist;
			}

			if (hand != null) {
				if (Constant.CLASSLIST != null) {
					Message msg = new Message();
					msg.arg1 = 6;
					hand.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.arg1 = 7;
					hand.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 定位到哪张笔记的哪个标签
	 */
	private void deletclassinfo() {
		// Looks up the relationship TB_NOTEID, label TB_NOTEID and note TB_SMALL for every note
		// linked to the given label, directly or through the tag id. The rows are stored in
		// Constant.DCRELATION and signalled with arg1 0.
		String id = (String) list.get(0);
		List<DeletClassInfo> relist = new ArrayList<DeletClassInfo>();
		String sql = "select relationship.TB_NOTEID,label.TB_NOTEID,basic.TB_SMALL from relationship,label,basic where relationship.TB_BASIC = basic.TB_ID and (relationship.TB_LABLE = label.TB_ID or label.TB_NOTEID = relationship.TB_TAG_ID)  and label.TB_ID = '"
				+ id + "'";
		relist = new Select_DB().getDeletClass(sql);
		Constant.DCRELATION = relist;
		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 0;
			hand.sendMessage(msg);
		}

	}

	/**
	 * 根据用户选择的大图片索引值取出图片地址并发送
	 */
	private void selectBit() {
		// Expects the note id and two numeric strings. Integer.valueOf throws
		// NumberFormatException on non-numeric text, which ends the thread before any message is
		// sent. The Bundle keys match those of getFwqImg, so one receiver can handle both.
		String id = (String) list.get(0);
		String Mum = (String) list.get(1);
		String Child = (String) list.get(2);
		String sql = "select TB_ACCESS from img where ( TB_NOTE_ID = '" + id
				+ "') or (TB_BASIC = '" + id + "') limit(1) ";
		String Adress = new Select_DB().getSImg(sql);

		Bundle bund = new Bundle();
		bund.putString("Adress", Adress);
		bund.putInt("Mum", Integer.valueOf(Mum));
		bund.putInt("Child", Integer.valueOf(Child));
		if (hand != null) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.setData(bund);
			hand.sendMessage(msg);
		}
	}

	/**
	 * Applies the flags that DownDB assigned. When UPFlag is true, the basic, tag, relation and
	 * image lists are processed in that order and arg1 253 is sent. When UPFlag is false, DOWNFLAG
	 * is set and arg1 250 is sent instead, but only if ESWINEHANDLER exists.
	 */
	private void DownUPDB() {
		if (Constant.UPFlag) {

			if (Constant.FWQBASIC != null) {
				for (int i = 0; i < Constant.FWQBASIC.size(); i++) {
					Log.d("FWQ",
							"Constant.FWQBASIC.get(i).getFlag():"
									+ Constant.FWQBASIC.get(i).getFlag()
									+ " i: " + i);
					// Note
					if (Constant.FWQBASIC.get(i).getFlag() == 0) {
						// A note with flag 0 is inserted under the current user. Flag 1 overwrites
						// the local row that has the same TB_SMALL and resets TB_IMG to '0'. Flag
						// 2 deletes by TB_SMALL. Flag -1 matches no branch and is skipped.
						Constant.FWQBASIC.get(i).setUser(Constant.USERID);
						in.setbasic(Constant.FWQBASIC.get(i));
					}
					// 是否合并
					else if (Constant.FWQBASIC.get(i).getFlag() == 1) {
						String sql = "update basic set TB_CHINA = '"
								+ sqlText(Constant.FWQBASIC.get(i).getChina())
								+ "',TB_ENGLISH = '"
								+ sqlText(Constant.FWQBASIC.get(i).getEnglish())
								+ "',TB_YEAR = '"
								+ sqlText(Constant.FWQBASIC.get(i).getYear())
								+ "',TB_SCORE = '"
								+ sqlText(Constant.FWQBASIC.get(i).getScroe())
								+ "',TB_DESC = '"
								+ sqlText(Constant.FWQBASIC.get(i).getDesc())
								+ "',TB_ADRESS = '"
								+ sqlText(Constant.FWQBASIC.get(i).getAdress())
								+ "',TB_TIME = '"
								+ sqlText(Constant.FWQBASIC.get(i).getTime())
								+ "',TB_SMALL = '"
								+ sqlText(Constant.FWQBASIC.get(i).getSmall())
								+ "',TB_IMG = '0',TB_USER = '"
								+ sqlText(Constant.USERLIST.get(0).getId())
								+ "',TB_VERSION = '"
								+ sqlText(Constant.FWQBASIC.get(i).getVersion())
								+ "',TB_STATUS = '"
								+ sqlText(Constant.FWQBASIC.get(i).getStatus())
								+"', country_id = '"+ sqlText(Constant.FWQBASIC.get(i).getCountryId()) +"',country = '"+  sqlText(Constant.FWQBASIC.get(i).getCountry())+"',city_id = '"+sqlText(Constant.FWQBASIC.get(i).getCityId())+"',city = '"+sqlText(Constant.FWQBASIC.get(i).getCity())+"',grapes_kind = '"+sqlText(Constant.FWQBASIC.get(i).getGrape())+"',card_name = '"+sqlText(Constant.FWQBASIC.get(i).getCardname())+"',price = '"+sqlText(Constant.FWQBASIC.get(i).getPrice())
								+ "' where TB_SMALL = '"
								+ sqlText(Constant.FWQBASIC.get(i).getSmall()) + "' ";
						new UpdateDB().UpDB1(sql);
					}
					// 是否删除
					else if (Constant.FWQBASIC.get(i).getFlag() == 2) {
						String[] sql = new String[1];
						sql[0] = "delete from basic where TB_SMALL = '"
								+ sqlText(Constant.FWQBASIC.get(i).getSmall()) + "'";
						new DeleteDB().Delete(sql);
					}
				}
			}
			// Tag
			if (Constant.FWQTAG != null) {
				for (int i = 0; i < Constant.FWQTAG.size(); i++) {
					// 是否添加
					if (Constant.FWQTAG.get(i).getFlag() == 0) {
						// Constant.API_TIME is set just before each insert, so while setlabel runs
						// it holds the version of the tag being inserted.
						Constant.API_TIME = Constant.FWQTAG.get(i).getVersion();
						in.setlabel(Constant.FWQTAG.get(i).getValue(),
								Constant.FWQTAG.get(i).getTime(),
								Constant.FWQTAG.get(i).getTag_id(),
								Constant.FWQTAG.get(i).getUser(),
								Constant.FWQTAG.get(i).getStatus(), true);
					}
					// 是否合并
					else if (Constant.FWQTAG.get(i).getFlag() == 1) {
						String sql = "update label set TB_VALUE = '"
								+ sqlText(Constant.FWQTAG.get(i).getValue())
								+ "',TB_VERSION = '"
								+ sqlText(Constant.FWQTAG.get(i).getVersion())
								+ "',TB_TIME = '"
								+ sqlText(Constant.FWQTAG.get(i).getTime())
								+ "',TB_STATUS = '"
								+ sqlText(Constant.FWQTAG.get(i).getStatus())
								+ "' where TB_NOTEID = '"
								+ sqlText(Constant.FWQTAG.get(i).getTag_id()) + "'";
						new UpdateDB().UpDB1(sql);
					}
					// 是否删除
					else if (Constant.FWQTAG.get(i).getFlag() == 2) {
						String[] sql = new String[1];
						sql[0] = "delete from label where TB_NOTEID = '"
								+ sqlText(Constant.FWQTAG.get(i).getTag_id()) + "'";
						new DeleteDB().Delete(sql);
					}
				}
			}
			// Re
			if (Constant.FWQRE != null) {

				for (int i = 0; i < Constant.FWQRE.size(); i++) {
					// 是否添加 (取到 note_id 和 标签 的 tag_id)
					if (Constant.FWQRE.get(i).getFlag() == 0) {
						String note_id = Constant.FWQRE.get(i).getNote_id();
						String tag_id = Constant.FWQRE.get(i).getTag_id();
						String basicid = new Select_DB()
								.getbasic("select basic.TB_ID from basic where basic.TB_SMALL = '"
										+ sqlText(note_id) + "'");
						String tableid = new Select_DB()
								.getlable("select label.TB_ID from label where label.TB_NOTEID = '"
										+ sqlText(tag_id) + "'");
						if (basicid == null) {
							basicid = "0";
						}
						if (tableid == null) {
							tableid = "0";
						}
						in.setrelationship(basicid, tableid,
								Constant.FWQRE.get(i).getNoteid(),
								Constant.FWQRE.get(i).getVersion(),
								Constant.FWQRE.get(i).getStatus(), note_id,
								tag_id);
					}
					// 是否合并
					else if (Constant.FWQRE.get(i).getFlag() == 1) {
						// A merged relation is found by TB_NOTEID and has all its link columns
						// overwritten with the incoming values.
						String sql = "update relationship set TB_LABLE = '"
								+ sqlText(Constant.FWQRE.get(i).getLable())
								+ "',TB_BASIC = '"
								+ sqlText(Constant.FWQRE.get(i).getBasic())
								+ "',TB_NOTEID = '"
								+ sqlText(Constant.FWQRE.get(i).getNoteid())
								+ "',TB_NOTE_ID = '"
								+ sqlText(Constant.FWQRE.get(i).getNote_id())
								+ "',TB_TAG_ID = '"
								+ sqlText(Constant.FWQRE.get(i).getTag_id())
								+ "',TB_VERSION = '"
								+ sqlText(Constant.FWQRE.get(i).getVersion())
								+ "',TB_STATUS = '"
								+ sqlText(Constant.FWQRE.get(i).getStatus())
								+ "' where TB_NOTEID = '"
								+ sqlText(Constant.FWQRE.get(i).getNoteid()) + "'";
						new UpdateDB().UpDB1(sql);
					}
					// 是否删除
					else if (Constant.FWQRE.get(i).getFlag() == 2) {
						String[] sql = new String[1];
						sql[0] = "delete from relationship where TB_NOTEID = '"
								+ sqlText(Constant.FWQRE.get(i).getNoteid()) + "'";
						new DeleteDB().Delete(sql);
					}

				}
			}
			// Img
			if (Constant.FWQIMG != null) {

				for (int i = 0; i < Constant.FWQIMG.size(); i++) {
					// 是否添加
					if (Constant.FWQIMG.get(i).getFlag() == 0) {
						// 根据名称去临时文件下取图片
						String ImgPath = Constant.IMGPATH + "TempImg/"
								+ Constant.FWQIMG.get(i).getAccess();
						Bitmap tempBit = BitmapFactory.decodeFile(ImgPath, null);
						// 存大图片
						try {
							setBit(tempBit, Constant.IMGPATH + "big/"
									+ Constant.FWQIMG.get(i).getAccess());
						} catch (IOException e) {
							e.printStackTrace();
						}

						// 存中图片
						Bitmap newBit = new CutMap().getBitMap(tempBit);
						try {
							setBit(newBit, Constant.IMGPATH + "img/"
									+ Constant.FWQIMG.get(i).getAccess());
						} catch (IOException e) {
							e.printStackTrace();
						}

						// 存小图片
						newBit = new CompressionBitmap().getIcon(tempBit);
						try {
							setBit(newBit, Constant.IMGPATH + "small/"
									+ Constant.FWQIMG.get(i).getAccess());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// newBit holds the icon at this point, so the icon and the source bitmap
						// are recycled before gc; only after that is the img row inserted, with
						// basic id "0".
						if (newBit != null) {
							newBit.recycle();
						}
						if (tempBit != null) {
							tempBit.recycle();
						}
						System.gc();

						in.setimg("0", Constant.FWQIMG.get(i).getAccess(),
								Constant.FWQIMG.get(i).getNoteid(), Constant.FWQIMG.get(i).getVersion(), Constant.FWQIMG.get(i).getStatus(), Constant.FWQIMG.get(i).getNote_id());

					}
					// 是否删除
					else if (Constant.FWQIMG.get(i).getFlag() == 2) {
						// A deleted image loses its row by TB_NOTEID, and its access name is
						// removed from all three size folders.
						String[] sql = new String[1];
						sql[0] = "delete from img where TB_NOTEID = '"
								+ sqlText(Constant.FWQIMG.get(i).getNoteid()) + "'";
						new DeleteDB().Delete(sql);

						// 同一个access对应三个路径下的图片
						File brg = new File(Constant.IMGPATH + "big/"
								+ Constant.FWQIMG.get(i).getAccess());
						brg.delete();
						File img = new File(Constant.IMGPATH + "img/"
								+ Constant.FWQIMG.get(i).getAccess());
						img.delete();
						File small = new File(Constant.IMGPATH + "small/"
								+ Constant.FWQIMG.get(i).getAccess());
						small.delete();
					}
				}
			}
			if (Constant.ESWINEHANDLER != null) {
				Log.d("FWQ", "发送成功消息");
				Message msg = new Message();
				msg.arg1 = 253;
				Constant.ESWINEHANDLER.sendMessage(msg);
			}
		} else {
			if (!Constant.UPFlag) {

				if (Constant.ESWINEHANDLER != null) {
					Constant.DOWNFLAG = true;
					Message msg = new Message();
					msg.arg1 = 250;
					Constant.ESWINEHANDLER.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * The four passes only read local rows and set flags; nothing is written until DownUPDB runs.
	 * arg1 255 tells the receiver that classification is done.
	 */
	private void DownDB() {
		DownBasic();
		DowTag();
		DownRelation();
		DownImg();
		if (Constant.ESWINEHANDLER != null) {
			Message msg = new Message();
			msg.arg1 = 255;
			Constant.ESWINEHANDLER.sendMessage(msg);
		}

	}

	// Note表
	private void DownBasic() {
		// Entries are matched by Small and compared by time. Unmatched entries stay at 0 (insert).
		// For status "1", local time 100 and incoming 200 give 1 (merge), while local 200 gives
		// -1. For status "0", an incoming time later than the local one gives 2 (delete),
		// otherwise -1. If USERLIST or the local query is null, the flags keep their earlier
		// values.
		List<BasicInfo> BasicList = null;
		if (Constant.USERLIST != null) {
			String sql = "select * from basic where TB_USER = '"
					+ Constant.USERLIST.get(0).getId()
					+ "' order By TB_TIME desc";
			BasicList = new Select_DB().getWBasic(sql);

		}
		if (Constant.FWQBASIC != null && BasicList != null) {
			for (int i = 0; i < Constant.FWQBASIC.size(); i++) {
				String NoteId = Constant.FWQBASIC.get(i).getSmall();
				Constant.FWQBASIC.get(i).setFlag(0);
				// 本地版本对比获取标识
				for (int j = 0; j < BasicList.size(); j++) {
					if (BasicList.get(j).getSmall().equals(NoteId)) {
						// 判断笔记的状态 是否被服务器删除 或者 需要合并
						if (Constant.FWQBASIC.get(i).getStatus().equals("1")) {
							// 比较本地和服务器的笔记时间
							if (Long.valueOf(BasicList.get(j).getTime()) >= Long.valueOf(Constant.FWQBASIC.get(i).getTime())) {
								Constant.FWQBASIC.get(i).setFlag(-1);
							}
							 else if(Long.valueOf(BasicList.get(j).getTime()) < Long.valueOf(Constant.FWQBASIC.get(i).getTime())) {
								Constant.FWQBASIC.get(i).setFlag(1);
							}
						} else if (Constant.FWQBASIC.get(i).getStatus().equals("0")) {
							//服务器的时间更新才删除
							if(Long.valueOf(BasicList.get(j).getTime()) < Long.valueOf(Constant.FWQBASIC.get(i).getTime())){
								Constant.FWQBASIC.get(i).setFlag(2);
							}else{
								Constant.FWQBASIC.get(i).setFlag(-1);
							}
						}
					}
				}
			}
		}
	}

	// 关联表
	private void DownRelation() {
		// If there are no local rows, every entry whose status is not "0" becomes 0, and status
		// "0" entries keep their earlier flags. Otherwise unmatched entries get 0 and matches by
		// Noteid are compared by version: status "1" gives -1 when the local version is equal or
		// higher, else 1, and status "0" gives 2 at any version. USERLIST must hold at least one
		// user.
		if (Constant.FWQRE != null) {
			List<RelationInfo> Relist;
			String sql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship , basic where basic.TB_USER = '"
					+ Constant.USERLIST.get(0).getId()
					+ "' order by basic.TB_TIME desc";
			Relist = new Select_DB().getRelation(sql);
			if (Relist == null && Constant.FWQRE != null) {
				for (int i = 0; i < Constant.FWQRE.size(); i++) {
					if (!Constant.FWQRE.get(i).getStatus().equals("0")) {
						Constant.FWQRE.get(i).setFlag(0);
					}
				}
				return;
			} else if (Relist != null && Constant.FWQRE != null) {
				for (int i = 0; i < Constant.FWQRE.size(); i++) {
					String ReId = Constant.FWQRE.get(i).getNoteid();
					Constant.FWQRE.get(i).setFlag(0);
					for (int j = 0; j < Relist.size(); j++) {
						// 本地和服务器的同一条数据对比
						if (Relist.get(j).getNoteid().equals(ReId)) {
							// 判断是否一样
							if (Constant.FWQRE.get(i).getStatus().equals("1")) {
								// 版本号对比
								if (Long.valueOf(Relist.get(j).getVersion()) >= Long.valueOf(Constant.FWQRE.get(i).getVersion())) {
									Constant.FWQRE.get(i).setFlag(-1);
									// O (不需要操作)
								} else {
									if(Long.valueOf(Relist.get(j).getVersion()) < Long.valueOf(Constant.FWQRE.get(i).getVersion())){
										Constant.FWQRE.get(i).setFlag(1);
									}
									// 1 （需要合并）
								}
							} else if (Constant.FWQRE.get(i).getStatus().equals("0")) {
								Constant.FWQRE.get(i).setFlag(2);
								// 2（需要删除）
							}
						}
					}
				}
			}
		}
	}

	// 图片
	private void DownImg() {
		// With no local images, every entry becomes 0. Otherwise each entry starts at 0, and the
		// first local image with the same Noteid decides the flag: -1 when the incoming status is
		// "1", 2 when it is "0".
		if (Constant.FWQIMG != null) {
			List<ImgInfo> ImgList;
			String sql = "select img.TB_BASIC,img.TB_ACCESS,img.TB_NOTEID,img.TB_ID,img.TB_NOTE_ID,img.TB_VERSION,img.TB_STATUS from img , basic where basic.tb_user = '"+ Constant.USERLIST.get(0).getId()+"' and basic.tb_id = img.tb_basic order by img.TB_VERSION desc";
			ImgList = new Select_DB().getImg1(sql);
			// 本地无数据 服务器有数据 全都添加
			if (ImgList == null && Constant.FWQIMG != null) {
				for (int i = 0; i < Constant.FWQIMG.size(); i++) {
					Constant.FWQIMG.get(i).setFlag(0);
				}
				//本地有数据 服务器有数据
			} else if (Constant.FWQIMG != null&& ImgList != null) {
				for (int i = 0; i < Constant.FWQIMG.size(); i++) {
					String ImgId = Constant.FWQIMG.get(i).getNoteid();
					Constant.FWQIMG.get(i).setFlag(0);
					for (int j = 0; j < ImgList.size(); j++) {
						//服务器和本地都有的有NOTEID匹配的数据
						if (ImgList.get(j).getNoteid().equals(ImgId)) {
							if (Constant.FWQIMG.get(i).getStatus().equals("1")) {
								//服务器存在的 无需请求
								Constant.FWQIMG.get(i).setFlag(-1);
								break;
							}else if (ImgList.get(j).getNoteid() != null
									&& ImgId != null
									&& Constant.FWQIMG.get(i).getStatus() != null
									&& ImgList.get(j).getNoteid().equals(ImgId)
									&& Constant.FWQIMG.get(i).getStatus()
									.equals("0")) {
								//本地有，而服务器被删除的
								Constant.FWQIMG.get(i).setFlag(2);
								break;
							}
						} 
					}
				}
			}

		}
	}

	
	//Tag
	private void DowTag() {
		// 从数据库查询全部有效的tag
		String sql = "select * from label where TB_STATUS > 0 order By TB_TIME desc";
		// Compares against live labels of every user, matched by Tag_id and compared by version.
		// Example: local version 5, incoming 7 and status "0" give 2; with status "1" they give 1;
		// a local version of 7 or more gives -1 for either status. Unmatched entries get 0.
		List<TagInfo> Taglist = new Select_DB().getTag(sql);
		// 本地无数据 服务器有数据 全都添加
		if (Constant.FWQTAG != null && Taglist == null) {
			for (int i = 0; i < Constant.FWQTAG.size(); i++) {
				Constant.FWQTAG.get(i).setFlag(0);
			}
		}

		if (Constant.FWQTAG != null && Taglist != null) {
			for (int i = 0; i < Constant.FWQTAG.size(); i++) {
				String TagId = Constant.FWQTAG.get(i).getTag_id();
				Constant.FWQTAG.get(i).setFlag(0);
				for (int j = 0; j < Taglist.size(); j++) {
					// 本地服务器同时有此Tag
					if (Taglist.get(j).getTag_id().equals(TagId)) {
						//服务器是不是存在
						if (Constant.FWQTAG.get(i).getStatus().equals("1")) {
							if (Long.valueOf(Taglist.get(j).getVersion()) >= Long.valueOf(Constant.FWQTAG.get(i).getVersion())) {
								//本地存在无需操作
								Constant.FWQTAG.get(i).setFlag(-1);
							} else {
								Constant.FWQTAG.get(i).setFlag(1);
							}
						} else if (Constant.FWQTAG.get(i).getStatus().equals("0")) {
							if (Long.valueOf(Taglist.get(j).getVersion()) >= Long.valueOf(Constant.FWQTAG.get(i).getVersion())) {
								Constant.FWQTAG.get(i).setFlag(-1);
							} else {
								Constant.FWQTAG.get(i).setFlag(2);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Downloads every flag-0 image into TempImg/, where the flag-0 branch of DownUPDB reads it.
	 * The first failed download sets UPFlag to false and returns, leaving later images
	 * undownloaded, so a later DownUPDB sends arg1 250 instead of applying changes.
	 */
	private void DownBit() {
		if (Constant.FWQIMG != null) {
			for (int i = 0; i < Constant.FWQIMG.size(); i++) {
				String ImgUrl = Constant.FWQIMG.get(i).getImgurl().trim();
				String ImgName = Constant.FWQIMG.get(i).getAccess();
				Log.d(Tag, "ImgUrl:" + ImgUrl);
				// 当前的图片无标识
				if (Constant.FWQIMG.get(i).getFlag() == 0) {
					Bitmap dwnbitmap = downland(ImgUrl);
					if (dwnbitmap == null) {//单个图片下载出错
						Constant.UPFlag = false;
						return;
					}
					String ImgPath = Constant.IMGPATH + "TempImg/" + ImgName;
					Log.d(Tag, "ImgPath:" + ImgPath);
					try {
						setBit(dwnbitmap, ImgPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dwnbitmap.recycle();
				}
			}
		}
	}

	/**
	 * 下载图片
	 */
	private Bitmap downland(String imgUrl) {
		// Connect and read timeouts are 300000 ms, five minutes each. Any exception gives null.
		// decodeStream also returns null for data it cannot decode, and DownBit treats that the
		// same as a failed download.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			URLConnection http = url.openConnection();
			http.setConnectTimeout(300000);
			http.setReadTimeout(300000);
			http.connect();
			InputStream is = http.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Uses a 5-second connect timeout and returns the body stream only for HTTP 200, otherwise
	 * null. The caller must close the returned stream.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	// 根据地址存储图片
	private void setBit(Bitmap bit, String path) throws IOException {
		// createNewFile is true only when the file did not exist yet, so an existing file is never
		// overwritten: a second save of the same access name to big/ does nothing. The parent
		// folder must already exist, or IOException is thrown. The image is written as JPEG at
		// quality 100.
		File file = new File(path);
		if (file.createNewFile()) {
			if (bit != null) {
				FileOutputStream fOut = new FileOutputStream(file);
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
			}
		}
	}

	// 将值写入单引号括起的SQL文字时转义其中的单引号
	private static String sqlText(Object value) {
		// String.valueOf turns a null value into the text "null", so null fields are stored as
		// that four-letter word rather than as SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	// 数据处理分类
	private void Upbasic() {
		// The order matters: getBT fills BBasicList and UBBasicList, getImg builds BList and
		// UBList from them, and getRelation then adds relations to each entry. The SelectInfo goes
		// out with arg1 100, and hand must be non-null.
		SelectInfo SInfor = new SelectInfo();
		// 获取 BBasicList && UBBasicList
		getBT();
		// 获取对应的图片结构
		getImg();
		// 得到对应的标签结构
		getRelation();
		SInfor.setBList(BList);
		SInfor.setUBList(UBList);
		SInfor.setWList(WList);
		SInfor.setWTagList(WTagList);
		SInfor.setUpdateTagList(updateTagList);
		Message msg = new Message();
		msg.arg1 = 100;
		msg.obj = SInfor;
		hand.sendMessage(msg);
	}

	/**
	 * Each FWQBASIC entry is matched by Small against this user's local notes with tb_small > 0.
	 * The local copy is kept only when its version is higher; for example, local 12 against
	 * incoming 10 is kept. The matched local row is then removed and the inner loop breaks, so the
	 * index shift from remove never skips an element and each local row is compared at most once.
	 */
	private void getBT() {
		String Bsql = "select * from basic where TB_VERSION > 0 and TB_USER = '"
				+ Constant.USERID + "' and tb_small = '0' order By TB_TIME desc";
		String UBsql = "select * from basic where TB_USER = '" + Constant.USERID
				+ "' and tb_small > 0 order By TB_TIME desc";
			//查询log_id到数组里面 服务器有就更新 无就添加到数据库
			List<BasicInfo> allversion_basic = select.getWBasic(UBsql);
			UBBasicList = new ArrayList<BasicInfo>();
			//和服务器上的笔记的比较
			if (Constant.FWQBASIC != null && allversion_basic != null) {
				//服务器上查询的数据集合和本地查询的全笔记的集合
				for (int i = 0; i < Constant.FWQBASIC.size(); i++) {
					String note_server_Id = Constant.FWQBASIC.get(i).getSmall();
					String  note_server_time=Constant.FWQBASIC.get(i).getVersion();
					for (int j = 0; j < allversion_basic.size(); j++) {
						String note_local_Id = allversion_basic.get(j).getSmall();
						String note_local_time=allversion_basic.get(j).getVersion();
						//如果服务器和本地的ID相同
						if (note_server_Id.equals(note_local_Id)) {
							//比较版本号
							if(Long.valueOf(note_local_time)>Long.valueOf(note_server_time)){
								UBBasicList.add(allversion_basic.get(j));
								
							}
							allversion_basic.remove(j);
							break;
						}
					}
				}
				
				//服务器上没有的笔记 版本号高于本地版本就提交
				for (int i = 0; i < allversion_basic.size(); i++) {
					String note_local_time=allversion_basic.get(i).getVersion();
					if(Long.parseLong(note_local_time)>Long.parseLong(Constant.VERSION)){
						UBBasicList.add(allversion_basic.get(i));
					}
				}
				
				
			}

		//查询没有Note_ID的标签
		String unbound_sql = "select * from label where label.TB_USER = '"+Constant.USERID+"' and label.TB_NOTEID = '0' order By TB_TIME desc";
		List<TagInfo> unbound_tag = select.getTag(unbound_sql);
		// Labels with TB_NOTEID '0' all go to WTagList, with no version check.
		if(unbound_tag!=null && unbound_tag.size()>0){
			WTagList.addAll(unbound_tag);
		}
		//查询有Note_ID的标签
		String bound_sql = "select * from label where label.TB_USER = '"+Constant.USERID+"' and label.TB_NOTEID > 0 order By TB_TIME desc";
		List<TagInfo> bound_tag = select.getTag(bound_sql);
		String server_id;
		String local_id;
		String server_timer;
		String local_timer;
		// Bound labels follow the same pattern as notes: a match by Tag_id is kept when its local
		// version is higher and is then removed with a break, and leftovers are compared with
		// Constant.VERSION. If the local query or FWQTAG is null, updateTagList stays empty.
		if(bound_tag!=null && Constant.FWQTAG!=null){
			for(int i=0;i<Constant.FWQTAG.size();i++){
				//获取服务器对应的时间戳和ID值
				server_id = Constant.FWQTAG.get(i).getTag_id();
				server_timer = Constant.FWQTAG.get(i).getVersion();
                  for(int j=0;j<bound_tag.size();j++){
					//获取本地对应版本的时间戳和ID
					local_id = bound_tag.get(j).getTag_id();
					local_timer = bound_tag.get(j).getVersion();
					//判断是否存在
					if(server_id.equals(local_id)){
						//如果服务器的时间戳小就更新
						if(Long.valueOf(local_timer)>Long.valueOf(server_timer)){
							updateTagList.add(bound_tag.get(j));
							Log.e("tag提交2",bound_tag.get(j).getValue());
						}	
						//存在都删除本地的
						bound_tag.remove(j);
						break;
					}
				}	
			}
			for (int k = 0; k < bound_tag.size(); k++) {
				String note_local_time=bound_tag.get(k).getVersion();
				if(Long.parseLong(note_local_time)>Long.parseLong(Constant.VERSION)){
					Log.e("tag提交1",bound_tag.get(k).getValue());
					updateTagList.add(bound_tag.get(k));
				}
				
			}
		}
		// Loaded last. It holds notes with tb_small '0' and a positive version, which getImg wraps
		// without any comparison.
		BBasicList = select.getWBasic(Bsql);
	}

	// 笔记对应的图片
	private void getImg() {
		// Only images with TB_NOTEID 0 are collected. BList notes are matched by their local id
		// through TB_BASIC, and UBList notes by their Small through TB_NOTE_ID.
		Log.d(Tag, "getImg():查询图片方法");
		if (BBasicList != null) {
			for (int i = 0; i < BBasicList.size(); i++) {
				List<ImgInfo> ImgList;
				String NoteId = BBasicList.get(i).getId();
				String ImgSql = "select TB_BASIC,TB_ACCESS,TB_NOTEID,TB_ID ,TB_STATUS, TB_VERSION from img where TB_BASIC = '"
						+ NoteId + "'" + "  and TB_NOTEID = 0";
				ImgList = new Select_DB().getImg(ImgSql);
				ManyInfo info = new ManyInfo();
				info.setImgList(ImgList);
				info.setInfo(BBasicList.get(i));
				BList.add(info);
			}
		}
		if (UBBasicList != null) {
			for (int i = 0; i < UBBasicList.size(); i++) {
				List<ImgInfo> ImgList;
				String ImgSql = "select TB_BASIC,TB_ACCESS,TB_NOTEID,TB_ID , TB_STATUS, TB_VERSION from img where TB_NOTE_ID = '"
						+ UBBasicList.get(i).getSmall() + "'" + "  and TB_NOTEID = 0";
				ImgList = new Select_DB().getImg(ImgSql);
				ManyInfo info = new ManyInfo();
				info.setImgList(ImgList);
				info.setInfo(UBBasicList.get(i));
				UBList.add(info);
			}
		}
	}

	// 笔记对应的标签
	private void getRelation() {
		// This local list shadows the field of the same name. Each entry's relations are set on
		// the same ManyInfo object, which is then removed and re-inserted at the same index, so
		// the size and order of the list do not change.
		List<RelationInfo> list;
		if (WList.size() > 0) {
			for (int i = 0; i < WList.size(); i++) {
				String NoteId = WList.get(i).getInfo().getId();
				// Relations of WList and BList notes join labels through TB_LABLE = label.TB_ID,
				// with no status filter.
				String RelationSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship,label where relationship.TB_LABLE = label.TB_ID and relationship.TB_BASIC = '"
						+ NoteId + "'";
				list = new Select_DB().getRelation(RelationSql);
				ManyInfo info = WList.get(i);
				info.setTagList(list);
				WList.remove(i);
				WList.add(i, info);
			}
		}
		if (BList.size() > 0) {
			for (int i = 0; i < BList.size(); i++) {
				String NoteId = BList.get(i).getInfo().getId();
				String RelationSql = "select relationship.TB_ID,relationship.TB_LABLE,relationship.TB_BASIC,relationship.TB_NOTEID,relationship.TB_VERSION,relationship.TB_TAG_ID,relationship.TB_NOTE_ID,relationship.TB_STATUS from relationship,label where relationship.TB_LABLE = label.TB_ID and relationship.TB_BASIC = '"
						+ NoteId + "'";
				list = new Select_DB().getRelation(RelationSql);
				ManyInfo info = BList.get(i);
				info.setTagList(list);
				BList.remove(i);
				BList.add(i, info);
			}
		}
		if (UBList.size() > 0) {
			for (int i = 0; i < UBList.size(); i++) {
				String NoteId = UBList.get(i).getInfo().getSmall();
				// Relations of UBList notes join labels through TB_TAG_ID = label.TB_NOTEID, and
				// only live labels count.
				String RelationSql = "select relationship.TB_ID,"
						+ "relationship.TB_LABLE,"
						+ "relationship.TB_BASIC,"
						+ "relationship.TB_NOTEID,"
						+ "relationship.TB_VERSION,"
						+ "relationship.TB_TAG_ID,"
						+ "relationship.TB_NOTE_ID,"
						+ "relationship.TB_STATUS " + "from relationship,label "
						+ "where relationship.TB_TAG_ID = label.TB_NOTEID "
						+ "and " + "relationship.TB_NOTE_ID = '" + NoteId
						+ "'" + " and label.TB_STATUS > 0 ";
				list = new Select_DB().getRelation(RelationSql);
				if (list != null) {
					Log.d("UPDB", "list.size():" + list.size());
				}
				ManyInfo info = UBList.get(i);
				info.setTagList(list);
				UBList.remove(i);
				UBList.add(i, info);
			}
		}
	}
	
	/**
	 * Finds the access name of the newest image (highest TB_VERSION) for the given TB_NOTE_ID and
	 * stores it on the FwqImgInfo. It then sends the same Bundle layout as selectBit with arg1 1,
	 * taking Mum and Child as ints from the request. hand must be non-null.
	 */
	private void getFwqImg(){
		FwqImgInfo infor = (FwqImgInfo)list.get(0);
		String Note_Id = infor.getNote_Id();
		String ImgSql = "select  TB_ACCESS  from img where TB_NOTE_ID = '"+sqlText(Note_Id)+"' ORDER BY TB_VERSION DESC LIMIT(1)";
		String Acces = new Select_DB().getAccess(ImgSql);
		infor.setAccess(Acces);
		Bundle bundle = new Bundle();
		bundle.putString("Adress", Acces);
		bundle.putInt("Mum", infor.getMum());
		bundle.putInt("Child", infor.getChild());
		Message msg = new Message();
		msg.setData(bundle);
		msg.arg1 = 1;
		hand.sendMessage(msg);
	}
}
