package com.prisatec.common;

import android.content.Context;

/**
 * Preferences of the app, in one private file. The key names are in SPKeys.
 */
public class SpUtils {

	/**
	 * The tests open "config" directly, so renaming this breaks them.
	 */
	private static final String FILE_NAME = "config";

	public static void saveData(String key, String value) {
		BaseApplication.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
