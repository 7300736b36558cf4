package com.evvilix.note.uikit;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/**
	 * 压缩空间: JPEG bytes of the bitmap, small enough for a share thumbnail. The bitmap is recycled
	 * when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
