// Stands in for the Dangle (当乐) SDK's utility methods.
package com.dorrevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.dorrevik.data.SdkUrls;
import com.dorrevik.data.to.UserTO;

import java.util.HashMap;

public class Util {
	private static long lastClick = Long.MIN_VALUE / 2;

	public static void alert(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 自然方向(竖屏)的宽 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/** 自然方向(竖屏)的高 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = now - lastClick < 500;
		lastClick = now;
		return fast;
	}

	public static float getFromSharedPreferences(String key, Context context, float def) {
		return context.getSharedPreferences("dcn_sdk", Context.MODE_PRIVATE).getFloat(key, def);
	}

	/** 小熊各状态图片的地址 */
	public static HashMap<String, String> getDrogueUrls(Context context) {
		HashMap<String, String> urls = new HashMap<String, String>();
		for (String key : new String[] {"normal", "peep_left", "peep_right", "hide_left", "hide_right", "stare_left", "stare_right"})
			urls.put(key, SdkUrls.buildUrl("bear/" + key + ".png"));
		return urls;
	}

	/** dp 转 px */
	public static int getInt(Context context, int dp) {
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static UserTO getUserTO(Context context) {
		Dorrevik sdk = Dorrevik.getInstance();
		LoginInfo info = sdk == null ? null : sdk.getLoginInfo();
		return info == null ? null : new UserTO(info.getUmid(), info.getUserName(), info.getToken());
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
