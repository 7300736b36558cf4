/*
 * Writes records received from the server into the local database, either inserting them (ADDUP
 * true) or updating and deleting existing rows (ADDUP false). Inserting runs in a fixed order:
 * tags, then notes, then relations and images, because each later step needs local ids produced by
 * an earlier one. New label ids are copied onto relations with the same tag id, and new note ids
 * onto images and relations linked to the note's small value. Every inserted note is also appended
 * to the shared Constant.NOTELIST. Items whose status is not "1" are deleted instead of written,
 * so every item's status must be non-null.
 */
package com.evvilix.net;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.db.DeleteDB;
import com.evvilix.db.In_DB;
import com.evvilix.db.UpdateDB;

import java.util.ArrayList;
import java.util.List;

public class AddThread implements Runnable{
	/**
	 * Local id of the last note inserted. It stays null when no note with status "1" was inserted,
	 * and then Add_DB skips writing relations and images.
	 */
	private String BasicId = null;
	private String TagId = null;
	private In_DB in = new In_DB();
	private boolean ADDUP = false;
	private List<BasicInfo> BasicList;// 增加到本地的basic
	private List<RelationInfo> RelationList;
	private List<ImgInfo> ImgList;
	private List<TagInfo> TagList;
	private String Tag = "AddThread";

	public AddThread(List<BasicInfo> BasicList, List<RelationInfo> RelationList, List<ImgInfo> ImgList,
			List<TagInfo> TagList, boolean ADDUP) {
		this.BasicList = BasicList;
		this.RelationList = RelationList;
		this.ImgList = ImgList;
		this.TagList = TagList;
		this.ADDUP = ADDUP;
	}

	@Override
	public void run() {
		if (ADDUP) {
			Add_DB();
		}else{
			UpDB();
		}
	}

	// Doubles single quotes so a value cannot break out of an SQL string literal
	private static String esc(Object value) {
		// For example, O'Neil becomes O''Neil, and a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Update path: notes are overwritten by TB_ID. Each relation and image is either inserted
	 * again or deleted by TB_ID, according to its isAddUp flag.
	 */
	private void UpDB() {
		if (BasicList != null) {
			for (int i = 0; i < BasicList.size(); i++) {
				String sql = "update basic set TB_CHINA = '"
						+esc(BasicList.get(i).getChina())+"', TB_ENGLISH = '"
						+esc(BasicList.get(i).getEnglish())+"', TB_YEAR = '"
						+esc(BasicList.get(i).getYear())+"', TB_SCORE = '"
						+esc(BasicList.get(i).getScroe())+"', TB_DESC = '"
						+esc(BasicList.get(i).getDesc())+"', TB_TAG = '"
						+esc(BasicList.get(i).getTag())+"', TB_ADRESS = '"
						+esc(BasicList.get(i).getAdress())+"', TB_TIME = '"
						+esc(BasicList.get(i).getTime())+"', TB_IMG = '"
						+esc(BasicList.get(i).getImg())+"', TB_USER = '"
						+esc(BasicList.get(i).getUser())+"',TB_VERSION = '"
						+esc(BasicList.get(i).getVersion())+"' where TB_ID = '"
						+esc(BasicList.get(i).getId())+"'";
				new UpdateDB().UpDB1(sql);
			}
		}
		if (RelationList != null) {
			for (int i = 0; i < RelationList.size(); i++) {
				if(RelationList.get(i).isAddUp()){
					RelationInfo info = RelationList.get(i);
					in.setrelationship(info.getBasic(), info.getLable(), info.getNoteid(),
							info.getVersion(), info.getStatus(), info.getNote_id(), info.getTag_id());
				}else{
					String sql[] = {"delete from relationship where TB_ID = '"+ esc(RelationList.get(i).getId())+"'"};
					new DeleteDB().Delete(sql);
				}
				
			}
		}
		
		if (ImgList != null) {
			for (int i = 0; i < ImgList.size(); i++) {
				if(ImgList.get(i).isAddUp()){
					ImgInfo info = ImgList.get(i);
					in.setimg(info.getBasic(), info.getAccess(),
							info.getNote_id(), info.getVersion(),
							info.getStatus(), info.getNote_id());
				}else{
					String sql[] = {"delete from img where TB_ID = '"+ esc(ImgList.get(i).getId())+"'"};
					new DeleteDB().Delete(sql);
				}
				
			}
		}
	}
	
	private void Add_DB(){
		if (TagList != null) {
			for (int i = 0; i < TagList.size(); i++) {
				TagInfo info = TagList.get(i);
				if (info.getStatus().equals("1")) {
					// The new label id replaces the server tag id on every relation whose trimmed
					// tag id matches, so relations inserted later point at the local label.
					TagId = "" + in.setlabel(info.getValue(),
							info.getVersion(), info.getTag_id(), Constant.USERMID, "1", true);
					if (RelationList != null) {
						for(int j = 0; j < RelationList.size(); j++){
							RelationInfo infor = RelationList.get(j);
							if (infor.getTag_id() != null
									&& info.getTag_id() != null &&
									TagId != null &&
									infor.getTag_id().trim().equals(info.getTag_id().trim())) {
								infor.setLable(TagId);
							}
						}
					}
				}else{
					String sql[] = {"delete from label where TB_NOTEID = '"+ esc(info.getTag_id())+"'"};
					new DeleteDB().Delete(sql);
				}
			}
		}
		
		if (BasicList != null) {
			for (int i = 0; i < BasicList.size(); i++) {
				BasicInfo info = BasicList.get(i);
				if (info.getStatus().equals("1")) {
					if (ImgList != null){
						for (int j = 0; j < ImgList.size(); j++) {
							ImgInfo infor = ImgList.get(j);
							// An image belongs to this note when its trimmed note id equals the
							// note's small value. The note takes that image's access value, with
							// the last match winning, and the image is marked "+1" until the
							// note's id is known.
							if (infor.getNote_id() != null
									&& info.getSmall() != null && info
									.getSmall().trim().equals(infor.getNote_id().trim())) {
								info.setImg(infor.getAccess());
								infor.setBasic("+1");
							}
						}
						// A note with no matching image gets "0" as its image; this only happens
						// when an image list was given.
						if(info.getImg() == null){
							info.setImg("0");
						}
					}
					BasicId = ""+in.setbasic(info);
					info.setId(BasicId);
					if(Constant.NOTELIST == null){
						Constant.NOTELIST = new ArrayList<BasicInfo>();
					}
					Constant.NOTELIST.add(info);
					if (ImgList != null){
						for (int j = 0; j < ImgList.size(); j++) {
							ImgInfo infor = ImgList.get(j);
							// Replaces the "+1" marks set above with the new id. The marks only
							// exist for this note, since marks from earlier notes were already
							// replaced.
							if (infor.getBasic() != null
									&& BasicId != null && infor.getBasic().trim().equals("+1")) {
								infor.setBasic(BasicId);
							}
						}
					}
					if(RelationList != null){
						for(int j = 0;j < RelationList.size(); j++){
							RelationInfo infor = RelationList.get(j);
							if (infor.getNote_id() != null
									&& info.getSmall() != null &&
									BasicId != null &&
									infor.getNote_id().trim().equals(info.getSmall().trim())) {
								infor.setBasic(BasicId);
							}
						}
					}
				}else{
					String sql[] = {"delete from basic where TB_SMALL = '"+ esc(info.getSmall())+"'"};
					new DeleteDB().Delete(sql);
				}
			}
		}
		// Relations and images are written only if at least one note was inserted in this run, and
		// they carry the local ids filled in above.
		if (RelationList != null && BasicId != null) {
			for (int i = 0; i < RelationList.size(); i++) {
				RelationInfo info=RelationList.get(i);
				if (info.getStatus().equals("1")) {
							in.setrelationship(info.getBasic(), info.getLable(), info.getNoteid(),
							info.getVersion(), info.getStatus(), info.getNote_id(), info.getTag_id());
					
					
				}else{
					String sql[] = {"delete from relationship where TB_NOTEID = '"+ esc(info.getNoteid())+"'"};
					new DeleteDB().Delete(sql);
				}
			}
		}
		if (ImgList != null && BasicId != null) {
			for (int i = 0; i < ImgList.size(); i++) {
				ImgInfo info=ImgList.get(i);
				if (info.getStatus().equals("1")) {
					in.setimg(info.getBasic(), info.getAccess(),info.getNote_id(), info.getVersion(), info.getStatus(), info.getNote_id());
				}else{
					String sql[] = {"delete from img where TB_NOTEID = '"+ esc(info.getNoteid())+"'"};
					new DeleteDB().Delete(sql);
				}
			}
		}
	}
}
