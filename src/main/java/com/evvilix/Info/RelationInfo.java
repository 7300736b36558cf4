/*
 * Links one tag to one note. It keeps the local ids (lable for the tag, basic for the note), the
 * server ids (tag_id, note_id) and, in noteid, the server's id for the link itself. Constant.FWQRE
 * and UPTAG hold lists of these for syncing. The accessors only store and return values.
 */
package com.evvilix.Info;

public class RelationInfo {

	private String id;
	private String lable;	//本地标签id
	private String basic;	//本地笔记id
	/**
	 * Here noteid is the link's id, while in ImgInfo the field of the same name holds a picture
	 * id.
	 */
	private String noteid;	//服务器关联id
	private String tag_id;	//服务器标签id
	private String note_id;	//服务器笔记id
	private String version;
	private String status;
	private boolean AddUp;
	private int flag;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public String getBasic() {
		return basic;
	}
	public void setBasic(String basic) {
		this.basic = basic;
	}
	public String getNoteid() {
		return noteid;
	}
	public void setNoteid(String noteid) {
		this.noteid = noteid;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getNote_id() {
		return note_id;
	}
	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isAddUp() {
		return AddUp;
	}
	public void setAddUp(boolean addUp) {
		AddUp = addUp;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
