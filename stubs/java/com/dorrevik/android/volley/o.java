// Stands in for the Dangle SDK's renamed Volley Response (o.a ErrorListener, o.b Listener) over com.android.volley.Response.
package com.dorrevik.android.volley;

import com.android.volley.Cache;
import com.android.volley.Response;

public final class o<T> {
	final Response<T> r;

	private o(Response<T> r) { this.r = r; }

	public static <T> o<T> a(T result, Cache.Entry e) { return new o<T>(Response.success(result, e)); }
	public static <T> o<T> a(t error) { return new o<T>(Response.<T>error(error)); }

	public interface a { void onErrorResponse(t error); }
	public interface b<T> { void onResponse(T response); }
}
