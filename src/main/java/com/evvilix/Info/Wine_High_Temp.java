/*
 * Holds one entry with an int id, a name, a status string and a category id, each stored and
 * returned unchanged by its accessor.
 */
package com.evvilix.Info;

public class Wine_High_Temp {

	int id;
	String name;
	String status;
	String category_id;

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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
