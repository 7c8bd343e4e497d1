package com.dorrevik.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * 悬浮菜单项点击的监听实现.
 */
final class FloatMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the context for starting SdkActivity and is dismissed after each click.
     */
    final FloatMenu menu;

    FloatMenuItemClickListener(FloatMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the static FloatMenu.menuItems, the same list the adapter shows.
        // Type 3 opens KEY_POSITION 2 with the full-screen theme. Type 6 opens KEY_POSITION 6
        // without a theme.
        if (3 == FloatMenu.menuItems.get(position).getType()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_POSITION", 2);
            intent.putExtra("KEY_THEME", R.style.dcn_full_screen_activity);
            intent.setClass(menu.context, SdkActivity.class);
            // If this is called outside of an activity context, we have to
            // set the NEW_TASK flag to start successfully.
            if (!(menu.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            menu.context.startActivity(intent);
        }
        else if (6 == FloatMenu.menuItems.get(position).getType()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_POSITION", 6);
            intent.setClass(menu.context, SdkActivity.class);
            // If this is called outside of an activity context, we have to
            // set the NEW_TASK flag to start successfully.
            if (!(menu.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            menu.context.startActivity(intent);
        }
        else {
            String link = FloatMenu.menuItems.get(position).getLink();
            // Other types open their link at KEY_POSITION 5 with a title bar and IS_FORUM set. A
            // null or empty link only shows the coming-soon toast.
            if (!TextUtils.isEmpty(link)) { // If the link is not empty, open it in SdkActivity.
                Intent intent = new Intent();
                intent.putExtra("KEY_POSITION", 5);
                intent.putExtra("KEY_LINK", link);
                intent.putExtra("KEY_TITLE", FloatMenu.menuItems.get(position).getTitle());
                intent.putExtra("IS_FORUM", true);
                intent.putExtra("KEY_THEME", R.style.dcn_full_screen_activity);
                // If this is called outside of an activity context, we have to
                // set the NEW_TASK flag to start successfully.
                if (!(menu.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("KEY_SHOW_TITLE_BAR", true);
                intent.setClass(menu.context, SdkActivity.class);
                menu.context.startActivity(intent);
            }
            else {
                Util.showToast(menu.context, menu.context.getString(R.string.dcn_tip_coming_soon));
            }
        }
        // Runs for every branch, including the toast.
        menu.dismiss();
    }

}
