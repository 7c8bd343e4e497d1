/*
 * Parses a response body into a fixed Class with Gson and hands the object to an optional
 * listener. d() and f() fold the params map into the query string. a(i) first turns the body bytes
 * into a string, then parses it. A JSON syntax failure becomes an error result that wraps the
 * exception, instead of being thrown.
 */
package com.dorrevik.data.request;

import android.net.Uri;

import com.dorrevik.android.volley.i;
import com.dorrevik.android.volley.o;
import com.dorrevik.android.volley.toolbox.k;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * 按 Class 解析响应的请求
 */
public final class ClassRequest<T> extends BaseRequest<T> {

    private Class<T> responseClass;
    private o.b<T> listener;

    public ClassRequest(int method, String url, o.b<T> listener, o.a errorListener, Map<String, String> params, Class<T> clazz) {
        super(method, url, params, errorListener);
        this.responseClass = clazz;
        this.listener = listener;
    }

    @Override
    protected final o<T> a(i response) {
        String jsonString;
        try {
            jsonString = new String(response.b, k.a(response.c));
        } catch (UnsupportedEncodingException e) {
            // 编码不支持时，使用平台默认编码
            jsonString = new String(response.b);
        }
        o<T> parsed;
        try {
            // Only JsonSyntaxException becomes an error result. The stack trace is printed first,
            // and the parsed object is otherwise passed to o.a together with k.a(response).
            parsed = o.a(createGson().fromJson(jsonString, responseClass), k
                    .a(response));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            parsed = o.a(new com.dorrevik.android.volley.k(e));
        }
        return parsed;
    }

    @Override
    protected final void a(T response) {
        // A null listener, as in the collection request that BaseRequest builds, silently drops
        // the parsed object.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final String d() {
        // When a() is 0 and params is non-empty, each entry is appended to super.d() as an encoded
        // query pair, in the map's keySet order. For example, a base ending in ?x=1 with params
        // {a=b} becomes ...?x=1&a=b.
        if (a() == 0 && params != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(super.d()).buildUpon();
            Set<String> keys = params.keySet();
            for (String k : keys) {
                uriBuilder.appendQueryParameter(k, params.get(k));
            }
            return uriBuilder.toString();
        }
        return super.d();
    }

    @Override
    public final String f() {
        if (a() == 1 && params != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(super.d()).buildUpon();
            Set<String> keys = params.keySet();

            for (String key : keys) {
                uriBuilder.appendQueryParameter(key, params.get(key));
            }
            return uriBuilder.toString();
        }
        // The fallback goes through d(), which still appends params when a() is 0. So f() carries
        // a non-empty params map when a() is either 0 or 1.
        return d();
    }
}
