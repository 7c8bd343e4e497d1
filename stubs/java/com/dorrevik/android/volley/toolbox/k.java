// Stands in for the Dangle SDK's renamed Volley HttpHeaderParser.
package com.dorrevik.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorrevik.android.volley.i;

import java.util.Map;

public class k {
	public static String a(Map<String, String> headers) { return HttpHeaderParser.parseCharset(headers); }
	public static Cache.Entry a(i r) { return HttpHeaderParser.parseCacheHeaders(r); }
}
