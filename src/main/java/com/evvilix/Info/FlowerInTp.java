/*
 * Holds one row with an int id and three string fields; the accessors store and return each value
 * unchanged, and unset fields read as 0 or null.
 */
package com.evvilix.Info;

public class FlowerInTp {

	int id;
	String template;
	String typeid;
	String incenseid;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getIncenseid() {
		return incenseid;
	}
	public void setIncenseid(String incenseid) {
		this.incenseid = incenseid;
	}
}
