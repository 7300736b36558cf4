/*
 * Pairs a note id and an access string with two int counts, mum and child, which are both 0 until
 * set; no rule links the two counts.
 */
package com.evvilix.Info;

public class FwqImgInfo {
	
	private String Note_Id;
	private String Access;
	
	private int mum;		  //条目
	private int child;		  //每组个数

	public int getMum() {
		return mum;
	}
	public void setMum(int mum) {
		this.mum = mum;
	}
	public int getChild() {
		return child;
	}
	public void setChild(int child) {
		this.child = child;
	}
	public String getAccess() {
		return Access;
	}
	public void setAccess(String access) {
		Access = access;
	}
	public String getNote_Id() {
		return Note_Id;
	}
	public void setNote_Id(String note_Id) {
		Note_Id = note_Id;
	}
	
}
