// Stands in for the Dangle (当乐) SDK's URL builder; its address is the sdk_url setting of assets common/modao.txt.
package com.dorrevik.data;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.util.Properties;

public final class SdkUrls {
	public static boolean useHttps;
	private static String base = "";

	public static void init(Context context) {
		Properties p = new Properties();
		try (InputStream in = context.getAssets().open("common/modao.txt")) {
			p.load(in);
		} catch (Exception e) {
			System.out.println("SdkUrls: " + e);
		}
		base = p.getProperty("sdk_url", "");
	}

	public static String buildUrl(String path) {
		return Uri.parse(base).buildUpon().scheme(useHttps ? "https" : "http").appendEncodedPath(path).toString();
	}

	public static Uri buildCheckAccountUrl(int code, String msg) {
		return Uri.parse(buildUrl("collect")).buildUpon().appendQueryParameter("code", String.valueOf(code)).appendQueryParameter("msg", msg).build();
	}

	public static String buildAccountIndexUrl(String userId, String token) {
		return Uri.parse(buildUrl("account")).buildUpon().appendQueryParameter("uid", userId).appendQueryParameter("token", token).toString();
	}
}
