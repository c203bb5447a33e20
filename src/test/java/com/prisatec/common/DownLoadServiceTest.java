/*
 * Drives DownLoadService through its two request codes against a local UpdateServer. A check asks
 * the server about the installed version, saves its JSON answer under SPKeys.NEW_VERSION in the
 * config preferences and broadcasts hasNewVersion. A download then fetches the saved apkUrl into
 * Downloads/exam.apk, and it either opens the installer or deletes the file, depending on whether
 * the archive's signatures match the installed app's. Each test passes the started intent to
 * onHandleIntent itself, in place of the host.
 */
package com.prisatec.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BaseApplication app = BaseApplication.getApp();
	private final byte[] apkBytes = "apk of version 9".getBytes();
	private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "exam.apk");
	private UpdateServer server;
	private DownLoadService service;

	@Before
	public void setUp() throws Exception {
		// Only the check's apkUrl leads to this file; the default yiyoapk/exam.apk is missing.
		File apk = folder.newFile("exam-9.apk");
		Files.write(apk.toPath(), apkBytes);
		// The server reports 9 as newest, and the installed version code is 3, so a check finds a
		// newer version.
		server = new UpdateServer(apk, 9);
		// UPDATE_URL is static, so each test points it at its own server's random port before the
		// service runs.
		HttpConfig.UPDATE_URL = server.url;
		// Only create() is run: intents reach the service through onHandleIntent in start, not
		// through the service lifecycle.
		service = Robolectric.buildService(DownLoadService.class).create().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What the host does with the intent that startDownLoadService asks for. */
	private void start(int reQuestCode) {
		DownLoadService.startDownLoadService(app, reQuestCode);
		// getNextStartedService pops the intent that startDownLoadService asked the application to
		// start.
		service.onHandleIntent(shadowOf(app).getNextStartedService());
	}

	private String savedVersion() {
		// "config" is the file that SpUtils writes to; null means the check saved nothing.
		return app.getSharedPreferences("config", Context.MODE_PRIVATE).getString(SPKeys.NEW_VERSION, null);
	}

	@Test
	public void checkSavesAndBroadcastsNewerVersion() {
		start(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(DownLoadService.VERSION_NOTIFY_ACTION, broadcast.getAction());
		assertEquals("com.prisatec.common", broadcast.getPackage());
		assertTrue(broadcast.getBooleanExtra("hasNewVersion", false));
		NewVersionBean bean = new Gson().fromJson(savedVersion(), NewVersionBean.class);
		// The server builds updateMsg as versionName, space, versionCode, ", newest 9", so this
		// text shows the check sent com.prisatec.common and 3.
		assertEquals("com.prisatec.common 3, newest 9", bean.getUpdateMsg());
		// The apkUrl names the temp file exam-9.apk, the only APK the server can serve.
		assertEquals(server.url + "yiyoapk/exam-9.apk", bean.getApkUrl());
	}

	@Test
	public void checkWithServerDownBroadcastsNoNewVersion() {
		server.stop();
		start(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
		// The default is true, so a broadcast that lacks the extra fails this assertion.
		assertFalse(shadowOf(app).getBroadcastIntents().get(0).getBooleanExtra("hasNewVersion", true));
		assertNull(savedVersion());
	}

	private void signatures(String archive, String installed) {
		PackageInfo info = new PackageInfo();
		info.signatures = new Signature[] {new Signature(archive)};
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved.getAbsolutePath(), info);
		// The archive's signatures are keyed by the saved file's path, and the installed app's
		// signatures are set on its own package info; the download compares these two.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(installed)};
	}

	@Test
	public void downloadWithSameSignaturesOpensInstaller() throws Exception {
		signatures("0a0b", "0a0b");
		// The check must run first so that a saved apkUrl leads to exam-9.apk; without it the
		// download asks for the missing default file.
		start(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
		start(DownLoadService.DOWNLOAD_REQUEST_CODE);
		assertArrayEquals(apkBytes, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The mask checks only that NEW_TASK is set, whatever other flags the install intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void downloadWithOtherSignaturesDeletesFile() {
		signatures("0a0b", "0c0d");
		start(DownLoadService.CHECK_UPDATE_REQUEST_CODE);
		start(DownLoadService.DOWNLOAD_REQUEST_CODE);
		// On a signature mismatch the downloaded file is removed, the failure toast is shown, and
		// no installer starts.
		assertFalse(saved.exists());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void downloadOfMissingFileFailsAndCancelsNotification() {
		// No check is run here, so nothing is saved and the server answers 404; the failure toast
		// appears and no notification is left showing.
		start(DownLoadService.DOWNLOAD_REQUEST_CODE);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
