/*
 * Carries result lists: three ManyInfo lists, WList, BList and UBList, and two TagInfo lists,
 * WTagList and updateTagList.
 */
package com.evvilix.Info;

import java.util.List;

public class SelectInfo {
 
	/**
	 * None of these lists is created here, so each getter returns null until its setter runs. A
	 * setter stores the given list itself, so later changes to that list show through.
	 */
	private List<ManyInfo> WList;             //查询返回的Wine信息 
 
	private List<ManyInfo> BList;            //查询返回Basic基本信息
	private List<ManyInfo> UBList;          //查询返回Basic基本信息
	private List<TagInfo> WTagList;        //查询返回的Tag标签信息
	
	private List<TagInfo> updateTagList;        //查询返回的Tag标签信息
	
	
	
	
	public List<TagInfo> getUpdateTagList() {
		return updateTagList;
	}
	public void setUpdateTagList(List<TagInfo> updateTagList) {
		this.updateTagList = updateTagList;
	}
	public List<ManyInfo> getWList() {
		return WList;
	}
	public void setWList(List<ManyInfo> wList) {
		WList = wList;
	}
	public List<ManyInfo> getBList() {
		return BList;
	}
	public void setBList(List<ManyInfo> bList) {
		BList = bList;
	}
	public List<ManyInfo> getUBList() {
		return UBList;
	}
	public void setUBList(List<ManyInfo> uBList) {
		UBList = uBList;
	}
	public List<TagInfo> getWTagList() {
		return WTagList;
	}
	public void setWTagList(List<TagInfo> wTagList) {
		WTagList = wTagList;
	}
	
}
