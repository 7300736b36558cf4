/*
 * Turns server JSON replies into lists of model objects: notes, tags, note-tag links, images, an
 * update check and a feedback id. The four table parsers share one pattern. They read errno, and
 * only when it is "0" they map every element of the rst array to a new info object, filling fields
 * the server does not send with fixed start values; any other errno gives null. The version and
 * feedback parsers skip the errno check and always wrap one object in a list. Each method builds
 * its own JSONObject, so calls share no state and may run in any order.
 */
package com.evvilix.analytic;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.SuggestInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJson {

	/***
	 * 基本信息解析
	 * 
	 * @param date
	 * @return errno 不为 "0" 时返回 null
	 * @throws JSONException
	 */
	public List<BasicInfo> getBasic(String date) throws JSONException {
		// Built before the errno check, so an empty rst array yields an empty list, not null.
		List<BasicInfo> list = new ArrayList<BasicInfo>();
		JSONObject job = new JSONObject(date);
		// getString coerces a numeric errno 0 to "0", and throws JSONException when errno is
		// absent, so a reply without it never reaches the null return.
		String erro = job.getString("errno");
		BasicInfo info;
		if (erro.equals("0")) {
			// rst is read only here, so a failed reply without an rst array returns null.
			JSONArray jay = job.getJSONArray("rst");
			// Any element missing one of these keys throws JSONException out of the method,
			// discarding the records already parsed.
			for (int i = 0; i < jay.length(); i++) {
				info = new BasicInfo();
				info.setSmall(((JSONObject) jay.get(i)).getString("note_id"));
				info.setChina(((JSONObject) jay.get(i)).getString("cname"));
				info.setEnglish(((JSONObject) jay.get(i)).getString("ename"));
				info.setScroe(((JSONObject) jay.get(i)).getString("score"));
				info.setYear(((JSONObject) jay.get(i)).getString("wyear"));
				info.setDesc(((JSONObject) jay.get(i)).getString("content"));
				info.setStatus(((JSONObject) jay.get(i)).getString("status"));
				// Appends three zeros as text: version "1700" gives time "1700000", the version
				// times 1000.
				info.setTime(((JSONObject) jay.get(i)).getString("version") + "000");
				info.setVersion(((JSONObject) jay.get(i)).getString("version"));
				info.setAdress(((JSONObject) jay.get(i)).getString("location"));
				info.setCountry(((JSONObject) jay.get(i)).getString("country"));
				info.setGrape(((JSONObject) jay.get(i)).getString("grapes_kind"));
				info.setPrice(((JSONObject) jay.get(i)).getString("price"));
				info.setCity(((JSONObject) jay.get(i)).getString("city"));
				info.setCardname(((JSONObject) jay.get(i)).getString("hwine"));
				// Not sent by the server: "0" makes NotAdapter look the picture up in img, -1 is no
				// country/area picked.
				info.setImg("0");
				info.setCountryId("-1");
				info.setCityId("-1");
				info.setBitmap(null);// 初始图片
				info.setBitFlag(false);
				info.setFaceFlag(true);// 初始状态
				// The owner comes from Constant.USERID as it stands when parsing runs.
				info.setUser(Constant.USERID);
				list.add(info);
			}
			return list;
		}
		return null;
	}

	/***
	 * 标签解析
	 * 
	 * @param date
	 * @return errno 不为 "0" 时返回 null
	 * @throws JSONException
	 */
	public List<TagInfo> getTag(String date) throws JSONException {
		List<TagInfo> list = new ArrayList<TagInfo>();
		JSONObject job = new JSONObject(date);
		String erro = job.getString("errno");
		TagInfo info;
		if (erro.equals("0")) {
			JSONArray jay = job.getJSONArray("rst");
			for (int i = 0; i < jay.length(); i++) {
				info = new TagInfo();
				info.setTag_id(((JSONObject) jay.get(i)).getString("tag_id"));
				info.setValue(((JSONObject) jay.get(i)).getString("name"));
				info.setVersion(((JSONObject) jay.get(i)).getString("version"));
				info.setStatus(((JSONObject) jay.get(i)).getString("status"));
				// Uses the same three-zero suffix as getBasic.
				info.setTime(((JSONObject) jay.get(i)).getString("version") + "000");
				info.setUser(Constant.USERID);
				list.add(info);
			}
			return list;
		}
		return null;
	}

	/***
	 * 关联表
	 * 
	 * @param date
	 * @return errno 不为 "0" 时返回 null
	 * @throws JSONException
	 */
	public List<RelationInfo> getRelation(String date) throws JSONException {
		List<RelationInfo> list = new ArrayList<RelationInfo>();
		JSONObject job = new JSONObject(date);
		String erro = job.getString("errno");
		RelationInfo info;
		if (erro.equals("0")) {
			JSONArray jay = job.getJSONArray("rst");
			for (int i = 0; i < jay.length(); i++) {
				info = new RelationInfo();
				String tagnote_id = ((JSONObject) jay.get(i)).getString("tagnote_id");
				String note_id = ((JSONObject) jay.get(i)).getString("note_id");
				String tag_id = ((JSONObject) jay.get(i)).getString("tag_id");
				// Mind the similar setters: the link's own tagnote_id goes to setNoteid, and the
				// note's id goes to setNote_id.
				info.setNoteid(tagnote_id);
				info.setNote_id(note_id);
				info.setTag_id(tag_id);
				// Neither field comes from the server; each parsed link starts with both at "0".
				info.setBasic("0");
				info.setLable("0");
				info.setVersion(((JSONObject) jay.get(i)).getString("version"));
				info.setStatus(((JSONObject) jay.get(i)).getString("status"));
				list.add(info);
			}
			return list;
		}
		return null;
	}

	/***
	 * 图片表
	 * 
	 * @param date
	 * @return errno 不为 "0" 时返回 null
	 * @throws JSONException
	 */
	public List<ImgInfo> getimg(String date) throws JSONException {
		List<ImgInfo> list = new ArrayList<ImgInfo>();
		JSONObject job = new JSONObject(date);
		String erro = job.getString("errno");
		ImgInfo info;
		if (erro.equals("0")) {
			JSONArray jay = job.getJSONArray("rst");
			for (int i = 0; i < jay.length(); i++) {
				info = new ImgInfo();
				// As in getRelation, the row's own img_id fills setNoteid while note_id fills
				// setNote_id.
				info.setNoteid(((JSONObject) jay.get(i)).getString("img_id"));
				// The stored name gets a fixed suffix: image_name "a1" becomes "a1.jpg".
				info.setAccess(((JSONObject) jay.get(i)).getString("image_name") + ".jpg");
				info.setNote_id(((JSONObject) jay.get(i)).getString("note_id"));
				info.setVersion(((JSONObject) jay.get(i)).getString("version"));
				info.setStatus(((JSONObject) jay.get(i)).getString("status"));
				info.setImgurl(((JSONObject) jay.get(i)).getString("imgurl"));
				info.setAddUp(false);
				list.add(info);
			}
			return list;
		}
		return null;
	}
	
	/***
	 * 版本升级检查解析
	 * 
	 * @param date
	 * @return
	 * @throws JSONException
	 */
	public List<VersionInfo> getversion(String date)
			throws JSONException {
		List<VersionInfo> list = new ArrayList<VersionInfo>();
		JSONObject job = new JSONObject(date);
		// There is no errno check here: rst must be an object, and a missing rst or field throws
		// JSONException; the list always holds exactly one entry.
		JSONObject jay = job.getJSONObject("rst");
		VersionInfo info = new VersionInfo();
		info.setType(jay.getString("type"));
		info.setVersion(jay.getString("version"));
		info.setUpdateurl(jay.getString("updateurl"));
		info.setAddUp(false);
		list.add(info);
		return list;
	}

	/***
	 *  意见反馈接口解析
	 * @param date
	 * @return
	 * @throws JSONException
	 */
	public List<SuggestInfo> getsuggest(String date)
			throws JSONException {
		List<SuggestInfo> list = new ArrayList<SuggestInfo>();
		JSONObject job = new JSONObject(date);
		SuggestInfo info = new SuggestInfo();
		// Reads the top-level rst as text without any errno check; a number such as 12 becomes
		// "12".
		info.setSuddsetid(job.getString("rst"));
		info.setAddUp(false);
		list.add(info);
		return list;
	}
}
