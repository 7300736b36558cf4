/*
 * Holds one picture of a note for syncing. It links the local note (basic) to the server note
 * (note_id) and the server picture (noteid), and it names the local file (access) and the download
 * address. Constant.FWQIMG and UPIMG hold lists of these. The accessors only store and return
 * values.
 */
package com.evvilix.Info;

public class ImgInfo {

	private String id;
	private String basic;	//本地笔记id
	private String access;	//图片文件名
	/**
	 * note_id and noteid differ only by an underscore but hold different server ids, so calling
	 * the wrong accessor still compiles.
	 */
	private String note_id;	//服务器笔记id
	private String noteid;	//服务器图片id
	private String status;
	private String version;
	private String imgurl;	//下载地址
	private boolean AddUp;
	private int flag;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBasic() {
		return basic;
	}
	public void setBasic(String basic) {
		this.basic = basic;
	}
	public String getAccess() {
		return access;
	}
	public void setAccess(String access) {
		this.access = access;
	}
	public String getNote_id() {
		return note_id;
	}
	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}
	public String getNoteid() {
		return noteid;
	}
	public void setNoteid(String noteid) {
		this.noteid = noteid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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
