/*
 * A parameter name and value pair; Constant.FWQVALUE keeps a list of these.
 */
package com.evvilix.Info;

public class NetInfo {

	private String parameter;
	private String value;

	public String getParameter() {
		return parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
