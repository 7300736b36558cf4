/*
 * Prepares the app's on-disk data on first install: it picks external storage when mounted, else
 * the app's internal files directory, stores the chosen paths in Constant, copies the bundled
 * database asset there, and creates the image folders with a default picture. updateFile must run
 * before setDB and setImg, because they read Constant.DBFILE or Constant.IMGFILE, which only
 * updateFile assigns; setImg also needs Constant.CTX set.
 */
package com.evvilix.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evvilix.BitMap.CompressionBitmap;
import com.evvilix.BitMap.CutMap;
import com.evvilix.Conte.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 这个包是用于第一次安装软件是添加默认的数据表格这个包是
 * 将会把默认的数据放到一个SDCARD指定的路径上
 */
public class DB_SDcard {
	
	/**
	 * 设置数据库及图片路径,并判断数据库文件是否存在
	 * 
	 * @return
	 */
	public boolean updateFile() {
		// Sets three related paths: DBFILE is the database file, IMGFILE the folder without a
		// trailing slash and IMGPATH the same folder with one, so callers can append either
		// "/name" or "name".
		if (new IsSDcard().Issdcard()) {
			Constant.DBFILE = Environment.getExternalStorageDirectory()
					.toString()
					+ "/com.evvilix.note/files/evvilix.db";
			Constant.IMGFILE=Environment.getExternalStorageDirectory()
					.toString()
					+ "/com.evvilix.note/files";
			Constant.IMGPATH = Environment.getExternalStorageDirectory()
					.toString()
					+ "/com.evvilix.note/files/";
		} else {
			Constant.DBFILE = "/data/data/com.evvilix.note/files/evvilix.db";
			Constant.IMGPATH = "/data/data/com.evvilix.note/files/";
			Constant.IMGFILE="/data/data/com.evvilix.note/files";
		}
		File file = new File(Constant.DBFILE);
		// A false result means no database file exists yet at the chosen path.
		return file.exists();
	}

	/**
	 * 复制默认数据到SDCARD上
	 * 
	 * @param ctx
	 */
	public void setDB(Context ctx) {
		try {
			OutputStream out = new FileOutputStream(Constant.DBFILE);
			// Copies the asset in 1 KB chunks; read returns -1 at end of stream, and the last
			// chunk writes only readLen bytes.
			byte buffer[] = new byte[1024];
			int readLen;
			InputStream in = ctx.getAssets().open("evvilix.db");
			while ((readLen = in.read(buffer)) != -1) {
				out.write(buffer, 0, readLen);
			}
			out.flush();
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化默认图片
	 */
	public void setImg() {
		String ImgPath;
		if (new IsSDcard().Issdcard()) {
			ImgPath = Environment.getExternalStorageDirectory().toString()
					+ "/com.evvilix.note/files/";
		} else {
			ImgPath = "/data/data/com.evvilix.note/files/";
		}
		
		Constant.IMGPATH=ImgPath;
		
		File file=new File(ImgPath);
		
		// Subfolders are created only together with the base folder, so an existing base folder
		// with missing subfolders is left as is.
		if(!file.exists()){
			file.mkdirs();
			new File(ImgPath+"small/").mkdir();
			new File(ImgPath+"big/").mkdir();
			new File(ImgPath+"img/").mkdir();
			new File(ImgPath+"card/").mkdir();
			new File(ImgPath+"TempImg/").mkdir();
		}
		
        try {
			OutputStream out = new FileOutputStream(Constant.IMGFILE+"/lie.jpg");
			byte buffer[] = new byte[1024];
			int readLen;
			InputStream in = Constant.CTX.getAssets().open("lie.jpg");
			while ((readLen = in.read(buffer)) != -1) {
				out.write(buffer, 0, readLen);
			}
			out.flush();
			in.close();
			out.close();
			
			//默认头像
			Constant.LIEPATH = System.currentTimeMillis() + ".jpg";
			//将默认图片复制到对应的文件夹
			   Bitmap bm=BitmapFactory.decodeFile(Constant.IMGFILE+"/lie.jpg");
			   Bitmap bit = new CutMap().getBigmap(bm);
			   setImg(bit, Constant.IMGFILE + "/big/" + Constant.LIEPATH);
			   bit = new CutMap().getBitMap(bm);
			   setImg(bit, Constant.IMGFILE + "/img/" + Constant.LIEPATH);
			   setImg(new CompressionBitmap().getIcon(bm), Constant.IMGFILE + "/small/" + Constant.LIEPATH);
			   bit.recycle();
			   bm.recycle();
				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件路径存储图片
	 * 
	 * @param bitmap
	 * @param Img
	 */
	public void setImg(Bitmap bitmap, String Img) {
		// Writes the bitmap as JPEG at quality 100, replacing any file of that name; failures are
		// only printed.
		File file = new File(Img);
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
