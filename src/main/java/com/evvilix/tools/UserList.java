/*
 * Packs an OAuth token and secret into a two-item UserInfo list, in the order UserDB.in_DB
 * expects.
 */
package com.evvilix.tools;

import java.util.ArrayList;
import java.util.List;

// OAuth token 与 secret 列表 (0 token, 1 secret)
public class UserList {

	private List<UserInfo> valueList = new ArrayList<UserInfo>();

	public UserList(String token, String secret) {
		UserInfo info = new UserInfo();
		info.setValue(token);
		valueList.add(info);
		info = new UserInfo();
		info.setValue(secret);
		valueList.add(info);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<UserInfo> getValueList() {
		return valueList;
	}
}
