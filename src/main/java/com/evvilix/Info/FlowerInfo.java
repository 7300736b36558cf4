package com.evvilix.Info;

/**
 * The Button_name accessors read and write the field name, as in WineCategory_CellChild.
 */
public class FlowerInfo {

	int id;
	String name;
	String view_name;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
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
}
