/*
 * Saves a bitmap as a JPEG into one of the image subfolders under Constant.IMGPATH and loads
 * images back from a path. setImg builds a timestamp name such as 1234.jpg, chooses the folder
 * from ImgFlag, and returns a name or path for later loading, or null if nothing could be written.
 */
package com.evvilix.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvilix.Conte.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存或者获取图片
 * 
 */
public class Img_SDcard {

	/**
	 * 存储图片
	 * 
	 * @param bitmap
	 *            图片
	 * @param ImgFlag
	 *            匹配到对应的文件夹
	 * @param Img
	 *            文件名--可为null
	 * @return 返回保存的路径
	 */
	public String setImg(Bitmap bitmap, int ImgFlag, String Img) {
		String path = null;
		
		if (bitmap == null) {
			return path;
		}

		String imgpath = null;
		// Flags 0, 1 and 2 select small/, img/ and big/; flag 3 always targets big/share.jpg and
		// deletes any old copy first.
		switch (ImgFlag) {
		case 0:
			imgpath = Constant.IMGPATH + "small/";
			break;
		case 1:
			imgpath = Constant.IMGPATH + "img/";
			break;
		case 2:
			imgpath = Constant.IMGPATH + "big/";
			break;
		case 3:
			imgpath = Constant.IMGPATH + "big/" + "share.jpg";
			File f = new File(imgpath);
			if(f.exists()){
				f.delete();
			}
			break;
		}

		path = System.currentTimeMillis() + ".jpg";

		String ImgPath = null;

		if (ImgFlag != 3) {
			if (Img == null) {
				ImgPath = imgpath + path;
			} else {
				ImgPath = imgpath + Img;
			}
		} else {
			// For flag 3 the full path is returned instead of a bare file name.
			ImgPath = imgpath;
			path = imgpath;
		}

		File file = new File(ImgPath);
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		boolean BitFlag = true;
		try {
			fOut = new FileOutputStream(file);
			BitFlag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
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

		// compress returns false when the bitmap could not be encoded, which turns the result into
		// null.
		if (!BitFlag) {
			path = null;
		}

		return path;
	}

	/**
	 * 取图
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap getImg(String path) {
		return BitmapFactory.decodeFile(path.trim(), null);
	}
}
