/*
 * Holds one row joining a template id, a category id and a type id, all strings, under an int id;
 * the accessors store and return values unchanged.
 */
package com.evvilix.Info;

public class WineRelation {

	int id;
	String template_id;
	String category_id;
	String type_id;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
