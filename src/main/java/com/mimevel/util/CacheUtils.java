/*
 * Measures and formats the size of a directory tree, and deletes files from the external cache
 * directory; getFormattedSize feeds getFolderSize into formatSize.
 */
package com.mimevel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {


	/**
	 * Sums file lengths recursively; a non-directory gives a null listing, and the caught
	 * exception then returns the size counted so far, which is 0 for a plain file.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 是子目录则递归统计
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
			return size;
		} catch (Exception e) {
			e.printStackTrace();
			return size;
		}
	}

	/**
	 * Divides by 1024 until the value is below 1024 of the next unit and rounds half up to two
	 * places: 512 gives "512.0Byte" and 1536 gives "1.50KB".
	 */
	public static String formatSize(double d) {
		double kiloByte = d / 1024;

		if (kiloByte < 1) {
			return d + "Byte";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString() + "TB";
	}

	/**
	 * 清除外部缓存目录中的文件
	 * 
	 * @param context
	 */
	public static void clearCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFiles(context.getExternalCacheDir());
		}
	}

	public static String getFormattedSize(File file) {
		long cacheSize = getFolderSize(file);
		return formatSize(cacheSize);
	}

	/**
	 * Only the direct children are passed to delete, and only when the cache directory exists.
	 */
	private static void deleteFiles(File file) {
		if (file == null || !file.exists() || !file.isDirectory())
			return;
		File[] files = file.listFiles();
		for (File f : files) {
			f.delete();
		}
	}
}
