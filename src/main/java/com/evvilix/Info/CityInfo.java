/*
 * Holds one place entry for Constant.ALLCITY: integer ids, three name strings and an integer tier,
 * each stored and returned unchanged by its accessor. Unset ints read as 0 and unset names as
 * null, so an unset id looks like id 0.
 */
package com.evvilix.Info;

public class CityInfo {

	int id;
	int pid;
	String fname;
	String ename;
	String cname;
	int tpid;
	int tier;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public int getTpid() {
		return tpid;
	}
	public void setTpid(int tpid) {
		this.tpid = tpid;
	}
	public int getTier() {
		return tier;
	}
	public void setTier(int tier) {
		this.tier = tier;
	}
}
