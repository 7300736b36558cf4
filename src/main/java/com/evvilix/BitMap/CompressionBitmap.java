package com.evvilix.BitMap;

import android.graphics.Bitmap;

// 缩略图, 不回收原图
public class CompressionBitmap {

	/**
	 * The centred square, at most 100 px a side.
	 */
	public Bitmap getIcon(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		Bitmap cut = Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
		return CutMap.scale(bitmap, cut, 100);
	}
}
