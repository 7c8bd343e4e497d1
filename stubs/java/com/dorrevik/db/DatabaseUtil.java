// Stands in for the Dangle (当乐) SDK's store of float-menu items: kind 1 the menu, kind 4 the links opened with a title bar.
package com.dorrevik.db;

import android.content.Context;

import com.dorrevik.data.SdkUrls;
import com.dorrevik.data.to.FloatMenuItemTO;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseUtil {
	private static DatabaseUtil instance;

	public static synchronized DatabaseUtil getInstance(Context context) {
		if (instance == null) instance = new DatabaseUtil();
		return instance;
	}

	public List<FloatMenuItemTO> getFloatMenuItems(int kind) {
		List<FloatMenuItemTO> items = new ArrayList<FloatMenuItemTO>();
		if (kind == 1) {
			items.add(item(3, "消息", "", "msg"));
			items.add(item(1, "论坛", SdkUrls.buildUrl("bbs"), "bbs"));
			items.add(item(1, "礼包", "", "gift"));
		} else if (kind == 4) {
			items.add(item(1, "论坛", SdkUrls.buildUrl("bbs"), "bbs"));
		}
		return items;
	}

	private static FloatMenuItemTO item(int type, String title, String link, String icon) {
		return new FloatMenuItemTO(type, title, link, SdkUrls.buildUrl("icon/" + icon + ".png"), SdkUrls.buildUrl("icon/" + icon + "_p.png"));
	}
}
