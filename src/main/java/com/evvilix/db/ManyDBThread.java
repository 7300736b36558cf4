/*
 * Applies a server sync result to the local SQLite tables and local image files. run works through
 * its five lists in a fixed order, then starts VertionThread and, if a handler is registered,
 * posts a message with arg1 251. Each SQL statement is built by string concatenation, and every
 * value in it goes through esc. All updates share one UpdateDB instance, and Constant.USERID is
 * written into the rows that are updated.
 */
package com.evvilix.db;

import android.os.Message;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.ManyInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.net.VertionThread;

import java.io.File;
import java.util.List;

public class ManyDBThread extends Thread {
	
	/**
	 * Notes whose server-assigned ids are copied onto their local basic, img and relationship
	 * rows; BList is handled with the same statements.
	 */
	private List<ManyInfo> WList;
	private List<ManyInfo> BList;
	/**
	 * Notes whose status decides the action: "1" updates the rows, anything else erases the note.
	 */
	private List<ManyInfo> UBList;
	private List<TagInfo> WTagList;
	private List<TagInfo> updateTagList;
	/**
	 * One instance serves every update statement, while each delete creates its own DeleteDB.
	 */
	private UpdateDB UpDb = new UpdateDB();
	private String Tag = "ManyDBThread";
	
	public ManyDBThread(List<ManyInfo> WList, List<ManyInfo> BList,
			List<ManyInfo> UBList, List<TagInfo> WTagList, List<TagInfo> TagList){
		this.WList = WList;
		this.BList = BList;
		this.UBList = UBList;
		this.WTagList = WTagList;
		this.updateTagList = TagList; 
		
	}
	
	@Override
	public void run() {
		UPWList();
		UPBList();
		UpUBList();
		// Both tag lists go through the same method, after all note rows have been handled.
		UPWTagList(WTagList);//将微网标签更新到本地
		UPWTagList(updateTagList);//更新本地的标签
		// VertionThread runs on its own thread, so run does not wait for it before posting the
		// message below.
		VertionThread Vert = new VertionThread();
		Vert.start();
		
		// ESWINEHANDLER is a static that may be null; the message carries only arg1 251, which the
		// receiver must check.
		if(Constant.ESWINEHANDLER != null){
			Message msg = new Message();
			msg.arg1 = 251;
			Constant.ESWINEHANDLER.sendMessage(msg);
		}
	}

	/**
	 * For each note, rewrites the basic row with server id TB_SMALL and the current user, then
	 * gives its images and tag relations their note ids. A null list is skipped, but getInfo()
	 * must not return null.
	 */
	private void UPWList() {
		
		if(WList != null){
			for(int i = 0; i < WList.size(); i++){
				ManyInfo info = WList.get(i);
				
				//依次更新微网便签基本表的ID和微网用户
				String Basicsql = "update basic set TB_SMALL = '"+esc(info.getInfo().getSmall())+"' , TB_USER = '"+esc(Constant.USERID)+"' where TB_ID = '"+esc(info.getInfo().getId())+"'";
				UpDb.UpDB1(Basicsql);
				
				//依次更新微网图片基本表的ID
				if(info.getImgList() != null){	
					for(int j= 0; j < info.getImgList().size(); j++){
						String ImgSql = "update img set TB_NOTEID = '"+esc(info.getImgList().get(j).getNoteid())+"' , TB_NOTE_ID = '"+esc(info.getImgList().get(j).getNote_id())+"' where TB_ID = '"+esc(info.getImgList().get(j).getId())+"'";
						UpDb.UpDB1(ImgSql);
					}
				}
				
				//依次更新微网便签与标签关系表的ID
				if(info.getTagList() != null){
					for(int j = 0; j < info.getTagList().size(); j++){
						String RelationSql = "update relationship set TB_NOTEID = '"+esc(info.getTagList().get(j).getNoteid())+"', TB_NOTE_ID = '"+esc(info.getTagList().get(j).getNote_id())+"',TB_TAG_ID = '"+esc(info.getTagList().get(j).getTag_id())+"' where TB_ID = '"+esc(info.getTagList().get(j).getId())+"'";
						UpDb.UpDB1(RelationSql);
					}
				}
			}
		}
	}

	/**
	 * Runs the same statements as UPWList on BList, so a change to one method must also be made in
	 * the other.
	 */
	private void UPBList() {
		
		if(BList != null){
			for(int i = 0; i < BList.size(); i++){
				ManyInfo info = BList.get(i);
				
				//依次更新便签基本表的ID和用户
				String Basicsql = "update basic set TB_SMALL = '"+esc(info.getInfo().getSmall())+"' , TB_USER = '"+esc(Constant.USERID)+"' where TB_ID = '"+esc(info.getInfo().getId())+"'";
				UpDb.UpDB1(Basicsql);
				
				//依次图片基本表的ID
				if(info.getImgList() != null){	
					for(int j= 0; j < info.getImgList().size(); j++){
						String ImgSql = "update img set TB_NOTEID = '"+esc(info.getImgList().get(j).getNoteid())+"' , TB_NOTE_ID = '"+esc(info.getImgList().get(j).getNote_id())+"' where TB_ID = '"+esc(info.getImgList().get(j).getId())+"'";
						UpDb.UpDB1(ImgSql);
					}
				}
				
				//依次更新便签与标签关系表的ID
				if(info.getTagList() != null){	
					for(int j = 0; j < info.getTagList().size(); j++){
						String RelationSql = "update relationship set TB_NOTEID = '"+esc(info.getTagList().get(j).getNoteid())+"',TB_NOTE_ID = '"+esc(info.getTagList().get(j).getNote_id())+"',TB_TAG_ID = '"+esc(info.getTagList().get(j).getTag_id())+"' where TB_ID = '"+esc(info.getTagList().get(j).getId())+"'";
						UpDb.UpDB1(RelationSql);
					}
				}
			}
		}
	}

	/**
	 * Takes the erase branch for any status other than "1". getStatus() must not be null, because
	 * equals is called on it.
	 */
	private void UpUBList() {
		if(UBList != null){
			for(int i = 0; i < UBList.size(); i++){
				ManyInfo info = UBList.get(i);
				
				if(!info.getInfo().getStatus().equals("1")){//擦除
					// Rows are deleted twice: first by local id (TB_ID/TB_BASIC) and then by
					// server id (TB_SMALL/TB_NOTE_ID), so a row that matches either key is
					// removed.
					String[] deleteDary  = {"delete from basic where TB_ID = '"+esc(info.getInfo().getId())+"'", 
							"delete from relationship where TB_BASIC = '"+esc(info.getInfo().getId())+"'",
							"delete from img where TB_BASIC = '"+esc(info.getInfo().getId())+"'"};
					new DeleteDB().Delete(deleteDary);
					
					String[] deleteNote  = {"delete from basic where TB_SMALL = '"+esc(info.getInfo().getSmall())+"'",
							"delete from relationship where TB_NOTE_ID = '"+esc(info.getInfo().getSmall())+"'",
							"delete from img where TB_NOTE_ID = '"+esc(info.getInfo().getSmall())+"'"};
					new DeleteDB().Delete(deleteNote);
					
					//移除本地的图片文件
					if(info.getImgList() != null){
						for(int j = 0; j < info.getImgList().size(); j++){
							// Each image has three copies under IMGPATH, in big/, img/ and small/,
							// named by getAccess(). File.delete returns false for a missing file,
							// and that result is ignored.
							File bigfilePic = new File(Constant.IMGPATH + "big/" +info.getImgList().get(j).getAccess());
							bigfilePic.delete();
							File imgfilePic = new File(Constant.IMGPATH + "img/" +info.getImgList().get(j).getAccess());
							imgfilePic.delete();
							File smallfilePic = new File(Constant.IMGPATH + "small/" +info.getImgList().get(j).getAccess());
							smallfilePic.delete();
						}
					}
				}else{//1更新
					//根据微网便签的ID依次更新其基本表中的参数
					String Basicsql = "update basic set TB_SMALL = '"+esc(info.getInfo().getSmall())+"' , TB_USER = '"+esc(Constant.USERID)+"' , TB_STATUS = '"+esc(info.getInfo().getStatus())+"' where TB_ID = '"+esc(info.getInfo().getId())+"'";
					UpDb.UpDB1(Basicsql);
					
					//根据微网图片的ID去更新图片表中的参数
					if(info.getImgList() != null){	
						for(int j= 0; j < info.getImgList().size(); j++){
							// "1".equals means a null status matches neither branch. Status "1"
							// updates the row, "0" deletes the row and its files, and any other
							// value leaves the image untouched.
							if("1".equals(info.getImgList().get(j).getStatus())){//1新增
								String ImgSql = "update img set TB_NOTEID = '"+esc(info.getImgList().get(j).getNoteid())+"' , TB_STATUS = '"+esc(info.getImgList().get(j).getStatus())+"',TB_NOTE_ID = '"+esc(info.getImgList().get(j).getNote_id())+"'"+" where TB_ID = '"+esc(info.getImgList().get(j).getId())+"'";
								UpDb.UpDB1(ImgSql);
							}else if("0".equals(info.getImgList().get(j).getStatus())){//0方便擦除
								String[] deleteDary  = {"delete from img where TB_BASIC = '"+esc(info.getInfo().getId())+"' and TB_ID = '"+esc(info.getImgList().get(j).getId())+"'"};
								new DeleteDB().Delete(deleteDary);
								
								// Deletes the image a second time by the note's server id, in case
								// the row is keyed that way.
								String[] deleteImg  = {"delete from img where TB_NOTE_ID = '"+esc(info.getInfo().getSmall())+"' and TB_ID = '"+esc(info.getImgList().get(j).getId())+"'"};
								new DeleteDB().Delete(deleteImg);
								
								//移除本地图片文件
								File bigfilePic = new File(Constant.IMGPATH + "big/" +info.getImgList().get(j).getAccess());
								bigfilePic.delete();
								File imgfilePic = new File(Constant.IMGPATH + "img/" +info.getImgList().get(j).getAccess());
								imgfilePic.delete();
								File smallfilePic = new File(Constant.IMGPATH + "small/" +info.getImgList().get(j).getAccess());
								smallfilePic.delete();
							}
						}
					}
					
					//根据微网便签与标签关系的ID去更新本地便签与标签关系表中的对应参数
					if(info.getTagList() != null){	
						for(int j = 0; j < info.getTagList().size(); j++){
							if("1".equals(info.getTagList().get(j).getStatus())){//1新增
								String RelationSql = "update relationship set TB_NOTEID = '"+esc(info.getTagList().get(j).getNoteid())+"' , TB_STATUS = '"+esc(info.getTagList().get(j).getStatus())+"',TB_NOTE_ID = '"+esc(info.getTagList().get(j).getNote_id())+"',TB_TAG_ID = '"+esc(info.getTagList().get(j).getTag_id())+"' where TB_ID = '"+esc(info.getTagList().get(j).getId())+"'";
								UpDb.UpDB1(RelationSql);
							}else if("0".equals(info.getTagList().get(j).getStatus())){//0方便擦除
								//删除本地便签与标签关系
								String[] deleteDary  = {"delete from relationship where TB_STATUS = 0"};
								new DeleteDB().Delete(deleteDary);
							}
						}
					}
				}
			}
		}		
	}
	
	/**
	 * 更新标签
	 * @param TagList
	 */
	private void UPWTagList(List<TagInfo> TagList) {
		if(TagList != null){
			for(int i = 0; i < TagList.size(); i++){
				TagInfo info = TagList.get(i);
				
				if(info.getStatus().equals("1")){//1新增
					String sql = "update label set TB_NOTEID = '"+esc(info.getTag_id())+"', TB_VALUE = '"+esc(info.getValue())+"' , TB_USER = '"+esc(Constant.USERID)+"' , TB_STATUS = '"+esc(info.getStatus())+"' where TB_ID = '"+esc(info.getId())+"'";
					UpDb.UpDB1(sql);
				}else{//0方便擦除
					String[] sql ={"delete from label where TB_ID = '"+esc(info.getId())+"'",
							"delete from relationship where TB_LABLE = '"+esc(info.getId())+"'"};
					new DeleteDB().Delete(sql);
				}
			}
		}
	}

	/**
	 * Doubles each single quote so the value stays inside its quoted SQL literal, for example
	 * O'Neil becomes O''Neil. String.valueOf turns null into the text "null".
	 */
	private static String esc(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

}
