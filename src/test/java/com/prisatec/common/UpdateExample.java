package com.prisatec.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

/**
 * The README's example: an app that uses this module checks for a new version on the update
 * server's stand-in, then downloads and installs it. Robolectric plays Android.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {

	@Test
	public void run() throws Exception {
		BaseApplication app = BaseApplication.getApp();
		// The server sends files from this APK's folder, under its own name exam-9.apk.
		File apk = Files.createTempDirectory("server").resolve("exam-9.apk").toFile();
		Files.write(apk.toPath(), "apk of version 9".getBytes());
		// Version 9 is newer than the app's 3, so the check reports an update.
		UpdateServer server = new UpdateServer(apk, 9);
		// The field is static, so it stays pointed at this server for later code in the process.
		HttpConfig.UPDATE_URL = server.url;
		DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();

		DownLoadService.startDownLoadService(app, DownLoadService.CHECK_UPDATE_REQUEST_CODE);
		// Android runs the started intent through the service; here the example does.
		service.onHandleIntent(shadowOf(app).getNextStartedService());
		// Index 0, because the check's broadcast is the first this run sends.
		System.out.println("hasNewVersion: " + shadowOf(app).getBroadcastIntents().get(0).getBooleanExtra("hasNewVersion", false));
		System.out.println("newVersion: " + app.getSharedPreferences("config", Context.MODE_PRIVATE).getString(SPKeys.NEW_VERSION, null));

		// Robolectric can't read a real APK's signature, so the example does the host's part:
		// the same signature for the downloaded archive and the installed app.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DeviceAppUtil.getUpdateAppName());
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] {new Signature("0a0b")};
		// Keyed by the absolute path the download is saved to, so the two must match.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved.getAbsolutePath(), archive);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;

		// The download uses the apkUrl the check saved; without the check it fails.
		DownLoadService.startDownLoadService(app, DownLoadService.DOWNLOAD_REQUEST_CODE);
		service.onHandleIntent(shadowOf(app).getNextStartedService());
		System.out.println("saved: " + saved + " (" + saved.length() + " bytes)");
		// Non-null only when the file was saved and the signatures matched.
		Intent installer = shadowOf(app).getNextStartedActivity();
		System.out.println("installer: " + installer + " " + installer.getData());
		server.stop();
	}
}
