/*
 * Holds one tag: its local id, its name in value, the server tag id and sync fields.
 * Constant.TAGLIST, FWQTAG and list_ALL keep lists of these.
 */
package com.evvilix.Info;

public class TagInfo {

	private String id;
	private String value;	//标签名
	private String time;
	private String tag_id;	//服务器标签id
	private String user;
	private String version;
	private String status;
	private boolean isFlag;	//选中
	private int flag;	//同步标识

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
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
	public boolean isFlag() {
		return isFlag;
	}
	/**
	 * setFlag is overloaded: a boolean argument writes the selection mark read by isFlag, and an
	 * int argument writes the sync marker read by getFlag, so the argument type alone picks the
	 * field.
	 */
	public void setFlag(boolean flag) {
		isFlag = flag;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
