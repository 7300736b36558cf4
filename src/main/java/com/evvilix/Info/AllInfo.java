/*
 * Plain data holder for one note: its id and version plus three image slots named img, big and
 * small. Each slot keeps the same three strings: an id, a basic value and an access value. Every
 * field is read and written only through its own getter and setter, with no checks or defaults, so
 * unset fields stay null.
 */
package com.evvilix.Info;

public class AllInfo {
	private String note_id; 		//uuid
	private String version; 	    //版本号

	//---------绑定大图小图---------------------//
	private String imgId;          //图片id 矮
	private String imgBasic;      //图片地址
	private String imgAccess;      //图片路径
	
	private String bigId;        //图片id 高
	private String bigBasic;     //图片地址
	private String bigAccess;     //图片路径

	private String smallId;         //图片id 中
	private String smallBasic;       //图片地址
	private String smallAccess;      //图片路径
	
	public String getNote_id() {
		return note_id;
	}
	public void setNote_id(String note_id) {
		this.note_id = note_id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getImgBasic() {
		return imgBasic;
	}
	public void setImgBasic(String imgBasic) {
		this.imgBasic = imgBasic;
	}
	public String getImgAccess() {
		return imgAccess;
	}
	public void setImgAccess(String imgAccess) {
		this.imgAccess = imgAccess;
	}
	public String getBigId() {
		return bigId;
	}
	public void setBigId(String bigId) {
		this.bigId = bigId;
	}
	public String getBigBasic() {
		return bigBasic;
	}
	public void setBigBasic(String bigBasic) {
		this.bigBasic = bigBasic;
	}
	public String getBigAccess() {
		return bigAccess;
	}
	public void setBigAccess(String bigAccess) {
		this.bigAccess = bigAccess;
	}
	public String getSmallId() {
		return smallId;
	}
	public void setSmallId(String smallId) {
		this.smallId = smallId;
	}
	public String getSmallBasic() {
		return smallBasic;
	}
	public void setSmallBasic(String smallBasic) {
		this.smallBasic = smallBasic;
	}
	public String getSmallAccess() {
		return smallAccess;
	}
	public void setSmallAccess(String smallAccess) {
		this.smallAccess = smallAccess;
	}

	
}
