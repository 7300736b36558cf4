/*
 * Runs caller-built SQL against the local SQLite database and maps result rows onto the app's Info
 * objects, single strings or lists. Columns are read only by position, so each caller's SELECT
 * must list columns in exactly the order the matching method reads them. Most methods get the
 * database from OpenDb.opendb(), walk the Cursor with moveToNext, then close the cursor and call
 * OpenDb.close(); getTag and getRelation instead read inside a transaction and close the
 * SQLiteDatabase object directly. Single-value getters keep column 0 of the last row read. Some
 * list getters turn an empty result into null while others return an empty list, so callers must
 * know which behaviour they get.
 */
package com.evvilix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvilix.Info.AllInfo;
import com.evvilix.Info.BasicInfo;
import com.evvilix.Info.CityInfo;
import com.evvilix.Info.ClassInfo;
import com.evvilix.Info.DeletClassInfo;
import com.evvilix.Info.FlowerInTp;
import com.evvilix.Info.FlowerInfo;
import com.evvilix.Info.FlowerInfoType;
import com.evvilix.Info.GrapeInfo;
import com.evvilix.Info.ImgInfo;
import com.evvilix.Info.RelationInfo;
import com.evvilix.Info.TagInfo;
import com.evvilix.Info.UserInfo;
import com.evvilix.Info.WineCategory;
import com.evvilix.Info.WineCategory_CellChild;
import com.evvilix.Info.WineCategory_SecondChild;
import com.evvilix.Info.WineRelation;
import com.evvilix.Info.WineTYRelation;
import com.evvilix.Info.Wine_High_Temp;

import java.util.ArrayList;
import java.util.List;

// 本地数据库查询类
public class Select_DB {

	// 查询用户
	public List<UserInfo> getUser(String sql) {
		// Columns are read as 0 name, 1 password, 2 id, 3 uid and 4 the value passed to setBang,
		// so the SELECT must produce them in that order.
		List<UserInfo> list = new ArrayList<UserInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UserInfo user = new UserInfo();
			user.setName(cursor.getString(0));
			user.setPwd(cursor.getString(1));
			user.setId(cursor.getString(2));
			user.setUid(cursor.getString(3));
			user.setBang(cursor.getString(4));
			list.add(user);
		}
		cursor.close();
		OpenDb.close();
		// No matching rows yields null rather than an empty list, so callers must null-check
		// before iterating.
		if(list.size() == 0)
		{
			list = null;
		}
		return list;
	}

	// 获得imgID
	public String getImgId(String sql) {
		String imgId = null;
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		// Each row overwrites imgId, so only column 0 of the last row survives.
		while (cursor.moveToNext()) {
			imgId = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		// An absent value, an empty string and the literal text "null" all come back as Java null,
		// so callers test a single case for "no image".
		if(imgId == null)
		{
			imgId = null;
		}else
		{
			if(imgId.equals(""))
			{
				imgId = null;	
			}else
			{
				if(imgId.equals("null"))
				{
					imgId = null;
				}
			}
		}
		return imgId;
	}
	// 检查用户名
	public String getWUSER(String sql) {
		// Null when the query returns no rows; otherwise column 0 of the last row.
		String user_id = null;
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			user_id = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		return user_id;
	}

	// 查询国家城市
	public List<CityInfo> getCity(String sql) {
		// Seven columns are expected in order: id, pid, fname, ename, cname, tpid, tier. Columns
		// 0, 1, 5 and 6 are read with getInt.
		List<CityInfo> cityList = new ArrayList<CityInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				CityInfo city = new CityInfo();
				city.setId(cursor.getInt(0));
				city.setPid(cursor.getInt(1));
				city.setFname(cursor.getString(2));
				city.setEname(cursor.getString(3));
				city.setCname(cursor.getString(4));
				city.setTpid(cursor.getInt(5));
				city.setTier(cursor.getInt(6));
				cityList.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cursor.close();
		OpenDb.close();
		return cityList;
	}
	
	// ------------------------------------------------------------------------------------------

	// 接口1. 查询表FLOWERINFO获得wineid
	public String getTagValue(String sql) {
		// Returns column 0 of the last row, or null when nothing matches.
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		String resultstrid = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				resultstrid = cursor.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return resultstrid;
	}

	// 查询表FLOWERINFOTYPE
	public List<FlowerInfoType> getFlowerInfoType(String sql) {
		// Maps columns 0 to 2 onto flower id, template and the incensenname field; no rows gives
		// an empty list.
		List<FlowerInfoType> infoTypes = new ArrayList<FlowerInfoType>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FlowerInfoType flowerInfoType = new FlowerInfoType();
				flowerInfoType.setFlowerid(cursor.getInt(0));
				flowerInfoType.setTemplate(cursor.getString(1));
				flowerInfoType.setIncensenname(cursor.getString(2));
				infoTypes.add(flowerInfoType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return infoTypes;
	}

	// 查询表FLOWERINTP
	public List<FlowerInTp> getFlowerInTp(String sql) {
		List<FlowerInTp> flowerInTps = new ArrayList<FlowerInTp>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FlowerInTp flowerInTp = new FlowerInTp();
				// Column 0 is read as an int; columns 2 and 3 (type id and incense id) are kept as
				// strings.
				flowerInTp.setId(cursor.getInt(0));
				flowerInTp.setTemplate(cursor.getString(1));
				flowerInTp.setTypeid(cursor.getString(2));
				flowerInTp.setIncenseid(cursor.getString(3));
				flowerInTps.add(flowerInTp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return flowerInTps;
	}

	// 查询表FLOWERINFO
	public List<FlowerInfo> getFlowerInfo(String sql) {
		// Reads id, button name and view name from columns 0 to 2.
		List<FlowerInfo> flowerInfos = new ArrayList<FlowerInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FlowerInfo flowerInfo = new FlowerInfo();
				flowerInfo.setId(cursor.getInt(0));
				flowerInfo.setButton_name(cursor.getString(1));
				flowerInfo.setView_name(cursor.getString(2));
				flowerInfos.add(flowerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return flowerInfos;
	}

	// ------------------------------------------------------------------------------------------

	// 查询高温标签详情
	public List<Wine_High_Temp> getWineLable(String sql) {
		// Columns 0 to 3 map to id, name, status and category id.
		List<Wine_High_Temp> wine_High_Temps = new ArrayList<Wine_High_Temp>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Wine_High_Temp wine_High_Temp = new Wine_High_Temp();
				wine_High_Temp.setId(cursor.getInt(0));
				wine_High_Temp.setName(cursor.getString(1));
				wine_High_Temp.setStatus(cursor.getString(2));
				wine_High_Temp.setCategory_id(cursor.getString(3));
				wine_High_Temps.add(wine_High_Temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wine_High_Temps;
	}

	// 查询表WINECATEGORY
	public List<WineCategory> getWineCategory(String sql) {
		List<WineCategory> wineCategories = new ArrayList<WineCategory>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WineCategory wineCategory = new WineCategory();
				wineCategory.setId(cursor.getInt(0));
				// Column 1 is never read: the button image comes from column 2 and the attribute
				// from column 3, so the SELECT needs at least four columns.
				wineCategory.setButtonimage(cursor.getString(2));
				wineCategory.setAttributr(cursor.getString(3));
				wineCategories.add(wineCategory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wineCategories;
	}

	// 查询TABLE：WINERELATION
	public List<WineRelation> getWineRelation(String sql) {
		List<WineRelation> wineRelations = new ArrayList<WineRelation>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WineRelation wineRelation = new WineRelation();
				// Column 0 is the int id; template, category and type ids in columns 1 to 3 stay
				// strings.
				wineRelation.setId(cursor.getInt(0));
				wineRelation.setTemplate_id(cursor.getString(1));
				wineRelation.setCategory_id(cursor.getString(2));
				wineRelation.setType_id(cursor.getString(3));
				wineRelations.add(wineRelation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wineRelations;
	}
	
	// 查询TABLE：WINECATEGORY_SECONDCHILD
	public List<WineCategory_SecondChild> getWineHighType(String sql) {
		List<WineCategory_SecondChild> wineCategorys = new ArrayList<WineCategory_SecondChild>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WineCategory_SecondChild wineCategorys_Secondchild = new WineCategory_SecondChild();
				// Only id and name, columns 0 and 1, are mapped into each second-level category.
				wineCategorys_Secondchild.setId(cursor.getInt(0));
				wineCategorys_Secondchild.setName(cursor.getString(1));
				wineCategorys.add(wineCategorys_Secondchild);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wineCategorys;
	}
	
	
	// 查询TABLE：WINETYRELATION
	public List<WineTYRelation> getWineTYRelation(String sql) {
		List<WineTYRelation> wineTYRelations = new ArrayList<WineTYRelation>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WineTYRelation wineTYRelation = new WineTYRelation();
				wineTYRelation.setId(cursor.getInt(0));
				// Only columns 0 and 4 are read, so the query must return at least five columns
				// even though columns 1 to 3 are ignored.
				wineTYRelation.setType_content_id(cursor.getString(4));
				wineTYRelations.add(wineTYRelation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wineTYRelations;
	}

	// 查询TABLE：WINECATEGORY_CELLCHILD
	public List<WineCategory_CellChild> getWineBtnName(String sql) {
		List<WineCategory_CellChild> wineCategory_CellChilds = new ArrayList<WineCategory_CellChild>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				WineCategory_CellChild wineCategory_CellChild = new WineCategory_CellChild();
				// Six columns in order: id, button name, view name, type id, status, color image.
				wineCategory_CellChild.setId(cursor.getInt(0));
				wineCategory_CellChild.setButton_name(cursor.getString(1));
				wineCategory_CellChild.setView_name(cursor.getString(2));
				wineCategory_CellChild.setTypeid(cursor.getString(3));
				wineCategory_CellChild.setStatus(cursor.getString(4));
				wineCategory_CellChild.setColorimage(cursor.getString(5));
				wineCategory_CellChilds.add(wineCategory_CellChild);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		OpenDb.close();
		return wineCategory_CellChilds;
	}

	// ------------------------------------------------------------------------------------------

	// 查询国家城市
	public List<CityInfo> getNorCity(String sql) {
		// Same column mapping and error handling as getCity.
		List<CityInfo> cityList = new ArrayList<CityInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				CityInfo city = new CityInfo();
				city.setId(cursor.getInt(0));
				city.setPid(cursor.getInt(1));
				city.setFname(cursor.getString(2));
				city.setEname(cursor.getString(3));
				city.setCname(cursor.getString(4));
				city.setTpid(cursor.getInt(5));
				city.setTier(cursor.getInt(6));
				cityList.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cursor.close();
		OpenDb.close();
		return cityList;
	}

	// 查询葡萄品种
	public List<GrapeInfo> getGrape(String sql) {
		// Seven columns: id, gc_name, ge_name, category, then position, hot and recommend, which
		// are read with getInt.
		List<GrapeInfo> grapleList = new ArrayList<GrapeInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				GrapeInfo grape = new GrapeInfo();
				grape.setId(cursor.getInt(0));
				grape.setGc_name(cursor.getString(1));
				grape.setGe_name(cursor.getString(2));
				grape.setCategory(cursor.getString(3));
				grape.setPosition(cursor.getInt(4));
				grape.setHot(cursor.getInt(5));
				grape.setRecommend(cursor.getInt(6));
				grapleList.add(grape);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cursor.close();
		OpenDb.close();
		return grapleList;
	}

	// 查询basic
	public List<BasicInfo> getWBasic(String sql) {
		// Expects 22 columns in a fixed order; columns 12 to 15 carry country id, country, city id
		// and city, and 16 to 21 grape, card name, price, user, version and status.
		List<BasicInfo> list = new ArrayList<BasicInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			BasicInfo basic = new BasicInfo();
			basic.setId(cursor.getString(0));
			basic.setChina(cursor.getString(1));
			basic.setEnglish(cursor.getString(2));
			basic.setYear(cursor.getString(3));
			basic.setScroe(cursor.getString(4));
			basic.setDesc(cursor.getString(5));
			basic.setTag(cursor.getString(6));
			basic.setAdress(cursor.getString(7));
			// Only the time column is trimmed of surrounding whitespace; all other columns are
			// stored as read.
			basic.setTime(cursor.getString(8).trim());
			basic.setSmall(cursor.getString(9));
			basic.setImg(cursor.getString(10));
			basic.setBig(cursor.getString(11));
			basic.setCountryId(cursor.getString(12));
			basic.setCountry(cursor.getString(13));
			basic.setCityId(cursor.getString(14));
			basic.setCity(cursor.getString(15));
			basic.setGrape(cursor.getString(16));
			basic.setCardname(cursor.getString(17));
			basic.setPrice(cursor.getString(18));
			basic.setUser(cursor.getString(19));
			basic.setVersion(cursor.getString(20));
			basic.setStatus(cursor.getString(21));
			// Each record starts with no bitmap, the bit flag false, and the face and fwqDB flags
			// true.
			basic.setBitmap(null);
			basic.setBitFlag(false);
			basic.setFaceFlag(true);
			basic.setFwqDBFlag(true);
			list.add(basic);
		}
		cursor.close();
		OpenDb.close();
		// An empty result becomes null, as in getUser.
		if(list.size() == 0)
		{
			list = null; 
		}
		return list;
	}

	// 查询用户basic
	public List<BasicInfo> getUBasic(String sql) {
		// A short projection of five columns (id, china, english, year, img); every other
		// BasicInfo field is left unset.
		List<BasicInfo> list = new ArrayList<BasicInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			BasicInfo basic = new BasicInfo();
			basic.setId(cursor.getString(0));
			basic.setChina(cursor.getString(1));
			basic.setEnglish(cursor.getString(2));
			basic.setYear(cursor.getString(3));
			basic.setImg(cursor.getString(4));
			list.add(basic);
		}
		cursor.close();
		OpenDb.close();
		if(list.size() <= 0)
		{
			list = null;
		}
		return list;
	}

	// 查询用户basic细节
	public BasicInfo getXBasic(String sql) {
		// Fills one BasicInfo in place, so with several rows the last row's values win; with no
		// rows an empty BasicInfo is returned, never null.
		BasicInfo basic = new BasicInfo();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			basic.setId(cursor.getString(0));
			basic.setChina(cursor.getString(1));
			basic.setEnglish(cursor.getString(2));
			basic.setYear(cursor.getString(3));
			basic.setScroe(cursor.getString(4));
			basic.setDesc(cursor.getString(5));
			basic.setTag(cursor.getString(6));
			basic.setAdress(cursor.getString(7));
			// Unlike getWBasic, the time value is not trimmed and column 12 is the user rather
			// than the country id.
			basic.setTime(cursor.getString(8));
			basic.setSmall(cursor.getString(9));
			basic.setImg(cursor.getString(10));
			basic.setBig(cursor.getString(11));
			basic.setUser(cursor.getString(12));
		}
		cursor.close();
		OpenDb.close();
		return basic;
	}

	// 获得标签Id
	public String getTagId(String sql) {
		// Column 0 of the last row, or null when nothing matches.
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		String tag = null;
		while (cursor.moveToNext()) {
			tag = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		return tag;
	}

	// 获得Access
	public String getAccess(String sql) {
		// Any exception is swallowed and whatever was read so far, possibly null, is returned.
		String Result = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenDb.opendb();
			
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Result = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed only if rawQuery got far enough to create it, while
			// OpenDb.close() runs in every case.
			if (cursor != null)
				cursor.close();
			OpenDb.close();
		}

		return Result;
	}

	// 获得Id
	public BasicInfo getID(String sql) {
		// Only the id is set, taken from the last row; no rows gives a BasicInfo with no id.
		BasicInfo basic = new BasicInfo();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			basic.setId(cursor.getString(0));
		}
		cursor.close();
		OpenDb.close();
		return basic;
	}

	// 获得价格名片
	public List<ImgInfo> getImg(String sql) {
		// Columns in order: basic, access, note_id, id, status, version.
		List<ImgInfo> list = new ArrayList<ImgInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {

			ImgInfo img = new ImgInfo();
			img.setBasic(cursor.getString(0));
			img.setAccess(cursor.getString(1));
			img.setNote_id(cursor.getString(2));
			img.setId(cursor.getString(3));
			img.setStatus(cursor.getString(4));
			img.setVersion(cursor.getString(5));
			list.add(img);
		}
		cursor.close();
		OpenDb.close();
		// An empty result becomes null.
		if(list.size() <= 0)
		{
			list = null;
		}
		return list;
	}

	// 获得价格名片1
	public List<ImgInfo> getImg1(String sql) {
		// Differs from getImg in layout: column 2 fills noteid, column 4 fills note_id, version
		// stays at column 5 and status moves to column 6.
		List<ImgInfo> list = new ArrayList<ImgInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {

			ImgInfo img = new ImgInfo();
			img.setBasic(cursor.getString(0));
			img.setAccess(cursor.getString(1));
			img.setNoteid(cursor.getString(2));
			img.setId(cursor.getString(3));
			img.setNote_id(cursor.getString(4));
			img.setVersion(cursor.getString(5));
			img.setStatus(cursor.getString(6));
			list.add(img);
		}
		cursor.close();
		OpenDb.close();
		if(list.size() <= 0)
		{
			list = null;
		}
		return list;
	}

	// 查询文件
	public List<String> getbasicid(String sql) {
		// Collects column 0 of every row; unlike the ImgInfo getters, an empty result stays an
		// empty list.
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			list.add(id);
		}
		cursor.close();
		OpenDb.close();
		return list;
	}

	// 查询价格关联
	public List<AllInfo> getAll(String sql) {
		List<AllInfo> list = new ArrayList<AllInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AllInfo allInfo = new AllInfo();
			allInfo.setImgId(cursor.getString(0));
			allInfo.setImgBasic(cursor.getString(1));
			allInfo.setImgAccess(cursor.getString(2));
			// Columns 0 to 4: image id, image basic, image access, server-side note id, version.
			allInfo.setNote_id(cursor.getString(3));// 服务器上图片的ID
			allInfo.setVersion(cursor.getString(4));
			list.add(allInfo);
		}
		cursor.close();
		OpenDb.close();
		if(list.size() <= 0)
		{
			// An empty result becomes null.
			list = null;
		}
		return list;
	}

	// 查询标签List
	public List<TagInfo> getTag(String sql) {
		List<TagInfo> list = new ArrayList<TagInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		// The rows are read inside a transaction, which is begun before rawQuery.
		db.beginTransaction();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				TagInfo taginfo = new TagInfo();
				taginfo.setId(cursor.getString(0));
				taginfo.setValue(cursor.getString(1));
				taginfo.setTime(cursor.getString(2));
				taginfo.setTag_id(cursor.getString(3));
				taginfo.setUser(cursor.getString(4));
				taginfo.setVersion(cursor.getString(5));
				taginfo.setStatus(cursor.getString(6));
				// Every tag starts with its flag cleared.
				taginfo.setFlag(false);
				list.add(taginfo);
			}
			// Marked successful only after all rows are mapped; if mapping throws, endTransaction
			// in finally ends the transaction without this mark.
			db.setTransactionSuccessful();
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			db.endTransaction();
			// Closes the SQLiteDatabase object directly instead of calling OpenDb.close().
			db.close();
		}
		if(list.size() == 0)
		{
			list = null;
		}
		return list;
	}

	// 查询标签名片地址
	public String getSImg(String sql) {
		// Column 0 of the last row, or null when nothing matches.
		String adress = null;
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			adress = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		return adress;
	}

	// 查询标签关联
	public List<ClassInfo> getClass(String sql) {
		// Twelve columns: id, value, not_id, user, version, status, then reId, reBasic, reNoteid,
		// reVersion, restatus and _Note_Id; an empty result stays an empty list.
		List<ClassInfo> reList = new ArrayList<ClassInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ClassInfo classInfo = new ClassInfo();
			classInfo.setId(cursor.getString(0));
			classInfo.setValue(cursor.getString(1));
			classInfo.setNot_id(cursor.getString(2));
			classInfo.setUser(cursor.getString(3));
			classInfo.setVersion(cursor.getString(4));
			classInfo.setStatus(cursor.getString(5));
			classInfo.setReId(cursor.getString(6));
			classInfo.setReBasic(cursor.getString(7));
			classInfo.setReNoteid(cursor.getString(8));
			classInfo.setReVersion(cursor.getString(9));
			classInfo.setRestatus(cursor.getString(10));
			classInfo.set_Note_Id(cursor.getString(11));
			// Every entry starts with its img flag false.
			classInfo.setImg(false);
			reList.add(classInfo);
		}
		cursor.close();
		OpenDb.close();
		return reList;
	}

	// 查询记录关联
	public List<RelationInfo> getRelation(String sql) {
		List<RelationInfo> list = new ArrayList<RelationInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		// Rows are read inside a transaction, like getTag.
		db.beginTransaction();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				RelationInfo relationInfo = new RelationInfo();
				relationInfo.setId(cursor.getString(0));
				relationInfo.setLable(cursor.getString(1));
				relationInfo.setBasic(cursor.getString(2));
				relationInfo.setNoteid(cursor.getString(3));
				relationInfo.setVersion(cursor.getString(4));
				relationInfo.setTag_id(cursor.getString(5));
				relationInfo.setNote_id(cursor.getString(6));
				relationInfo.setStatus(cursor.getString(7));
				list.add(relationInfo);
			}
			db.setTransactionSuccessful();
			// The transaction is ended here, inside the try.
			db.endTransaction();
		} catch (Throwable e) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			db.close();
			throw e;
		}
		// Both branches close the cursor and the SQLiteDatabase directly; they differ only in
		// turning an empty list into null.
		if(list.size() == 0 )
		{
			if (!cursor.isClosed()) {
				cursor.close();
			}
			db.close();
			list = null;
		}else
		{
			if (!cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	// 获得各表版本
	public String[] getVersion( String[] sql) {
		// Each query gets its own open and close cycle, and its result is stored at the same
		// index, so version[i] answers sql[i].
		String[]  version = new String[sql.length];
		for (int i = 0; i < sql.length; i++) {
			SQLiteDatabase db = OpenDb.opendb();
			Cursor cursor = db.rawQuery(sql[i], null);
			while (cursor.moveToNext()) {
				version[i] = cursor.getString(0);
			}
			// No rows gives "0"; for example, if the second of two queries returns no rows while
			// the first returns "5", the result is {"5", "0"}.
			if(version[i] == null)
			{
				version[i] = "0";
			}
		    cursor.close();
			OpenDb.close();
		}
		return version;
	}
	
	
	//查询删除的标签与记录关联
	public List<DeletClassInfo> getDeletClass(String sql){
		// Three columns in order: tnid, tagid, noteid; an empty result stays an empty list.
		List<DeletClassInfo> relist = new ArrayList<DeletClassInfo>();
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			DeletClassInfo dci=new DeletClassInfo();
			dci.setTnid(cursor.getString(0));
			dci.setTagid(cursor.getString(1));
			dci.setNoteid(cursor.getString(2));
			relist.add(dci);
		}
		cursor.close();
		OpenDb.close();
		return relist;
		
	}
	
	
	//获取删除价格名片
	public String getbasic(String sql){
		// Starts from an empty string, so no rows returns "" rather than null, unlike getSImg and
		// getTagId.
		String basicid = "";
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			basicid = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		return basicid;	
	}
	
	//获取删除标签
	public String getlable(String sql){
		// Same pattern as getbasic: "" when nothing matches, otherwise column 0 of the last row.
		String labelId = "";
		SQLiteDatabase db = OpenDb.opendb();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			labelId = cursor.getString(0);
		}
		cursor.close();
		OpenDb.close();
		return labelId;
	}
	
}
