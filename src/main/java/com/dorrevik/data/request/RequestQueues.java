/*
 * Keeps one static queue, created lazily on first use, and adds requests to it. The synchronized
 * getter makes concurrent first calls share a single queue.
 */
package com.dorrevik.data.request;

import android.content.Context;

import com.dorrevik.android.volley.m;
import com.dorrevik.android.volley.n;
import com.dorrevik.android.volley.toolbox.w;

/**
 * 请求队列的获取
 */
public final class RequestQueues {

    private static n requestQueue;

    private static synchronized n getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Only the first caller's context matters, through its application context. Contexts
            // passed on later calls are ignored.
            requestQueue = w.a(context.getApplicationContext(), ".http");
        }
        return requestQueue;
    }

    /**
     * 添加请求到队列
     * @param context 上下文环境
     * @param request 要添加的请求
     */
    public static final void addRequest(Context context, m<?> request) {
        getRequestQueue(context).a(request);
    }
}
