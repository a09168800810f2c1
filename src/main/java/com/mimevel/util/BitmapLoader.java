package com.mimevel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapLoader {

	/**
	 * Returns the largest power of two not above the smaller raw-to-target ratio, so the decoded
	 * picture stays at least as large as the target on both sides; raw 4000x3000 with a 400x300
	 * target gives ratios 10 and 10, and the loop stops at 8 because 16 exceeds 10.
	 */
	private static int calculateSampleSize(int width, int height, int reqWidth,
			int reqHeight) {
		double minSample = Math.min(width / (double) reqWidth, height
				/ (double) reqHeight);
		float inSampleSize = 1;
		while (inSampleSize * 2 <= minSample) {
			inSampleSize *= 2;
		}
		return (int) inSampleSize;
	}

	/**
	 * Content URIs are looked up in the first row of the media DATA column and file URIs use their
	 * path; any other scheme, a null cursor or an empty result gives null.
	 */
	private String getFilePath(Context context, Uri uri) {
		String filePath = null;
		// 以 content:// 开头的
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (cursor == null)
				return filePath;
			try {
				if (cursor.moveToNext()) {
					int columnIndex = cursor
							.getColumnIndex(projection[0]);
					filePath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}
		}
		// 以 file:// 开头的
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		return filePath;
	}

	private void saveBitmap(ImageConfig config, Bitmap bitmap) throws IOException {
		// An output that cannot be opened throws to the caller; the stream is closed either way.
		try (FileOutputStream fos = new FileOutputStream(config.outputFile)) {
			bitmap.compress(config.format, config.quality, fos);
		}
	}

	/**
	 * Computes one target side from this side's limit and the opposite side's limit, keeping the
	 * raw aspect ratio; a limit of 0 means unbounded, both 0 keeps the raw size, and this side
	 * alone at 0 scales by the opposite limit. With limits 400x800 and raw 4000x3000, width stays
	 * 400 because the opposite side of 300 fits, while height starts at 800, needs 1067 wide, and
	 * so shrinks to 400 / 1.333 = 300.
	 */
	private static int computeTargetSize(int maxRequest,
			int oppsiteSideRequest, int rawSize, int oppsiteRawSize) {
		int res = 0;
		if (maxRequest == 0 && oppsiteSideRequest == 0) {
			res = rawSize;
		} else if (maxRequest == 0) {
			double ratio = oppsiteSideRequest / (double) oppsiteRawSize;
			res = (int) (ratio * rawSize);
		} else {
			if (oppsiteSideRequest == 0) {
				res = maxRequest;
			} else {
				double ratio = oppsiteRawSize / (double) rawSize;
				res = maxRequest;
				if (ratio * res > oppsiteSideRequest) {
					res = (int) (oppsiteSideRequest / ratio);
				}
			}
		}
		return res;
	}

	/** Null when the source has no path or is no decodable picture; IOException when the output cannot be written. */
	public Bitmap loadBitmap(Context context, ImageConfig config) throws IOException {
		String filePath = getFilePath(context, config.sourceUri);
		if (filePath == null) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int raWidth = options.outWidth;
		int rawHeight = options.outHeight;

		int targetWidth = computeTargetSize(config.maxWidth, config.maxHeight,
				raWidth, rawHeight);
		int targetHeight = computeTargetSize(config.maxHeight, config.maxWidth,
				rawHeight, raWidth);

		// Cleared so that the second decode returns pixels rather than only bounds.
		options.inJustDecodeBounds = false;

		options.inSampleSize = calculateSampleSize(raWidth, rawHeight,
				targetWidth, targetHeight);

		Bitmap b = BitmapFactory.decodeFile(filePath, options);
		if (b == null) {
			return null;
		}

		// The sample only comes within a factor of two, so sample 8 yields 500x375, which is
		// scaled to the exact 400x300; the replaced bitmap is recycled.
		if (b.getWidth() > targetWidth || b.getHeight() > targetHeight) {
			Bitmap newBitmap = Bitmap.createScaledBitmap(b, targetWidth,
					targetHeight, true);
			b.recycle();
			b = newBitmap;
		}

		// Saving happens before the return, so an output that cannot be written throws and no
		// bitmap is returned.
		if (config.outputFile != null) {
			saveBitmap(config, b);
		}

		return b;
	}
}
