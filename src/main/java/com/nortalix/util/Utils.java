/*
 * Static helpers: a bit test on status bytes, screen metrics, signed tyre temperatures and
 * downsampled image loading.
 */
package com.nortalix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class Utils {

	/**
	 * Bit 0 is the least significant bit.
	 */
	public static boolean isBitSet(byte value, int bit) {
		// Example: 0x04 with bit 2 gives true; bit 7 of a negative byte reads as set, because the
		// byte is widened with its sign.
		return (value & (1 << bit)) != 0;
	}

	public static DisplayMetrics getDisplayDetails(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Raw tyre temperatures 216 to 255 stand for -40 to -1; other values come back unchanged.
	 */
	public static int getSignedTemperature(int raw) {
		// Example: 250 gives -6, while 215 and 40 are returned as they are.
		if (raw >= 216 && raw <= 255) {
			return raw - 256;
		}
		return raw;
	}

	/**
	 * Decodes the image file with inSampleSize set to its size over width x height (the decoder
	 * rounds it down to a power of two). A width or height of 0, as a view not laid out yet gives,
	 * does not limit the size.
	 */
	public static Bitmap Shrinkmethod(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Example: a 4000 x 3000 photo for a 200 x 200 view gives ratios 20 and 15, so
		// inSampleSize is 20; the decoder uses 16, giving an image of about 250 x 188.
		int widthRatio = width > 0 ? (int) Math.ceil(options.outWidth / (float) width) : 1;
		int heightRatio = height > 0 ? (int) Math.ceil(options.outHeight / (float) height) : 1;
		options.inSampleSize = Math.max(widthRatio, heightRatio);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

}
