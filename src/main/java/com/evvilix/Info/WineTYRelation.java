/*
 * Holds an int id and a type content id string, each stored and returned unchanged.
 */
package com.evvilix.Info;

public class WineTYRelation {

	int id;
	String type_content_id;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getType_content_id() {
		return type_content_id;
	}
	public void setType_content_id(String type_content_id) {
		this.type_content_id = type_content_id;
	}
}
