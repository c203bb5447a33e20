/*
 * Shows short Toasts from either a string or a string resource id. The overloads without a Context
 * use the BaseApplication singleton, so that application object must exist first.
 */
package com.prisatec.common;

import android.content.Context;
import android.widget.Toast;

public class MTost {
	/**
	 * 显示一个Toast
	 *
	 * @param context
	 * @param message
	 */
	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示一个Toast
	 *
	 * @param resId
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as the Context overloads, but takes the application context from the singleton.
	 */
	public static void show(String message) {
		Toast.makeText(BaseApplication.getApp(), message, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId) {
		Toast.makeText(BaseApplication.getApp(), resId, Toast.LENGTH_SHORT).show();
	}
}
