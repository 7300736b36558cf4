/*
 * Holds three string ids, tnid, tagid and noteid, each with a plain getter and setter; nothing
 * checks or links them, and any that are unset are null.
 */
package com.evvilix.Info;

public class DeletClassInfo {
	
	private String tnid;
	private String tagid;  
	private String noteid;
	
	
	
	public String getNoteid() {
		return noteid;
	}
	public void setNoteid(String noteid) {
		this.noteid = noteid;
	}
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public String getTnid() {
		return tnid;
	}
	public void setTnid(String tnid) {
		this.tnid = tnid;
	}
	
}
