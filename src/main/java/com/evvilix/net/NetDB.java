/*
 * Builds ordered lists of NetInfo name/value pairs, one list per server action: sharing, syncing,
 * updating and deleting notes, tags, images and note-tag links, plus version, feedback and
 * cloud-download requests. Every builder first asks getSign for a signature over its own action
 * string. It then appends api_time, api_sign, access_token and token_secret in that order,
 * followed by its action-specific fields. Values come from BasicInfo or TagInfo arguments, plain
 * string arguments and the static fields Constant.API_TIME, Constant.USERMID and Constant.CODE,
 * and setFWQVALUE also writes Constant.SHAREVALUE. Image builders compress a Bitmap, Base64-encode
 * it and replace each "+" with a fixed marker before adding it as img. The class declares no
 * fields, so instances carry no state between calls.
 */
package com.evvilix.net;

import android.graphics.Bitmap;
import android.util.Base64;

import com.evvilix.Conte.Constant;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.time.PhoneTime;

import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method returns a new ArrayList in which pair order follows the order of the add
 * calls, so reordering statements changes the order in which parameters are handed to the caller.
 */
public class NetDB {
	/**
	 * 验签获取
	 * 
	 * */
	private String getSign(String action){
		// Starts as null so that when APISign.getSign throws NoSuchAlgorithmException, the stack
		// trace is printed and null is returned, and the caller's list then carries a null
		// api_sign value instead of the builder throwing.
		String sign = null;
		try {
			// A fresh APISign is created on each call, and the signature is computed over the
			// action name only; each builder passes its own name, so the api_sign value differs
			// per action.
			sign = new APISign().getSign(action);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}
	/**
	 * 分享发送
	 * 
	 * */
	
	public List<NetInfo> setFWQVALUE(BasicInfo info,String imgId){
		List<NetInfo>list=new ArrayList<NetInfo>();
		// The signature is taken over "update" before the list exists, and the same sign value is
		// added as the second pair.
		String sign = getSign("update");
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		// api_time is the shared static Constant.API_TIME; most builders below also send this same
		// value as version.
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		// The user id comes from the static Constant.USERMID rather than a parameter, so it must
		// be set before this list is built.
		infor.setValue(Constant.USERMID);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wine_name");
		infor.setValue(info.getChina());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wine_e_name");
		infor.setValue(info.getEnglish());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wine_score");
		// The score pair is filled from info.getScroe(), read here under its existing name.
		infor.setValue(info.getScroe());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wine_year");
		infor.setValue(info.getYear());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img_ids");
		// img_ids is passed through unchanged from the caller, so any joining of several ids
		// happens before this call.
		infor.setValue(imgId);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("content");
		infor.setValue(info.getDesc());
		list.add(infor);
		// Side effect: the description is stored in the static Constant.SHAREVALUE, so code
		// reading that field sees the text of the most recently built share list, whether or not
		// it was ever sent.
		Constant.SHAREVALUE=info.getDesc();
		return list;
	}
	
	
	/**
	 * 上传日记
	 * 
	 * */
	public List<NetInfo> setDiary(BasicInfo info,String mid,Bitmap cardBit){
		// Empty string is the default img value, so the img pair is always present even without a
		// card picture.
		String data="";
		// A null cardBit leaves img empty. A card is sent as UPDiary sends it.
		if (cardBit!=null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 80 keeps the encoded payload smaller than the lossless PNG used by
			// the image builders.
			cardBit.compress(Bitmap.CompressFormat.JPEG, 80,baos);
			byte[] bytes =  baos.toByteArray();
			// Encodes the whole byte array from offset 0 with Base.encode, then turns every "+"
			// into the marker string, so the img value contains no plus signs.
			data = Base.encode(bytes, 0, bytes.length).replace("+", "%*20*$");
		}
		// Signed for "syc_note_to_clouds"; UPDiary and DeleteDiary both sign for
		// "update_note_to_clouds" instead.
		String sign = getSign("syc_note_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		// Unlike setFWQVALUE, the user id here comes from the mid argument, not Constant.USERMID.
		infor.setValue(mid);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("cname");
		infor.setValue(info.getChina());
		list.add(infor);
		
	
		
		infor=new NetInfo();
		infor.setParameter("ename");
		infor.setValue(info.getEnglish());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("score");
		infor.setValue(info.getScroe());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wyear");
		infor.setValue(info.getYear());
		list.add(infor);
		
	
		infor=new NetInfo();
		infor.setParameter("content");
		infor.setValue(info.getDesc());
		list.add(infor);
		   
		infor=new NetInfo();
		infor.setParameter("ctime");
		// The stored millisecond time is parsed and divided by 1000 to get seconds, e.g.
		// "1400000000123" becomes "1400000000"; a null or non-numeric value throws
		// NumberFormatException, and it is not trimmed first as year_month below is.
		infor.setValue(Long.valueOf(info.getTime())/1000+"");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("location");
		infor.setValue(info.getAdress());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("year_month");
		// The trimmed millisecond value, not the seconds value above, is handed to
		// PhoneTime.getTime, and its result becomes year_month.
		infor.setValue(new PhoneTime().getTime(Long.valueOf(info.getTime().trim())));
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		// version reuses Constant.API_TIME, so version and api_time always match in this list.
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("status");
		// A new note is always sent with status "1"; DeleteDiary sends the same note fields with
		// status "0".
		infor.setValue("1");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("country");
		infor.setValue(info.getCountry());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("city");
		infor.setValue(info.getCity());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("price");
		infor.setValue(info.getPrice());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("grapes_kind");
		infor.setValue(info.getGrape());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("hwine");
		// hwine carries info.getCardname(), while DeleteDiary sends a fixed "0" for the same
		// field.
		infor.setValue(info.getCardname());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ext");
		// ext is "jpg" even when no card was given and img is empty.
		infor.setValue("jpg");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img");
		infor.setValue(data);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		// uuid is read from the static Constant.CODE, shared by every builder that sends a uuid.
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
		
	}
	/**
	 * 版本更新
	 * */
	public List<NetInfo> setVersion(){
		// Only the four common fields plus type "android" are sent; there is no mid or uuid, so
		// this request works without a user id.
		String sign = getSign("version");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("type");
		infor.setValue("android");
		list.add(infor);
		
		return list;
		
	}
	/**
	 * 意见反馈
	 * 
	 * */
	public List<NetInfo> setSuggest(String content){
		// Feedback text is sent as given; null or empty content is not checked here.
		String sign = getSign("feedback");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("content");
		infor.setValue(content);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		// mid is Constant.USERMID, so feedback is tied to whichever user id is currently stored
		// there.
		infor.setValue(Constant.USERMID);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("type");
		infor.setValue("android");
		list.add(infor);
		
		return list;
	}
	
	
	/**
	 * 图片更新
	 * */
	public List<NetInfo> setImg(Bitmap bit,String mid,BasicInfo info,String imgName){
		// There is no null check on bit, unlike UPImg and DeleteImg, so a null bitmap throws
		// NullPointerException at compress.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();    
		// PNG is lossless, so the quality value 100 has no effect on the output size.
		bit.compress(Bitmap.CompressFormat.PNG, 100, bStream);  
		byte[] bytes=bStream.toByteArray();  
		// Base64.DEFAULT wraps the output with line breaks, unlike the Base.encode call in the
		// diary builders; plus signs are then replaced with the same marker.
		String data = Base64.encodeToString(bytes, Base64.DEFAULT).replace("+", "%*20*$");
		// setImg, UPImg and DeleteImg all sign for "syc_img_to_clouds" and differ only in the
		// fields they add.
		String sign = getSign("syc_img_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		infor.setValue(mid);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		// The note this image belongs to is identified by info.getSmall(), the same value UPDiary
		// sends as note_id.
		infor.setValue(info.getSmall());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ctime");
		// ctime is the raw stored value here, not divided by 1000 as in setDiary and UPDiary.
		infor.setValue(info.getTime());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue("1");
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("image_name");
		// The bitmap is not recycled here, so the caller still owns it and may keep drawing it
		// after building the list.
		infor.setValue(imgName);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ext");
		infor.setValue("jpg");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img");
		infor.setValue(data);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	
	
	/**
	 * 上传标签
	 * */
	public List<NetInfo> setTag(String mid,String status,String name,String ctime){
		// Every value except the shared constants comes straight from the arguments; status and
		// ctime are passed through as the caller formatted them.
		String sign = getSign("syc_tags_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		infor.setValue(mid);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("name");
		infor.setValue(name);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ctime");
		infor.setValue(ctime);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue(status);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		
		return list;
	}
	/**
	 * 标签关联
	 * */
	public List<NetInfo> setRelation(String note_id,String tag_id){
		// Links a note to a tag: both ids come from the caller, mid comes from Constant.USERMID,
		// and status is fixed at "1".
		String sign = getSign("syc_tagnote_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		infor.setValue(Constant.USERMID);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		infor.setValue(note_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("tag_id");
		infor.setValue(tag_id);
		list.add(infor);
		

		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue("1");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		
		return list;
	}
	/**
	 * 更新日记
	 * */
	public List<NetInfo> UPDiary(BasicInfo info,String mid,Bitmap cardBit){
		// data stays empty when cardBit is null, so img is sent as an empty string.
		String data="";
		 if (cardBit==null) {
		data = "";
		 }else{
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		 cardBit.compress(Bitmap.CompressFormat.JPEG, 80,baos);  
		 byte[] bytes =  baos.toByteArray();
		
		 // Same JPEG-80, Base.encode and "+" replacement as setDiary, so a card image is encoded
		 // the same way for creation and update.
		 data = Base.encode(bytes, 0, bytes.length).replace("+", "%*20*$");
		 }
		// Shared with DeleteDiary; the two lists differ mainly in the fields they include and in
		// the status value.
		String sign = getSign("update_note_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		infor.setValue(mid);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		// note_id is sent untrimmed here, while DeleteDiary trims it; the value must be non-null
		// only in DeleteDiary.
		infor.setValue(info.getSmall());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ctime");
		// Same millisecond-to-seconds conversion as setDiary, with the same NumberFormatException
		// on a null or non-numeric time.
		infor.setValue(Long.valueOf(info.getTime())/1000+"");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("cname");
		infor.setValue(info.getChina());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ename");
		infor.setValue(info.getEnglish());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("score");
		infor.setValue(info.getScroe());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wyear");
		infor.setValue(info.getYear());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("content");
		infor.setValue(info.getDesc());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("location");
		infor.setValue(info.getAdress());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("year_month");
		infor.setValue(new PhoneTime().getTime(Long.valueOf(info.getTime().trim())));
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("country");
		infor.setValue(info.getCountry());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("city");
		infor.setValue(info.getCity());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("grapes_kind");
		infor.setValue(info.getGrape());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("hwine");
		infor.setValue(info.getCardname());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("price");
		infor.setValue(info.getPrice());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img");
		infor.setValue(data);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ext");
		infor.setValue("jpg");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("status");
		// Status comes from the record itself, so this builder sends whatever status the stored
		// note holds rather than a fixed value.
		infor.setValue(info.getStatus());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
		
	}
	/**
	 * 更新标签
	 * */
	public List<NetInfo> UPTag(TagInfo tagInfo){
		// Shares its action with DeleteTag; here both name and status come from the TagInfo, and
		// no mid is sent.
		String sign = getSign("update_tags_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);

		
		infor=new NetInfo();
		infor.setParameter("tag_id");
		infor.setValue(tagInfo.getTag_id());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("name");
		// The tag's name is taken from tagInfo.getValue().
		infor.setValue(tagInfo.getValue());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue(tagInfo.getStatus());
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		
		return list;
	}
	/**
	 * 更新关联
	 * */
	public List<NetInfo> UPRrlation(String note_id,String tag_id,String tagnote_id,String status){
		// Identifies the link by tagnote_id plus its note and tag ids, and sends the caller's
		// status.
		String sign = getSign("update_tagnote_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("tagnote_id");
		infor.setValue(tagnote_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		infor.setValue(note_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("tag_id");
		infor.setValue(tag_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue(status);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	/**
	 * 更新图片
	 * */
	public List<NetInfo> UPImg(String img_id,String status,String image_name,Bitmap bit){
		String data = "";
		 // A null bitmap is allowed and leaves img empty, so only the id, status and name fields
		 // change.
		 if (bit!=null) {
		
		 	ByteArrayOutputStream bStream = new ByteArrayOutputStream();    
			bit.compress(Bitmap.CompressFormat.PNG, 100, bStream);  
			byte[] bytes=bStream.toByteArray(); 
			data = Base64.encodeToString(bytes, Base64.DEFAULT).replace("+", "%*20*$");
			// The bitmap is recycled as soon as it is encoded, so the caller must not draw or
			// reuse it after this call; the isRecycled check skips a second recycle.
			if(!bit.isRecycled()){
				bit.recycle();
			}
		 }
		// Uses the same action as setImg but identifies the image by img_id, with no mid or
		// note_id.
		String sign = getSign("syc_img_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img_id");
		infor.setValue(img_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue(status);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("image_name");
		infor.setValue(image_name);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ext");
		infor.setValue(".jpg");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img");
		infor.setValue(data);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	/**
	 * 删除日记
	 * */
	public List<NetInfo> DeleteDiary(BasicInfo info,String mid){
		// Deletion reuses the update action: the note's fields are resent with status "0".
		String sign = getSign("update_note_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		infor.setValue(mid);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		// note_id is trimmed here, so a null getSmall() throws NullPointerException before the
		// list is returned.
		infor.setValue(info.getSmall().trim());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("cname");
		infor.setValue(info.getChina());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ename");
		infor.setValue(info.getEnglish());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("score");
		infor.setValue(info.getScroe());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("wyear");
		infor.setValue(info.getYear());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("hwine");
		// hwine is forced to "0" in the delete list whatever the record holds.
		infor.setValue("0");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("content");
		infor.setValue(info.getDesc());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("location");
		infor.setValue(info.getAdress());
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("year_month");
		// Same PhoneTime conversion as setDiary; the list has no ctime, img or ext pairs.
		infor.setValue(new PhoneTime().getTime(Long.valueOf(info.getTime().trim())));
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("status");
		// Fixed "0" marks the note as deleted in the update request.
		infor.setValue("0");
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	/**
	 * 删除标签
	 * */
	public List<NetInfo> DeleteTag(String tag_id,String name){
		// Same action and fields as UPTag, but tag_id and name come from arguments and status is
		// fixed at "0".
		String sign = getSign("update_tags_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("tag_id");
		infor.setValue(tag_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("name");
		infor.setValue(name);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue("0");
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	/**
	 * 删除关联
	 * */
	public List<NetInfo> DeleteRrlation(String note_id,String tag_id,String tagnote_id,String status){
		// Same action and field order as UPRrlation, with the status pair fixed at "0" below.
		String sign = getSign("update_tagnote_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("tagnote_id");
		infor.setValue(tagnote_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("note_id");
		infor.setValue(note_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("tag_id");
		infor.setValue(tag_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue("0");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	/**
	 * 删除图片
	 * */
	public List<NetInfo> DeleteImg(String img_id,String status,String image_name,Bitmap bit){
		String data = "";
		// Same encode-then-recycle steps as UPImg, so a non-null bitmap passed in is unusable
		// after this call.
		if (bit!=null) {
			
		 	ByteArrayOutputStream bStream = new ByteArrayOutputStream();    
			bit.compress(Bitmap.CompressFormat.PNG, 100, bStream);  
			byte[] bytes=bStream.toByteArray(); 
			data = Base64.encodeToString(bytes, Base64.DEFAULT).replace("+", "%*20*$");
			if(!bit.isRecycled()){
				bit.recycle();
			}
		 }
		// The resulting list has the same fields as UPImg, and its status is taken from the
		// caller.
		String sign = getSign("syc_img_to_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img_id");
		infor.setValue(img_id);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("status");
		infor.setValue(status);
		list.add(infor);
		
		
		infor=new NetInfo();
		infor.setParameter("image_name");
		infor.setValue(image_name);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("ext");
		infor.setValue(".jpg");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("img");
		infor.setValue(data);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		return list;
	}
	
	/**
	 * 云端数据下载
	 * */
	public List<NetInfo> GetDB(String version,String type,String page){
		// Builds one page of a download request: version, type and page are passed as strings and
		// are not checked or parsed.
		String sign = getSign("get_from_clouds");
		List<NetInfo>list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("mid");
		// mid and uuid come from Constant.USERMID and Constant.CODE, so both must be set before
		// paging starts.
		infor.setValue(Constant.USERMID);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("uuid");
		infor.setValue(Constant.CODE);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("version");
		infor.setValue(version);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("type");
		infor.setValue(type);
		list.add(infor);
			
		infor=new NetInfo();
		infor.setParameter("page");
		infor.setValue(page);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("limit");
		// The page size is fixed at "5"; callers control only which page is requested.
		infor.setValue("5");
		list.add(infor);
		
		return list;
	}
	
	/**
	 * Signs for "timestamp" and sends only the four common fields, without the type pair that
	 * setVersion adds.
	 */
	public List<NetInfo> getVertion(){
		String sign  = getSign("timestamp");
		List<NetInfo> list=new ArrayList<NetInfo>();
		NetInfo infor=new NetInfo();
		infor.setParameter("api_time");
		infor.setValue(Constant.API_TIME);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("api_sign");
		infor.setValue(sign);
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("access_token");
		infor.setValue("ACCESS_TOKEN_PLACEHOLDER");
		list.add(infor);
		
		infor=new NetInfo();
		infor.setParameter("token_secret");
		infor.setValue("TOKEN_SECRET_PLACEHOLDER");
		list.add(infor);
		return list;
	}
}
