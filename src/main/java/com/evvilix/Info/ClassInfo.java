/*
 * Mutable record of string codes and ids for one entry: the main record it belongs to, an action
 * code in value, a kind code in count, the user, a version, a status and an isImg flag. A second
 * set of fields with the Re prefix repeats id, basic, note id, version and status. Nothing is
 * validated, so every code is stored exactly as it is given.
 */
package com.evvilix.Info;

public class ClassInfo {

	private String id; 		 //uuid
	private String Note_Id;     //主信息uuid
	private String value;             //唯一标识（1新增，2删除，3修改）
	private String count; 		     //唯一标识（1：酒，2：笔记）
	private String user; 		    //用户名
	private String not_id; 		   //主信息id
	
	private String version; 	    //版本号
	private String status; 	        //状态 (1新增，0删除)
	private boolean isImg; 
	
	private String ReId;
	private String ReBasic;
	private String ReNoteid;
	private String ReVersion;
	private String Restatus;        //状态 (1新增，0删除)
	
	
	/**
	 * These are named get_Note_Id and set_Note_Id rather than getNote_Id, so code that derives
	 * property names from accessors sees a property called _Note_Id, separate from not_id below.
	 */
	public String get_Note_Id() {
		return Note_Id;
	}
	public void set_Note_Id(String note_Id) {
		Note_Id = note_Id;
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
	
	public String getReId() {
		return ReId;
	}
	public void setReId(String reId) {
		ReId = reId;
	}
	public String getReBasic() {
		return ReBasic;
	}
	public void setReBasic(String reBasic) {
		ReBasic = reBasic;
	}
	public String getReNoteid() {
		return ReNoteid;
	}
	public void setReNoteid(String reNoteid) {
		ReNoteid = reNoteid;
	}
	public String getReVersion() {
		return ReVersion;
	}
	public void setReVersion(String reVersion) {
		ReVersion = reVersion;
	}
	public String getRestatus() {
		return Restatus;
	}
	public void setRestatus(String restatus) {
		Restatus = restatus;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getNot_id() {
		return not_id;
	}
	public void setNot_id(String not_id) {
		this.not_id = not_id;
	}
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
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * The isImg/setImg pair follows the bean pattern for a boolean property named img; it is false
	 * until set.
	 */
	public boolean isImg() {
		return isImg;
	}
	public void setImg(boolean isImg) {
		this.isImg = isImg;
	}
	
}
