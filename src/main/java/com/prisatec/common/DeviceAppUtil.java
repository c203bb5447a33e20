/*
 * Static helpers that read device and app facts from Android system services and the package
 * manager: telephony type, Wi-Fi MAC and IPv4, the app's own version, connectivity, storage state
 * and installed packages. Methods that take a Context use it only for that call. isTabletDevice
 * and getUpdateAppName use the BaseApplication singleton instead, so that application object must
 * exist before they run. Each method is independent, and none keeps state between calls.
 */
package com.prisatec.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class DeviceAppUtil {

	/**
	 * 根据电话类型判断设备是手机还是平板
	 * @return 没有电话功能(PHONE_TYPE_NONE)时返回true
	 */
	public static boolean isTabletDevice(){
		TelephonyManager telephonyManager=(TelephonyManager)BaseApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE);
		int defaultPhoneType=telephonyManager.getPhoneType();
		// Only PHONE_TYPE_NONE counts as a tablet, so GSM, CDMA and SIP radios all report a phone.
		if (defaultPhoneType==TelephonyManager.PHONE_TYPE_NONE) {
			Loger.d("Device is Tablet!");
		}else {
			Loger.d("Device is phone!");
		}
	
		return defaultPhoneType==TelephonyManager.PHONE_TYPE_NONE;
	}
	
	/**
	 * 获取WiFi Mac地址
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    String macAddress = null;
	    if (mWifi != null) {
			macAddress = mWifi.getConnectionInfo().getMacAddress();
			Loger.d("macAddress is " + macAddress);
		}
	    // Build.SERIAL is used when the Wi-Fi service is absent or reports no MAC. On API levels
	    // below 9 the result stays null, and the returned value is then not a MAC at all.
	    if(macAddress == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {   
	    	macAddress = Build.SERIAL;
	    	Loger.d("android.os.Build.SERIAL " + Build.SERIAL);
	    }
	    return macAddress;
	}

	/**
	 * 获取APP版本名称
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try { 
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
			versionName = pi.versionName;
			// An empty or null versionName returns "", the same value the failure path gives, so
			// callers cannot tell the two cases apart.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) { 
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	/**
	 * 获取APP版本号
	 * @param context
	 * @return
	 */
	public static int getAppVerCode(Context context) {
		// Stays -1 when the package lookup throws. DownLoadService sends this value as the
		// versionCode in its update check.
		int verCode = -1;
		try { 
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
			verCode = pi.versionCode;
		} catch (Exception e) { 
			Log.e("VersionInfo", "Exception", e);
		}
		return verCode;
	}

	/**
	 * 判断网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {

		if (context != null) {

			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();

			// getActiveNetworkInfo gives null when there is no default network. That case and a
			// null context both fall through to the log and return false.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		
		Loger.d("没有网络===========");
		
		return false;
	}
	
	/** 
	 * 获取本机在网络上的IP地址 
	 * @param 使用的上下文
	 * @return IP地址
	 */
        
	public static String getLocalIpAddress(Context context) {
		String localipAddress;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			localipAddress = (ipAddress & 0xFF)+ "." + ((ipAddress >> 8) & 0xFF)+ "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
		} catch (Exception ex) {
			Loger.w(" 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage());
			// Loopback is returned only when an exception is thrown, for example when the Wi-Fi
			// service is unavailable.
			localipAddress = "127.0.0.1";
		}
		return localipAddress;
	}
	
	/**
	 * SDCARD是否存
	 */
	public static boolean isSdCardAvailable() {
		String status = Environment.getExternalStorageState();
		Environment.getExternalStorageDirectory();
		// Only MEDIA_MOUNTED counts, so read-only mounted storage returns false.
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 判断某个应用是否安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppExist(Context context, String packageName) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> infos = pm.getInstalledPackages(0);
		for (PackageInfo pi : infos) {
			// Linear scan over every installed package, matching names without regard to case.
			if (pi.packageName.equalsIgnoreCase(packageName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public static String getUpdateAppName(){
		// The cardiogram package maps to "acg.apk" and any other package to "exam.apk".
		// DownLoadService uses this both as the last URL segment and as the saved file name.
		return BaseApplication.getApp().getPackageName().equals("com.prisatec.cardiogram") ? "acg.apk" : "exam.apk";
	}
}
