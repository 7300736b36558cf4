package com.evvilix.Conte;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.CityInfo;
import com.evvilix.Info.DeletClassInfo;
import com.evvilix.Info.GrapeInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.NetInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.utils.BtnListener;

import java.util.ArrayList;
import java.util.List;

// 全局常量与共享状态
public class Constant {

	// 接口地址 (URL + 接口名)
	public static String URL = "http://api.vendor.example/api/";
	public static String WINEURL = "http://api.vendor.example/wine/share";
	// 验签
	public static String API_KEY = "API_KEY_PLACEHOLDER";
	public static String API_SKEY = "API_SKEY_PLACEHOLDER";
	// Same text that NetDB sends, so the signed and sent values agree.
	public static String access_token = "ACCESS_TOKEN_PLACEHOLDER";
	public static String token_secret = "TOKEN_SECRET_PLACEHOLDER";
	public static String API_TIME;

	// Handlers
	public static Handler ESWINEHANDLER, NOTLISTHAND, CLASSHAND, TAGHAND, SEARCHHANDLER,
			SETHAND, SystemSethand, BASICHANDLE;
	public static Context CTX;
	public static BtnListener btnlister;

	// 用户与设备
	public static String CODE;
	public static String VERSION = "0";		//最后同步版本
	public static boolean USERFLAG;			//是否登录
	public static String USERID = "-1";		//本地用户id, -1 未登录
	public static String USERMID;			//服务器用户id
	public static String USERNAME;
	public static List<UserInfo> USERLIST;
	public static int VMWEITH, VMHEIGHT;
	public static String DBFILE, IMGFILE, IMGPATH, LIEPATH;
	public static boolean TIMEFLAG;

	// 同步
	public static List<BasicInfo> FWQBASIC = new ArrayList<BasicInfo>();
	public static List<TagInfo> FWQTAG = new ArrayList<TagInfo>();
	public static List<RelationInfo> FWQRE = new ArrayList<RelationInfo>();
	public static List<ImgInfo> FWQIMG = new ArrayList<ImgInfo>();
	public static boolean UPFlag;
	public static boolean DOWNFLAG = true;	//可以开始同步
	public static boolean DOWNING;
	public static int IMGNUM;

	// 笔记列表 (NSAFlag 1 NOTELIST, 0 SEARCHLIST, 2 CLASSLIST); null 表示无
	public static List<BasicInfo> NOTELIST, SEARCHLIST, CLASSLIST;
	public static int NSAFlag = 1;
	public static List<RelationInfo> UPTAG;
	public static List<ImgInfo> UPIMG;
	public static List<DeletClassInfo> DCRELATION;
	public static List<TagInfo> TAGLIST;
	public static List<TagInfo> list_ALL = new ArrayList<TagInfo>();
	public static boolean BASICADD, CAFLAG, CLASSFLAG, isflag, WINEFLAG;

	// 笔记编辑
	public static String winecard, FLOWER_STYLE, STATE_STYLE, MYFEEL, grapeclickstr;
	public static List<String> select_winecard;
	public static List<String> select_flowerid = new ArrayList<String>();
	public static List<String> select_stateid = new ArrayList<String>();
	public static List<String> list_grapeclick = new ArrayList<String>();
	public static int select_colorid;
	public static List<GrapeInfo> list_grape;
	public static List<GrapeInfo> list_hot = new ArrayList<GrapeInfo>();
	public static String CITY_LU, AREA_STR, CITY, YEAR;
	public static int TPID, AREA_ID, CHEORENG;
	public static List<CityInfo> ALLCITY;

	// 图片查看
	public static List<String> BIGLIST, IMGLIST, SMALLLIST;
	public static int BIGFLAG;
	public static boolean BIGINSD;
	public static Bitmap BIGICON;
	public static String BIGPATH;

	// 分享
	public static String SHAREVALUE, SHAREPATH, share_tag, WEIXINID;
	public static String FWQFlag = "-1";	//待分享的笔记, -1 无
	public static boolean SYSTEMSHARE, WEIXINFLAG, WXSHARE, qqFLAG, sinaFLAG;
	public static List<NetInfo> FWQVALUE;

	/**
	 * Called when the main screen is destroyed. Drops the screens' handlers (so the next list
	 * screen can register NOTLISTHAND again) and puts the sync and share flags back to their
	 * starting values. ESWINEHANDLER, CTX and the lists stay, because running background threads
	 * still use them without a null check; the next start sets them again.
	 */
	public static void close() {
		NOTLISTHAND = null;
		CLASSHAND = null;
		TAGHAND = null;
		SEARCHHANDLER = null;
		SETHAND = null;
		SystemSethand = null;
		BASICHANDLE = null;
		btnlister = null;
		BIGICON = null;
		DOWNFLAG = true;
		DOWNING = false;
		NSAFlag = 1;
		FWQFlag = "-1";
		WEIXINFLAG = false;
	}
}
