/*
 * Holds one account: name, password, id, uid and the bound mark, all as strings stored and
 * returned unchanged. Constant.USERLIST keeps a list of these.
 */
package com.evvilix.Info;

public class UserInfo {

	private String name;
	private String pwd;
	private String id;
	private String uid;
	private String bang;	//1 已绑定

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getBang() {
		return bang;
	}
	public void setBang(String bang) {
		this.bang = bang;
	}
}
