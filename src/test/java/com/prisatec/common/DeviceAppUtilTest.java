/*
 * Checks DeviceAppUtil's app, network and device queries under Robolectric. Each test first sets
 * state on a shadowed system service or on ShadowEnvironment, then asserts what the util reads
 * back. The app and network queries take the application as their Context; the storage, tablet and
 * update-name queries take none.
 */
package com.prisatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DeviceAppUtilTest {

	/**
	 * Robolectric creates the manifest's BaseApplication before each test, so getApp() already
	 * holds that instance when this field is set.
	 */
	private final BaseApplication app = BaseApplication.getApp();

	@Test
	public void appQueriesReadTheManifestAndInstalledPackages() {
		assertEquals("1.2.0", DeviceAppUtil.getAppVersionName(app));
		assertEquals(3, DeviceAppUtil.getAppVerCode(app));
		// The installed package is com.prisatec.common, so this expects the lookup to match it
		// although the letter case differs.
		assertTrue(DeviceAppUtil.isAppExist(app, "COM.Prisatec.Common"));
		assertFalse(DeviceAppUtil.isAppExist(app, "com.prisatec.missing"));
		// DownLoadServiceTest expects the download to be saved under this fixed name in the public
		// Downloads folder.
		assertEquals("exam.apk", DeviceAppUtil.getUpdateAppName());
	}

	@Test
	public void networkQueriesReadConnectivityAndWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(DeviceAppUtil.isNetworkConnected(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(DeviceAppUtil.isNetworkConnected(app));
		// With no active network at all, the result is expected to be false rather than an
		// exception.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(DeviceAppUtil.isNetworkConnected(app));

		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// The address is set as an InetAddress and is expected back as a dotted string.
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.4.201"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("192.168.4.201", DeviceAppUtil.getLocalIpAddress(app));
	}

	@Test
	public void deviceQueriesReadStorageAndPhoneType() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(DeviceAppUtil.isSdCardAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DeviceAppUtil.isSdCardAvailable());

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// isTabletDevice takes no Context, yet the phone type set on the application's
		// TelephonyManager is expected to decide it: PHONE_TYPE_NONE gives true, GSM gives false.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertTrue(DeviceAppUtil.isTabletDevice());
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertFalse(DeviceAppUtil.isTabletDevice());
	}
}
