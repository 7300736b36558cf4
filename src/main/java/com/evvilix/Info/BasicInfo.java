/*
 * Holds one tasting note as plain strings, plus a cover bitmap and several sync markers; each
 * accessor only reads or writes its own field, with no checks or conversions. Constant keeps lists
 * of these for the screens (NOTELIST, SEARCHLIST, CLASSLIST) and for syncing (FWQBASIC). A setter
 * changes the object itself, so every list holding the same instance sees the change. Values such
 * as time, price, year and version stay strings, so callers parse them.
 */
package com.evvilix.Info;

import android.graphics.Bitmap;

public class BasicInfo {

	/**
	 * Local row id; ImgInfo and RelationInfo point back to a note through this value in their
	 * basic field.
	 */
	private String id;
	private String china;	//中文名
	private String english;	//英文名
	private String year;	//年份
	private String scroe;	//评分
	private String desc;	//描述
	private String tag;
	private String adress;	//地点
	private String time;	//时间(毫秒)
	private String small;	//服务器笔记id
	private String img;	//封面图片
	private String big;
	private String countryId;
	private String country;	//国家
	private String cityId;
	private String city;	//产区
	private String grape;	//葡萄品种
	private String cardname;	//品酒卡
	private String price;	//价格
	private String user;	//用户
	/**
	 * Kept as a string, like Constant.VERSION, so callers compare or parse versions themselves.
	 */
	private String version;	//版本号
	private String status;	//状态 (1正常，0删除)
	/**
	 * In-memory picture for showing the note; setBitmap does not recycle the bitmap it replaces.
	 */
	private Bitmap bitmap;
	private boolean BitFlag;
	private boolean FwqDBFlag;
	private boolean FaceFlag;
	/**
	 * Being an int, it starts at 0, which the scheme in the comment reads as add, not unchanged; a
	 * note that should stay unchanged needs setFlag(-1).
	 */
	private int flag;	//同步标识(-1不变,0添加,1合并,2删除)

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChina() {
		return china;
	}
	public void setChina(String china) {
		this.china = china;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getScroe() {
		return scroe;
	}
	public void setScroe(String scroe) {
		this.scroe = scroe;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSmall() {
		return small;
	}
	public void setSmall(String small) {
		this.small = small;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getBig() {
		return big;
	}
	public void setBig(String big) {
		this.big = big;
	}
	public String getCountryId() {
		return countryId;
	}
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGrape() {
		return grape;
	}
	public void setGrape(String grape) {
		this.grape = grape;
	}
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public boolean isBitFlag() {
		return BitFlag;
	}
	public void setBitFlag(boolean bitFlag) {
		BitFlag = bitFlag;
	}
	public boolean isFwqDBFlag() {
		return FwqDBFlag;
	}
	public void setFwqDBFlag(boolean fwqDBFlag) {
		FwqDBFlag = fwqDBFlag;
	}
	public boolean isFaceFlag() {
		return FaceFlag;
	}
	public void setFaceFlag(boolean faceFlag) {
		FaceFlag = faceFlag;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
