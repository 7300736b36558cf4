package com.evvilix.BitMap;

import android.graphics.Bitmap;

// 缩略图, 不回收原图
public class CompressionBitmap {

	/**
	 * The centred square, at most 100 px a side.
	 */
	public Bitmap getIcon(Bitmap bitmap) {
		return CutMap.square(bitmap, 100);
	}
}
