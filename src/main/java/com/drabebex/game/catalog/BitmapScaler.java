package com.drabebex.game.catalog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public final class BitmapScaler {
	/**
	 * src is recycled, so callers must not use it again, unless it is returned itself, as the
	 * platform does for factors of 1 on an immutable bitmap. A 100x40 bitmap with fx 2 and fy 0.5
	 * becomes 200x20.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float fx, float fy) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		Log.d("ImageEffecter", "srcWid\tth = " + String.valueOf(srcWidth) + " px, srcHeight = " + String.valueOf(srcHeight) + " px");
		Matrix matrix = new Matrix();
		matrix.postScale(fx, fy);
		Bitmap dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
		if (dst != src) {
			src.recycle();
		}
		int dstWidth = dst.getWidth();
		int dstHeight = dst.getHeight();
		Log.d("ImageEffecter", "dstWidth = " + String.valueOf(dstWidth) + " px, dstHeight = " + String.valueOf(dstHeight) + " px");
		return dst;
	}
}
