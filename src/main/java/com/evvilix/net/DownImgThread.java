/*
 * Downloads the images listed in Constant.FWQIMG into the TempImg folder under Constant.IMGPATH,
 * then notifies Constant.ESWINEHANDLER. Only entries with flag 0 or 1 are fetched, and only while
 * Constant.UPFlag is set. The message is 254 in that case, or 601 when the flag is clear but
 * Constant.CTX is set.
 */
package com.evvilix.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.evvilix.Conte.Constant;
import com.evvilix.note.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownImgThread extends Thread {
	Context c;

	public DownImgThread(Context c) {
		this.c = c;
	}

	@Override
	public void run() {
		DownBit();
		if (Constant.UPFlag && Constant.ESWINEHANDLER != null) {
			Message msg = new Message();
			msg.arg1 = 254;
			Constant.ESWINEHANDLER.sendMessage(msg);

		} else if (Constant.CTX != null && Constant.ESWINEHANDLER != null) {
			Message msg = new Message();
			msg.arg1 = 601;
			Constant.ESWINEHANDLER.sendMessage(msg);
		}
	}

	private void DownBit() {
		Bitmap dwnbitmap;
		String ImgUrl;
		String ImgName;
		String ImgPath;
		if (Constant.FWQIMG != null) {
			for (int i = 0; i < Constant.FWQIMG.size(); i++) {
				ImgUrl = Constant.FWQIMG.get(i).getImgurl().trim();
				ImgName = Constant.FWQIMG.get(i).getAccess();
				if (Constant.UPFlag) {
					if (Constant.FWQIMG.get(i).getFlag() == 0
							|| Constant.FWQIMG.get(i).getFlag() == 1) {
						Log.e("", "ImgUrl:" + i+"图片---地址" + Constant.FWQIMG.size() + ImgUrl);
						dwnbitmap = downland(ImgUrl);
						if (dwnbitmap != null) {
							ImgPath = Constant.IMGPATH + "TempImg/" + ImgName;
							try {
								// Saves only when the path built from the image name stays inside
								// TempImg; a name such as ../x.jpg resolves outside and is
								// skipped.
								if (isInDir(new File(Constant.IMGPATH + "TempImg/"), new File(ImgPath))) {
									setBit(dwnbitmap, ImgPath);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The bitmap is recycled after saving, so it must not be used again.
							dwnbitmap.recycle();
						}
					}else{
						if(!Constant.UPFlag){
							return;
						}
					}
					
				}
			}
		}
	}

	private static boolean isInDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling such as /data/TempImg2/a.jpg does not pass
		// as inside /data/TempImg.
		return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}

	private void setBit(Bitmap bit, String path) throws IOException {
		File file = new File(path);
		// An existing file is left unchanged; the image is written as JPEG at quality 100 only
		// into a newly created file.
		if (file.createNewFile()) {
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
		}
	}

	private Bitmap downland(String address) {
		InputStream is;
		URLConnection http;
		Bitmap bitmap = null;
		try {
			URL url = new URL(address);
			http = url.openConnection();
			// Both timeouts are 300000 ms, that is five minutes.
			http.setConnectTimeout(300000);  
			http.setReadTimeout(300000);
			http.connect();

			is = http.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// Fall back to the bundled image when the stream could not be decoded
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(c.getResources(),
						R.drawable.sinaback);
			}
		} catch (Exception e) {
			// Any error yields no image, so the caller saves nothing under the image's name.
			bitmap = null;
		} finally {
			if (bitmap == null) {
				BitmapFactory.decodeResource(c.getResources(),
						R.drawable.sinaback);
			}
		}
		return bitmap;
	}
}
