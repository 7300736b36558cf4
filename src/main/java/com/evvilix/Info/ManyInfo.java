/*
 * Bundles one record's BasicInfo, TagInfo and ClassInfo with a list of ImgInfo and a list of
 * RelationInfo, each held by reference.
 */
package com.evvilix.Info;

import java.util.List;

public class ManyInfo {

	private BasicInfo info;              //基本信息
	private TagInfo taginfo;           //标签信息
	private ClassInfo classinfo;           //类别信息
	
	/**
	 * Neither list is created here, so both getters return null until the setters run; TagList
	 * holds RelationInfo objects, not TagInfo.
	 */
	private List<ImgInfo> ImgList;         //图片信息
	private List<RelationInfo> TagList;    //关联信息
	public ClassInfo getClassinfo() {
		return classinfo;
	}
	public void setClassinfo(ClassInfo classinfo) {
		this.classinfo = classinfo;
	}
	public TagInfo getTaginfo() {
		return taginfo;
	}
	public void setTaginfo(TagInfo taginfo) {
		this.taginfo = taginfo;
	}
	public BasicInfo getInfo() {
		return info;
	}
	public void setInfo(BasicInfo info) {
		this.info = info;
	}
	public List<ImgInfo> getImgList() {
		return ImgList;
	}
	public void setImgList(List<ImgInfo> imgList) {
		ImgList = imgList;
	}
	public List<RelationInfo> getTagList() {
		return TagList;
	}
	public void setTagList(List<RelationInfo> tagList) {
		TagList = tagList;
	}
	
}
