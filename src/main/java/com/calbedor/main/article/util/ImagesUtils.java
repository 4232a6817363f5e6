/*
 * Decodes, saves, names and rotates bitmaps for article photos, with saveCacheForRaw storing a
 * bitmap in the raw publish-photo directory under a name from getPhotoFileName. Decoding and
 * rotation print any failure, including running out of memory, and return null instead of
 * throwing.
 */
package com.calbedor.main.article.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagesUtils {

	/**
	 * Decodes through the file descriptor. A missing file, a read error or an OutOfMemoryError
	 * gives null, and finally closes the stream in every case.
	 */
	public static Bitmap getRawBitmap(String imgurl) {

		Bitmap bm = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		File file = new File(imgurl);
		FileInputStream fs = null;
		try {

			fs = new FileInputStream(file);
			if (fs != null)
				bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
 
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bm;
	}

	public static String saveCacheForRaw(Bitmap bitmap) {
		String fname = getPhotoFileName(); 
		String rawfilename = DiskUtil.SaveDir.getSDCARDPublishRawPhoto() + File.separator + fname;
		return ImageUtils.saveCache(bitmap, rawfilename);
	}

	public static String getPhotoFileName() {

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");
		// Gives the literal IMG, then the date and the time down to milliseconds, plus .jpg, so
		// two calls within the same millisecond produce the same name.
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Returns null when angle is 0, when bitmap is null or when memory runs out. The result takes
	 * the rotated bounds, so a 400×300 bitmap at 90 degrees comes back 300×400. If createBitmap
	 * returns a distinct bitmap, the input is recycled.
	 */
	public static Bitmap rotate(int angle, Bitmap bitmap) {

		Bitmap rotaBitmap = null;
		if (angle != 0 && bitmap != null) {

			Matrix matrix = new Matrix();
			matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			try {
				rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (bitmap != rotaBitmap) {
					bitmap.recycle();
					System.gc();
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}

		}

		return rotaBitmap;
	}
}
