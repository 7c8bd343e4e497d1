/*
 * Parses the response against a reflective Type with Gson, so generic results such as a List of
 * some class can be produced. Otherwise it decodes, parses, delivers and builds URLs the same way
 * as ClassRequest. The parse result or its wrapped JsonSyntaxException goes back from a(i), and
 * a(T) forwards successes to the optional listener.
 */
package com.dorrevik.data.request;

import android.net.Uri;

import com.dorrevik.android.volley.i;
import com.dorrevik.android.volley.o;
import com.dorrevik.android.volley.toolbox.k;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * 按 Type 解析响应的请求
 */
public final class TypeRequest<T> extends BaseRequest<T> {

    private Type responseType;
    private o.b<T> listener;

    private TypeRequest(int method, String url, o.b<T> listener, o.a errorListener, Map<String, String> params, Type clazz) {
        super(method, url, params, errorListener);
        this.listener = listener;
        this.responseType = clazz;
    }

    @Override
    protected final o<T> a(i response) {
        String jsonString;
        try {
            jsonString = new String(response.b, k.a(response.c));
        } catch (UnsupportedEncodingException e) {
            // 编码不支持时,使用平台默认编码
            jsonString = new String(response.b);
        }
        o<T> parsed;
        try {
            // Gson resolves responseType including its type arguments. A JsonSyntaxException is
            // printed and wrapped in an error result rather than thrown.
            parsed = o.a(createGson().fromJson(jsonString, responseType), k
                    .a(response));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            parsed = o.a(new com.dorrevik.android.volley.k(e));
        }
        return parsed;
    }

    @Override
    protected final void a(T response) {
        // With a null listener the parsed object is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final String d() { // GET 请求
        // When a() is 0 and params is non-empty, entries are appended to super.d() as encoded
        // query pairs, in keySet order.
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
    public final String f() { //POST 请求
        String url;
        // When a() is 1 and params is non-empty, the same query string is built from super.d().
        // Otherwise url comes from d(), which adds params only when a() is 0.
        if (a() == 1 && params != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(super.d()).buildUpon();
            Set<String> keys = params.keySet();

            for (String key : keys) {
                uriBuilder.appendQueryParameter(key, params.get(key));
            }
            url = uriBuilder.toString();
        } else {
            url = d();
        }
        return url;
    }
}
