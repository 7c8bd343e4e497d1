// Stands in for the Dangle (当乐) SDK's resource ids: the app's own ids from com.quadator.dangle.R.
package com.dorrevik.util;

public final class R {
	public static final class color {
		public static final int dcn_login_name_color = com.quadator.dangle.R.color.dcn_login_name_color;
		public static final int dcn_white = com.quadator.dangle.R.color.dcn_white;
	}
	public static final class dimen {
		public static final int dcn_bear_width = com.quadator.dangle.R.dimen.dcn_bear_width;
		public static final int dcn_bear_height = com.quadator.dangle.R.dimen.dcn_bear_height;
		public static final int dcn_float_menu_width = com.quadator.dangle.R.dimen.dcn_float_menu_width;
	}
	public static final class drawable {
		public static final int dcn_actionbar_msg_count_bg = com.quadator.dangle.R.drawable.dcn_actionbar_msg_count_bg;
		public static final int dcn_bear_hide_left = com.quadator.dangle.R.drawable.dcn_bear_hide_left;
		public static final int dcn_bear_hide_right = com.quadator.dangle.R.drawable.dcn_bear_hide_right;
		public static final int dcn_bear_normal = com.quadator.dangle.R.drawable.dcn_bear_normal;
		public static final int dcn_bear_peep_left = com.quadator.dangle.R.drawable.dcn_bear_peep_left;
		public static final int dcn_bear_peep_right = com.quadator.dangle.R.drawable.dcn_bear_peep_right;
		public static final int dcn_bear_stare_left = com.quadator.dangle.R.drawable.dcn_bear_stare_left;
		public static final int dcn_bear_stare_right = com.quadator.dangle.R.drawable.dcn_bear_stare_right;
		public static final int dcn_float_bg_left_down = com.quadator.dangle.R.drawable.dcn_float_bg_left_down;
		public static final int dcn_float_bg_left_up = com.quadator.dangle.R.drawable.dcn_float_bg_left_up;
		public static final int dcn_float_bg_right_down = com.quadator.dangle.R.drawable.dcn_float_bg_right_down;
		public static final int dcn_float_bg_right_up = com.quadator.dangle.R.drawable.dcn_float_bg_right_up;
		public static final int dcn_floating_menu_default_icon = com.quadator.dangle.R.drawable.dcn_floating_menu_default_icon;
	}
	public static final class id {
		public static final int dcn_float_menu_item_iv = com.quadator.dangle.R.id.dcn_float_menu_item_iv;
		public static final int dcn_float_menu_item_tx = com.quadator.dangle.R.id.dcn_float_menu_item_tx;
		public static final int dcn_float_menu_new_msg_iv = com.quadator.dangle.R.id.dcn_float_menu_new_msg_iv;
		public static final int dcn_floating_horizontal_scroll_view = com.quadator.dangle.R.id.dcn_floating_horizontal_scroll_view;
		public static final int dcn_floating_menu_gridview = com.quadator.dangle.R.id.dcn_floating_menu_gridview;
		public static final int dcn_floating_menu_level_vip = com.quadator.dangle.R.id.dcn_floating_menu_level_vip;
		public static final int dcn_floating_menu_logout_button = com.quadator.dangle.R.id.dcn_floating_menu_logout_button;
		public static final int dcn_floating_menu_ly = com.quadator.dangle.R.id.dcn_floating_menu_ly;
		public static final int dcn_floating_menu_user_name = com.quadator.dangle.R.id.dcn_floating_menu_user_name;
		public static final int dcn_name = com.quadator.dangle.R.id.dcn_name;
	}
	public static final class layout {
		public static final int dcn_float_menu_gridview_item = com.quadator.dangle.R.layout.dcn_float_menu_gridview_item;
		public static final int dcn_float_menu_new = com.quadator.dangle.R.layout.dcn_float_menu_new;
		public static final int dcn_login_success = com.quadator.dangle.R.layout.dcn_login_success;
	}
	public static final class string {
		public static final int dcn_login_welcom = com.quadator.dangle.R.string.dcn_login_welcom;
		public static final int dcn_navi_menu_account = com.quadator.dangle.R.string.dcn_navi_menu_account;
		public static final int dcn_tip_coming_soon = com.quadator.dangle.R.string.dcn_tip_coming_soon;
	}
	public static final class style {
		public static final int dcn_full_screen_activity = com.quadator.dangle.R.style.dcn_full_screen_activity;
	}
}
