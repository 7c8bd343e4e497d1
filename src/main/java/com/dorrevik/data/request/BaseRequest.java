/*
 * Holds the parameter map, Gson setup and failure step shared by ClassRequest and TypeRequest. The
 * constructor keeps params, and m() returns that same map. b() calls super.b and then, when a_4 is
 * set, sends a ClassRequest to a collection URL whose event depends on SdkUrls.useHttps.
 */
package com.dorrevik.data.request;

import android.net.Uri;

import com.dorrevik.android.volley.m;
import com.dorrevik.android.volley.o;
import com.dorrevik.android.volley.t;
import com.dorrevik.collect.CollectionEvent;
import com.dorrevik.data.SdkUrls;
import com.dorrevik.data.to.BaseTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台网络请求基类
 */
public abstract class BaseRequest<T> extends m<T> {

    protected Map<String, String> params;

    public BaseRequest(int method, String url, Map<String, String> params, o.a listener) {
        super(method, url, listener);
        this.params = params;
    }

    /**
     * A new Gson is built on each call; serializeNulls only changes what toJson writes, so the
     * fromJson parsing in the subclasses behaves the same without it.
     */
    protected static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        return builder.create();
    }

    /**
     * 返回请求参数
     */
    @Override
    public final Map<String, String> m() {
        return params;
    }

    /**
     * 请求如果失败,打点进行收集
     */
    @SuppressWarnings({"unchecked",  "rawtypes"})
    @Override
    public final void b(t error) {
        // super.b runs before the collection request is built, so the inherited failure handling
        // happens first.
        super.b(error);
        if (a_4 != null) {
            // 收集
            Uri uri;
            if (SdkUrls.useHttps) {
                uri = SdkUrls.buildCheckAccountUrl(CollectionEvent.CC_HTTPS, "HTTPS ERROR");
            } else {
                uri = SdkUrls.buildCheckAccountUrl(CollectionEvent.CC_HTTP, "HTTP ERROR");
            }
            Map<String, String> headers = new HashMap<String, String>();
            // The empty headers map is passed as params, so this request's d() and f() return the
            // collection URL unchanged. Its null listeners mean its own result is dropped.
            ClassRequest collectRequest = new ClassRequest(1, uri.toString(), null, null, headers, BaseTO.class);
            b_3.a(collectRequest);
        }
    }
}
