package com.evvilix.tools;

/**
 * One stored OAuth value (token or secret).
 */
public class UserInfo {

	private String value;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
