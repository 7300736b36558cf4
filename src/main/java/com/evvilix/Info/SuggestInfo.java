package com.evvilix.Info;

/**
 * Pairs the boolean AddUp, false until set, with the string suddsetid; both are set and read
 * through plain accessors.
 */
public class SuggestInfo {
	
	private boolean AddUp;
	private String  suddsetid;
	
	
	
	public boolean isAddUp() {
		return AddUp;
	}
	public void setAddUp(boolean addUp) {
		AddUp = addUp;
	}
	public String getSuddsetid() {
		return suddsetid;
	}
	public void setSuddsetid(String suddsetid) {
		this.suddsetid = suddsetid;
	}
	
}
