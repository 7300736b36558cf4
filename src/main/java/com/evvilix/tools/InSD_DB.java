/*
 * Reads and writes text and JPEG files under Constant.IMGPATH and creates parent folders on each
 * access. Both getters return null when the file is absent.
 */
package com.evvilix.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvilix.Conte.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 文件缓存 (应用 files 目录下)
public class InSD_DB {

	private File getFile(String name) {
		File file = new File(Constant.IMGPATH + name);
		// Runs for reads too, so a lookup can create empty folders. The result of mkdirs is
		// ignored.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * null when nothing is cached.
	 */
	public String OutSD(String path) throws IOException {
		File file = getFile(path);
		if (!file.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		int readLen;
		try {
			// Copies the file in 1 KB chunks into memory, then decodes the whole as UTF-8, the
			// encoding InSD writes.
			while ((readLen = in.read(buffer)) != -1) {
				out.write(buffer, 0, readLen);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	public void InSD(String path, String data) throws IOException {
		// Replaces any existing file.
		OutputStream out = new FileOutputStream(getFile(path));
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * null when the picture is not cached.
	 */
	public Bitmap getBitmap(String name) {
		File file = getFile(name);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void setIMG(String name, Bitmap bitmap) throws IOException {
		OutputStream out = new FileOutputStream(getFile(name));
		try {
			// Quality 100 keeps the most detail, and the stream is closed even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
