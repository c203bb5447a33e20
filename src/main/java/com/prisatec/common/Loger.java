/*
 * Sends debug, warning and error messages to Android's Log, each under the fixed tag prisatec.
 */
package com.prisatec.common;

import android.util.Log;

/**
 * Log helpers, all under one tag.
 */
public class Loger {

	private static final String TAG = "prisatec";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
