/*
 * Stand-in for the unserved com.zhy.http.okhttp library (see OkHttpUtils).
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the body to destFileDir/destFileName, making the folder when missing, and reports the
 * progress as a fraction from 0 to 1.
 */
public abstract class FileCallBack extends Callback<File> {

	private final String destFileDir;
	private final String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	public abstract void inProgress(float progress);

	@Override
	public File parseNetworkResponse(Response response) throws Exception {
		File dir = new File(destFileDir);
		dir.mkdirs();
		File file = new File(dir, destFileName);
		long total = response.body().contentLength();
		long sum = 0;
		byte[] buf = new byte[8192];
		try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
			for (int len; (len = in.read(buf)) != -1; ) {
				out.write(buf, 0, len);
				sum += len;
				if (total > 0) {
					// Reading thread here; the library posts progress to the main thread.
					inProgress((float) sum / total);
				}
			}
		}
		return file;
	}
}
