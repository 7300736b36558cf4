/*
 * Holds one grape variety: two name strings, a category and integer position, hot and recommend
 * values. Constant.list_grape and list_hot keep lists of these. The accessors only store and
 * return values, so any sorting by position or filtering by hot is left to callers.
 */
package com.evvilix.Info;

public class GrapeInfo {

	int id;
	String gc_name;
	String ge_name;
	String category;
	int position;
	int hot;
	int recommend;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGc_name() {
		return gc_name;
	}
	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}
	public String getGe_name() {
		return ge_name;
	}
	public void setGe_name(String ge_name) {
		this.ge_name = ge_name;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
}
