/*
 * Wraps only a list of WineCategory_CellChild entries. Unlike WineCategory_SecondChild, the getter
 * creates nothing, so it returns null until the list is set.
 */
package com.evvilix.Info;

import java.util.List;

public class WineCategory_ThirdChild {

	List<WineCategory_CellChild> list_wineCategory_CellChilds;

	public List<WineCategory_CellChild> getList_wineCategory_CellChilds() {
		return list_wineCategory_CellChilds;
	}
	public void setList_wineCategory_CellChilds(List<WineCategory_CellChild> list_wineCategory_CellChilds) {
		this.list_wineCategory_CellChilds = list_wineCategory_CellChilds;
	}
}
