/*
 * Static, mutable base URLs for the portal pages and the update server, plus a debug flag.
 */
package com.prisatec.common;

public class HttpConfig {
	public static boolean debug = false;
	
	public static String CARDIOGRAM= "http://portal.example:9000/";
	public static String EXAMINATION= "http://portal.example:8080/exam/www/index.html#/home";
	public static String UPDATE_URL= "http://vendor.example:8080/ebody_manage/";
	
	
}
