// Stands in for the Dangle SDK's renamed Volley NetworkResponse (a status, b data, c headers).
package com.dorrevik.android.volley;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i extends NetworkResponse {
	public final int a;
	public final byte[] b;
	public final Map<String, String> c;

	public i(NetworkResponse r) {
		super(r.statusCode, r.data, r.headers, r.notModified, r.networkTimeMs);
		a = r.statusCode;
		b = r.data;
		c = r.headers;
	}
}
