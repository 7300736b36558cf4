/*
 * Holds one version record: a type, a version string, an update address and an AddUp flag, each
 * stored and returned unchanged. The version stays a string, so comparing versions is left to the
 * caller.
 */
package com.evvilix.Info;

public class VersionInfo {

	private boolean AddUp;
	private String type;
	private String version;
	private String updateurl;

	public boolean isAddUp() {
		return AddUp;
	}
	public void setAddUp(boolean addUp) {
		AddUp = addUp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUpdateurl() {
		return updateurl;
	}
	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
}
