// Stands in for the Dangle SDK's renamed Volley Request: hands the work on to com.android.volley.Request.
package com.dorrevik.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class m<T> extends Request<T> {
	protected o.a a_4;
	protected n b_3;

	public m(int method, String url, o.a listener) {
		super(method, url, null);
		a_4 = listener;
	}

	public int a() { return getMethod(); }
	public String d() { return super.getUrl(); }
	public String f() { return d(); }
	public Map<String, String> m() { return null; }
	protected abstract o<T> a(i response);
	protected abstract void a(T response);

	public void b(t error) {
		if (a_4 != null) a_4.onErrorResponse(error);
	}

	@Override public String getUrl() { return d(); }
	@Override public String getCacheKey() { return f(); }
	@Override protected Map<String, String> getParams() { return m(); }
	@Override protected final Response<T> parseNetworkResponse(NetworkResponse r) { return a(new i(r)).r; }
	@Override protected final void deliverResponse(T r) { a(r); }
	@Override public final void deliverError(VolleyError e) { b(e instanceof t ? (t) e : new t(e)); }
}
