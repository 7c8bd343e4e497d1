// Stands in for the Dangle SDK's renamed Volley toolbox.Volley: a started queue caching in the named cache directory.
package com.dorrevik.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.dorrevik.android.volley.n;

import java.io.File;

public class w {
	public static n a(Context context, String dir) {
		RequestQueue q = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), dir)), new BasicNetwork(new HurlStack()));
		q.start();
		return new n(q);
	}
}
