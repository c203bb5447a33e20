/*
 * Stand-in for the unserved com.zhy.http.okhttp library (see OkHttpUtils).
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {

	public void onBefore(Request request) {
	}

	public abstract T parseNetworkResponse(Response response) throws Exception;

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(T response);
}
