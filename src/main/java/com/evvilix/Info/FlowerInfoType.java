/*
 * Groups a list of FlowerInfo under an int flowerid, a template string and an incensenname string.
 */
package com.evvilix.Info;

import java.util.ArrayList;
import java.util.List;

public class FlowerInfoType {

	int flowerid;
	String template;
	String incensenname;
	
	public String getIncensenname() {
		return incensenname;
	}

	public void setIncensenname(String incensenname) {
		this.incensenname = incensenname;
	}

	List<FlowerInfo> list_FlowerInfo;

	/**
	 * Never returns null: when no list is held, the call creates an empty ArrayList and keeps it.
	 * The returned list is the live one, so adding to it changes this object. Passing null to the
	 * setter makes the next call create a fresh list.
	 */
	public List<FlowerInfo> getList_FlowerInfo() {
		if (list_FlowerInfo == null) {
			list_FlowerInfo = new ArrayList<FlowerInfo>();
		}
		return list_FlowerInfo;
	}

	public void setList_FlowerInfo(
			List<FlowerInfo> list_FlowerInfo) {
		this.list_FlowerInfo = list_FlowerInfo;
	}

	public int getFlowerid() {
		return flowerid;
	}

	public void setFlowerid(int flowerid) {
		this.flowerid = flowerid;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

}
