/*
 * One entry holding an int id, string status, name, view name, type id and colour image, plus an
 * int parentId.
 */
package com.evvilix.Info;

public class WineCategory_CellChild {

	int id;
	String status;
	String name;
	String view_name;
	String typeid;
	String colorimage;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	int parentId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The name field is exposed as getButton_name/setButton_name, so bean-style access sees a
	 * property called button_name, not name.
	 */
	public String getButton_name() {
		return name;
	}
	public void setButton_name(String button_name) {
		this.name = button_name;
	}
	public String getView_name() {
		return view_name;
	}
	public void setView_name(String view_name) {
		this.view_name = view_name;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getColorimage() {
		return colorimage;
	}
	public void setColorimage(String colorimage) {
		this.colorimage = colorimage;
	}
	
}
