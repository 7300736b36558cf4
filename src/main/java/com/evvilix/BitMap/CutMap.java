package com.evvilix.BitMap;

import android.graphics.Bitmap;

// 图片裁剪, 不回收原图
public class CutMap {

	/**
	 * 列表图: the centred square, at most 400 px a side.
	 */
	public Bitmap getBitMap(Bitmap bitmap) {
		return square(bitmap, 400);
	}

	/**
	 * 原尺寸图: the whole picture, at most 1024 px on its longer side.
	 */
	public Bitmap getBigmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		return scale(bitmap, bitmap, 1024);
	}

	// 居中的正方形, 边长至多 max
	static Bitmap square(Bitmap bitmap, int max) {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		Bitmap cut = Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2, size, size);
		return scale(bitmap, cut, max);
	}

	// 缩放; the result is never src, and an intermediate bitmap is recycled
	static Bitmap scale(Bitmap src, Bitmap bitmap, int max) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float s = Math.min(1f, (float) max / Math.max(w, h));
		Bitmap bit = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)),
				Math.max(1, Math.round(h * s)), true);
		if (bit == src)
			bit = src.copy(Bitmap.Config.ARGB_8888, false);
		if (bitmap != src && bitmap != bit)
			bitmap.recycle();
		return bit;
	}
}
