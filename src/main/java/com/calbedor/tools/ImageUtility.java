package com.calbedor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class ImageUtility {
	/**
	 * The picture at url. With a cacheFile it is downloaded there once and read from there after;
	 * null when it cannot be had.
	 */
	public static Drawable getDrawableFromUrl(String url, String cacheFile) {
		try {
			if (cacheFile == null)
				return Drawable.createFromStream(HttpUtility.httpGetInputStream(url), null);
			if (!new File(cacheFile).exists())
				FileUtility.writeFile(HttpUtility.httpGetInputStream(url), cacheFile);
			return Drawable.createFromPath(cacheFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a drawable resource in RGB_565, which takes half the memory of ARGB_8888.
	 */
	public static Bitmap readBitMap(Context ct, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(ct.getResources().openRawResource(resId), null, opt);
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
}
