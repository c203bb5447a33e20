/*
 * Stand-in for the unserved com.zhy.http.okhttp library: only the members that this module calls,
 * written from those calls. It runs a GET through okhttp 2.7.5 on the calling thread and hands the
 * result to the callback.
 */
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class OkHttpUtils {

	private static final OkHttpClient client = new OkHttpClient();

	private String url;

	public static OkHttpUtils get() {
		return new OkHttpUtils();
	}

	public OkHttpUtils url(String url) {
		this.url = url;
		return this;
	}

	public OkHttpUtils build() {
		return this;
	}

	/**
	 * onBefore, then onResponse with what parseNetworkResponse made of a successful answer; onError
	 * when the call fails, the status is not 2xx or the parse throws.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void execute(Callback callback) {
		Request request = new Request.Builder().url(url).build();
		callback.onBefore(request);
		Object result;
		try {
			// Blocks here; the library enqueues the call and answers on the main thread.
			Response response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException("HTTP " + response.code() + " " + url);
			}
			result = callback.parseNetworkResponse(response);
		} catch (Exception e) {
			callback.onError(request, e);
			return;
		}
		callback.onResponse(result);
	}
}
