/*
 * One category node: an int id, the strings attributr and buttonimage, and a list of
 * WineCategory_SecondChild entries below it.
 */
package com.evvilix.Info;

import java.util.List;

public class WineCategory {

	int id;
	String attributr;
	String buttonimage;
	/**
	 * Unlike the list in FlowerInfoType, this one is not created on demand, so
	 * getList_wineHighType returns null until the setter is called.
	 */
	List<WineCategory_SecondChild> list_wineHighType; 
	
	public List<WineCategory_SecondChild> getList_wineHighType() {
		return list_wineHighType;
	}
	public void setList_wineHighType(
			List<WineCategory_SecondChild> list_wineHighType) {
		this.list_wineHighType = list_wineHighType;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getButtonimage() {
		return buttonimage;
	}
	public void setButtonimage(String buttonimage) {
		this.buttonimage = buttonimage;
	}
	public String getAttributr() {
		return attributr;
	}
	public void setAttributr(String attributr) {
		this.attributr = attributr;
	}
	
	
	
}
