/*
 * Middle level of a category tree: an id and a name plus a list of WineCategory_ThirdChild
 * entries, which in turn hold the cell entries.
 */
package com.evvilix.Info;

import java.util.ArrayList;
import java.util.List;

public class WineCategory_SecondChild {

	int id;
	String name;
	List<WineCategory_ThirdChild> list_wineCategory_ThirdChilds;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Creates an empty list on the first read, so callers can add to it directly; if the setter
	 * stores null, the next read puts a fresh empty list in its place.
	 */
	public List<WineCategory_ThirdChild> getList_wineCategory_ThirdChilds() {
		if (list_wineCategory_ThirdChilds == null) {
			list_wineCategory_ThirdChilds = new ArrayList<WineCategory_ThirdChild>();
		}
		return list_wineCategory_ThirdChilds;
	}
	public void setList_wineCategory_ThirdChilds(
			List<WineCategory_ThirdChild> list_wineCategory_ThirdChilds) {
		this.list_wineCategory_ThirdChilds = list_wineCategory_ThirdChilds;
	}
}
