/*
 * IntentService that, according to a request code in the starting intent, either asks the update
 * server whether a newer version exists or downloads the APK and installs it. A check reply is
 * parsed into NewVersionBean, cached as JSON through SpUtils, and announced by a broadcast limited
 * to this app. A download is saved to the public Downloads directory while an ongoing notification
 * shows its percentage. A Handler runnable refreshes that notification every 500 ms from
 * mProgress. The installer is opened only when the downloaded archive's signatures equal those of
 * the installed app.
 */
package com.prisatec.common;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

public class DownLoadService extends IntentService {

	// 请求码
	// 检查更新
	public static final int CHECK_UPDATE_REQUEST_CODE = 1;
	// 下载文件
	public static final int DOWNLOAD_REQUEST_CODE = 2;

	/**
	 * One id is shared by showNotification, the runnable and both cancel calls, so they all act on
	 * the same notification entry.
	 */
	private static final int NOTIFY_ID = 1;
	public static final String VERSION_NOTIFY_ACTION = "com.prisatec.ydjx.NEW_VERSION_NOTIFY";

	/**
	 * Written by inProgress and read by the runnable, in the range 0 to 100.
	 */
	private int mProgress;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder notifyBuilder;
	private NewVersionBean newVersionBean;

	private Handler handler = new Handler();
	/**
	 * Reposts itself until mProgress reaches 100. The download callbacks remove it when they
	 * finish. It dereferences notifyBuilder and mNotificationManager, so showNotification must
	 * have run first.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			notifyBuilder.setContentText("已经下载" + mProgress + "%").setProgress(100, mProgress, false);
			mNotificationManager.notify(NOTIFY_ID, notifyBuilder.build());
			if (mProgress < 100) {
				handler.postDelayed(runnable, 500);
			}
		}
	};

	public DownLoadService() {
		super("");
	}

	/**
	 * Method you want to run it, to start service.
	 * 公共调用的方法
	 *
	 */
	public static void startDownLoadService(Context context, int reQuestCode) {
		// Sets only the "reQuestCode" extra, so a service started here reads isShowToast as false.
		Intent intent = new Intent();
		intent.setClass(context, DownLoadService.class);
		intent.putExtra("reQuestCode", reQuestCode);
		context.startService(intent);
	}

	/**
	 * 根据请求码检查更新或下载新版本
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives 0, which matches no case, so the intent does nothing.
		int reQuestCode = intent.getIntExtra("reQuestCode", 0);
		Loger.d("DownLoadService " + reQuestCode);
		switch (reQuestCode) {
			case CHECK_UPDATE_REQUEST_CODE:
				String packageName = BaseApplication.getApp().getPackageName();
				// The package name is sent as the versionName parameter, together with the current
				// version code.
				String checkVersionUrl = HttpConfig.UPDATE_URL + "check?versionName=" + packageName + "&versionCode=" + DeviceAppUtil.getAppVerCode(BaseApplication.getApp());
				Loger.d("checkVersionUrl " + checkVersionUrl);
				boolean isShowToast = intent.getBooleanExtra("isShowToast", false);
				checkNewVersion(checkVersionUrl, isShowToast);
				break;
			case DOWNLOAD_REQUEST_CODE:
				String appName = DeviceAppUtil.getUpdateAppName();
				String downLoadUrl = HttpConfig.UPDATE_URL + "yiyoapk/" + appName;
				Loger.d("downLoadUrl " + downLoadUrl);
				// The server's apkUrl replaces the default only when a check handled by this same
				// instance stored a bean with a non-empty URL.
				if (newVersionBean != null && !TextUtils.isEmpty(newVersionBean.getApkUrl())) {
					downLoadUrl = newVersionBean.getApkUrl();
				}
				downloadFile(downLoadUrl, appName);
				break;
		}
	}

	private void checkNewVersion(String checkVersionUrl, final boolean isShowToast) {
		OkHttpUtils
				.get()
				.url(checkVersionUrl)
				.build()
				.execute(new Callback() {
					@Override
					public Object parseNetworkResponse(Response response) throws Exception {
						String beanJson = response.body().string();
						Loger.d("Response==>NewVersionBean:" + beanJson);
						NewVersionBean newVersionBean = new Gson().fromJson(beanJson, NewVersionBean.class);
						if (newVersionBean == null) {
							throw new Exception("没有新版本");
						}
						return newVersionBean;
					}

					@Override
					public void onError(Request request, Exception e) {
						// Any network or parsing failure is reported as hasNewVersion false.
						sendNewVersionBroadcast(false, isShowToast);
					}

					@Override
					public void onResponse(Object response) {
						newVersionBean = (NewVersionBean) response;
						String json = new Gson().toJson(newVersionBean);
						// The bean is re-serialized and stored under NEW_VERSION so that other
						// code can read the last check result.
						SpUtils.saveData(SPKeys.NEW_VERSION, json);
						sendNewVersionBroadcast(newVersionBean.isHasNewVersion(), isShowToast);
					}
				});
	}

	private void sendNewVersionBroadcast(boolean hasNewVersion, boolean isShowToast) {
		Intent intent = new Intent();
		intent.setAction(VERSION_NOTIFY_ACTION);
		// The package restriction means only this app's receivers get the result.
		intent.setPackage(BaseApplication.getApp().getPackageName());
		intent.putExtra("hasNewVersion", hasNewVersion);
		intent.putExtra("isShowToast", isShowToast);
		sendBroadcast(intent);
	}

	public void downloadFile(String downloadUrl, final String fileName) {
		OkHttpUtils
				.get()
				.url(downloadUrl)
				.build()
				.execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), fileName) {
					@Override
					public void onBefore(Request request) {
						// The notification is created before the runnable is posted, because the
						// runnable uses the builder and manager that showNotification assigns.
						showNotification();
						handler.post(runnable);
					}

					@Override
					public void inProgress(float progress) {
						// Converts the fraction to a truncated percentage, for example 0.457
						// becomes 45.
						mProgress = (int) (100 * progress);
					}

					@Override
					public void onError(Request request, Exception e) {
						Loger.e("onError :" + e.getMessage());
						handler.removeCallbacks(runnable);
						// Callbacks are removed before cancelling, so a pending refresh cannot
						// post the notification again.
						mNotificationManager.cancel(NOTIFY_ID);
						MTost.show(BaseApplication.getApp(), "下载失败");
					}

					@Override
					public void onResponse(File file) {
						Loger.d("onResponse :" + file.getAbsolutePath());
						handler.removeCallbacks(runnable);
						mNotificationManager.cancel(NOTIFY_ID);
						// A file that fails the signature check is deleted rather than offered for
						// install.
						if (!isSignedLikeThisApp(file)) {
							Loger.e("onResponse : signature mismatch " + file.getAbsolutePath());
							file.delete();
							MTost.show(BaseApplication.getApp(), "下载失败");
							return;
						}
						installApp(file);
					}
				});
	}

	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info or signatures returns false, as does any exception.
			// Arrays.equals requires the same signatures in the same order.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	private void installApp(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a Service context, not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		// Assigns the manager field that the runnable and both download callbacks use later.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Bitmap bitmapLarge = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		notifyBuilder = new NotificationCompat.Builder(this)
				.setLargeIcon(bitmapLarge)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setTicker("正在下载移动教学新版本")
				.setContentTitle("应用更新")
				.setContentText("已经下载0%")
				.setProgress(100, 0, false)
				.setAutoCancel(false)
				.setOngoing(true)
				.setPriority(NotificationCompat.PRIORITY_MAX);
		mNotificationManager.notify(NOTIFY_ID, notifyBuilder.build());
	}
}
