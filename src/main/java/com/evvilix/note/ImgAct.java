/*
 * Reuses PhotoAct's whole flow but starts a gallery pick, and repackages the chosen image before
 * the parent processes it.
 */
package com.evvilix.note;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * 作用：从手机相册选取图片，保存方式同拍照
 * */
public class ImgAct extends PhotoAct {

	@Override
	protected Intent request() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 把选中的图片换成拍照返回的形式（extras "data"），取消时照旧
		Intent photo = null;
		// No intent or no URI means the pick was cancelled, so photo stays null and the parent
		// reports a cancel.
		if (data != null && data.getData() != null) {
			try {
				photo = new Intent().putExtra("data", BitmapFactory.decodeStream(
						getContentResolver().openInputStream(data.getData())));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, photo);
	}
}
