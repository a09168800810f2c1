/*
 * Options for BitmapLoader.loadBitmap; a bound of 0 leaves that side unbounded, and a null output
 * file skips saving.
 */
package com.mimevel.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class ImageConfig {

	public Uri sourceUri;
	public int maxWidth = 400;
	public int maxHeight = 800;
	public File outputFile;
	public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	public int quality = 30;
}
