// Stands in for the Dangle (当乐) SDK's float-menu item (type 3 messages, 6 own page, other a web link).
package com.dorrevik.data.to;

public class FloatMenuItemTO {
	private final int type;
	private final String title, link, iconUrl, pressedIconUrl;

	public FloatMenuItemTO(int type, String title, String link, String iconUrl, String pressedIconUrl) {
		this.type = type;
		this.title = title;
		this.link = link;
		this.iconUrl = iconUrl;
		this.pressedIconUrl = pressedIconUrl;
	}

	public int getType() { return type; }
	public String getTitle() { return title; }
	public String getLink() { return link; }
	public String getIconUrl() { return iconUrl; }
	public String getPressedIconUrl() { return pressedIconUrl; }
}
