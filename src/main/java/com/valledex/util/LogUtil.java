/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.valledex.util;

import android.util.Log;

public class LogUtil {

	public static void logError(String _log) {
		Log.e("DEBUG", _log);
	}
	
}
