// Stands in for the Dangle SDK's renamed Volley RequestQueue: hands requests on to com.android.volley.RequestQueue.
package com.dorrevik.android.volley;

import com.android.volley.RequestQueue;

public class n {
	private final RequestQueue q;

	public n(RequestQueue q) { this.q = q; }

	public <T> m<T> a(m<T> r) {
		r.b_3 = this;
		q.add(r);
		return r;
	}
}
