package com.prisatec.common;

import android.app.Application;

/**
 * The application named in the manifest. getApp() returns the instance that the host created, for
 * helpers that have no Context of their own.
 */
public class BaseApplication extends Application {

	/**
	 * Null until the host runs onCreate; helpers that call getApp() earlier get null.
	 */
	private static BaseApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static BaseApplication getApp() {
		return app;
	}
}
