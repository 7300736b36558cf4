/*
 * Opens the camera through request(), which a subclass can override, and handles the result. If
 * the result holds a bitmap under "data", MyThread saves three versions of it through Img_SDcard,
 * records the path in BIGLIST, IMGLIST and SMALLLIST, and sends arg1 0 with an icon to
 * Constant.BASICHANDLE. If no bitmap came back, as on cancel, BASICHANDLE gets arg1 1 instead. The
 * activity finishes right after the result, while the thread keeps working on the bitmap field.
 */
package com.evvilix.note;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.evvilix.BitMap.CompressionBitmap;
import com.evvilix.BitMap.CutMap;
import com.evvilix.Conte.Constant;
import com.evvilix.db.Img_SDcard;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class PhotoAct extends Activity {

	private Uri imageFilePath;
	private static final int REQUEST_CODE = 1;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用于保存拍照图片的uri
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	byte[] mContent = null;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 点击照相获得返回相片
		Intent intent = request();
		// The media store's external image URI is queried in onActivityResult.
		imageFilePath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 取消拍照时没有返回数据
		Bundle extras = data != null ? data.getExtras() : null;
		// A cancelled capture returns no data or extras, so bitmap stays null.
		bitmap = extras != null ? (Bitmap) extras.get("data") : null;

		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// mContent gets the returned bitmap as JPEG bytes at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			mContent = baos.toByteArray();
		}
		Cursor cursor = resolver.query(imageFilePath, null, null, null, null);
		cursor.moveToFirst();
		cursor.close();
		if (bitmap != null) {
			new MyThread().start();
		} else {
			Message msg = new Message();
			msg.arg1 = 1;
			Constant.BASICHANDLE.sendMessage(msg);
		}
		finish();
	}

	/** The picture's source: the camera here, the gallery in ImgAct. */
	protected Intent request() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	class MyThread extends Thread {
		Bitmap bit = null;
		String path = null;

		public void run() {
			if (Constant.BIGLIST == null)
				Constant.BIGLIST = new ArrayList<String>();
			if (Constant.IMGLIST == null)
				Constant.IMGLIST = new ArrayList<String>();
			if (Constant.SMALLLIST == null)
				Constant.SMALLLIST = new ArrayList<String>();

			System.gc();
			// BIGINSD is false while the files are written and is set back to true once all three
			// are saved.
			Constant.BIGINSD = false;
			bit = new CutMap().getBigmap(bitmap);
			// The path returned by the type 2 save is reused for types 1 and 0. BIGLIST gets it
			// only when it is non-null, but IMGLIST and SMALLLIST always get it.
			path = new Img_SDcard().setImg(bit, 2, null);
			if (path != null)
				Constant.BIGLIST.add(path);
			bit = null;

			bit = new CutMap().getBitMap(bitmap);
			new Img_SDcard().setImg(bit, 1, path);
			Constant.IMGLIST.add(path);

			bit = null;

			new Img_SDcard().setImg(
					new CompressionBitmap().getIcon(bitmap), 0, path);
			Constant.SMALLLIST.add(path);

			Constant.BIGINSD = true;

			Message msg = new Message();
			msg.arg1 = 0;

			// A fresh icon is made for the message, so recycling bitmap afterwards does not affect
			// what the receiver gets.
			msg.obj = new CompressionBitmap().getIcon(bitmap);
			Constant.BASICHANDLE.sendMessage(msg);

			bitmap.recycle();
			if (bit != null)
				bit.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
