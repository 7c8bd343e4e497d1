/*
 * Builds the popup menu shown beside the floating button. The constructor loads two item lists
 * from the database and inflates the layout. It binds the user line and a one-row grid of items,
 * then uses the button's window position to choose a side margin, a vertical offset and one of
 * four background images. Icons live in static lists filled by preloadIcons on a background
 * thread. Each slot starts as a default bitmap, normal-state images are fetched first, and
 * pressed-state ones follow only after every normal one arrives. The adapter reads those lists by
 * position each time it builds a cell.
 */
package com.dorrevik.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.data.SdkUrls;
import com.dorrevik.data.to.FloatMenuItemTO;
import com.dorrevik.data.to.UserTO;
import com.dorrevik.db.DatabaseUtil;
import com.dorrevik.util.ImageLoader;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮球点击弹出的类似widget的功能.
 */
public final class FloatMenu extends PopupWindow implements View.OnClickListener {

    Context context;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemSpacing;
    private View rootView;
    /**
     * Static and shared with preloadIcons, which clears and reloads it on its own thread; the
     * constructor also reassigns it, and every icon list below is indexed in step with it.
     */
    static List<FloatMenuItemTO> menuItems;
    /**
     * Links of these items decide in isFavorite whether the account page gets a title bar.
     */
    private List<FloatMenuItemTO> favoriteItems = new ArrayList<FloatMenuItemTO>();
    private FloatingBearButton anchor;
    /**
     * Read by getView to show the badge; it is set at the end of bindViews, before the first
     * measure can ask the grid for cells.
     */
    private boolean hasNewMsg = false;
    // normal state icons list and pressed state icons list
    private static List<Bitmap> normalIcons = new ArrayList<Bitmap>();
    /**
     * Same length and order as normalIcons; each slot keeps the default bitmap until its pressed
     * image is loaded.
     */
    private static List<Bitmap> pressedIcons = new ArrayList<Bitmap>();
    private static List<String> iconUrls = new ArrayList<String>();
    private static List<String> pressedIconUrls = new ArrayList<String>();
    /**
     * Counts non-null normal-icon callbacks; it is compared with normalIcons.size() to decide when
     * pressed icons may be requested.
     */
    private static int loadedCount = 0;
    /**
     * Created by preloadIcons; loadIcons uses it, so preloadIcons must run before any icon is
     * requested.
     */
    private static ImageLoader imageLoader;

    private View menuLayout;
    private GridView gridView;
    private HorizontalScrollView scrollView;
    private View menuBackground;
    private TextView userNameView;
    private TextView vipView;
    private Button logoutButton;

    private MenuAdapter adapter;

    /**
     * Vertical position for the popup, computed once in the constructor and exposed through
     * getOffset.
     */
    private int offset;

    public FloatMenu(Context context, FloatingBearButton anchor) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        inflater = LayoutInflater.from(this.context);
        itemWidth = Util.getInt(this.context, 40);
        itemSpacing = Util.getInt(this.context, 15);
        favoriteItems = DatabaseUtil.getInstance(this.context).getFloatMenuItems(4);
        menuItems = DatabaseUtil.getInstance(this.context).getFloatMenuItems(1);
        rootView = inflater.inflate(R.layout.dcn_float_menu_new, null);
        // Any touch that reaches the root view is consumed, and a press there closes the menu.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                int actionPointered = event.getActionMasked();
                switch (actionPointered) {
                    case MotionEvent.ACTION_DOWN:
                        dismiss();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Must run before the measure below, because it sets the grid width that the measured
        // height depends on.
        bindViews(rootView);

        // 横屏和竖屏的情况
        int realWidth = Util.getScreenWidth(FloatMenu.this.context);
        int realHeight = Util.getScreenHeight(FloatMenu.this.context);

        // 取得的宽度和高度,是相对于当前屏幕的real的宽度和高度
        int displayWidth;
        int displayHeight;
        boolean isLandscape = Util.getScreenOrientation(this.context) == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;
        // In landscape the two readings swap roles, so displayWidth takes the height value and
        // displayHeight the width value.
        if (isLandscape) {
            // 横屏的情况
            displayWidth = realHeight;
            displayHeight = realWidth;
        } else {
            // 竖屏的情况
            displayWidth = realWidth;
            displayHeight = realHeight;
        }

        // 菜单的宽度
        // 动态的设置menu显示在什么地方
        int width = this.context.getResources()
                .getDimensionPixelSize(R.dimen.dcn_float_menu_width);
        // A spec of 0 means UNSPECIFIED with no size, so the height measured is the layout's
        // natural wrap height.
        rootView.measure(0, 0); // 预测量.
        int menuHeight = rootView.getMeasuredHeight();

        // 首先判断显示的位置是在左边还是右边,然后在判断在上边还是
        // 下边,然后再确定显示的位置.
        WindowManager.LayoutParams windowParams = FloatingBearButton
                .getWindowParams();
        // The menu opens on the left when the button's x is left of the middle, e.g. x 300 with
        // displayWidth 1080 is left.
        boolean left = windowParams.x < displayWidth / 2;
        LinearLayout.LayoutParams gridViewParams = (LinearLayout.LayoutParams) menuLayout
                .getLayoutParams();
        // Left: the menu starts one button-width from the edge. Right: displayWidth 1080, menu
        // width 600 and button 100 give a margin of 380, leaving the button's width free on the
        // right.
        if (left) {
            // 左边
            gridViewParams.leftMargin = this.anchor.getWidth();
        } else {
            // 右边
            gridViewParams.leftMargin = displayWidth - width
                    - this.anchor.getWidth();
        }
        menuLayout.setLayoutParams(gridViewParams);
        int screenHeight = displayHeight;
        // 判断在上面出现还是下面出现的情况
        int aboveHeight = windowParams.y;
        // Example with screenHeight 1920 and button height 100: y 200 gives belowHeight 1620, so a
        // 500 px menu fits and offset is 200; y 1500 gives belowHeight 320, so offset becomes 1920
        // - 500 = 1420, aligned to the bottom.
        int belowHeight = screenHeight - windowParams.y - this.anchor.getHeight();
        // 下方空间足够时从悬浮球的位置显示,否则贴底显示
        offset = belowHeight > menuHeight ? aboveHeight : screenHeight
                - menuHeight;
        // True only when the menu is taller than the space under the button, which selects the
        // down background.
        boolean below = menuHeight > belowHeight;
        if (left && below) {
            // 底部
            menuBackground
                    .setBackgroundResource(R.drawable.dcn_float_bg_left_down);
        } else if (left && !below) {
            // 上部
            menuBackground
                    .setBackgroundResource(R.drawable.dcn_float_bg_left_up);
        } else if (!left && below) {
            // 底部
            menuBackground
                    .setBackgroundResource(R.drawable.dcn_float_bg_right_down);
        } else if (!left && !below) {
            // 顶部
            menuBackground
                    .setBackgroundResource(R.drawable.dcn_float_bg_right_up);
        }
        setContentView(rootView);
        setFocusable(true);
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so the popup spans the width and the margin
        // set above places the menu inside it.
        setHeight(-2);
        setWidth(-1);
        // Transparent background drawable (ARGB 0), so only the menu's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Supplies one cell per entry of the static menuItems list, so its count changes if
     * preloadIcons swaps that list.
     */
    private final class MenuAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        private Resources resources;

        public MenuAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            resources = context.getResources();
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            // New cells get fixed square icons and titles as wide as the icon; reused cells bring
            // their holder back from the tag.
            if (null == convertView) {
                holder = new GridItemHolder();
                convertView = inflater.inflate(
                        R.layout.dcn_float_menu_gridview_item, parent, false);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.dcn_float_menu_item_iv);
                holder.newMsgView = (ImageView) convertView
                        .findViewById(R.id.dcn_float_menu_new_msg_iv);
                ViewGroup.LayoutParams lps = holder.iconView.getLayoutParams();
                lps.height = itemWidth;
                lps.width = itemWidth;
                holder.iconView.setLayoutParams(lps);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.dcn_float_menu_item_tx);
                lps = holder.titleView.getLayoutParams();
                lps.width = itemWidth;
                lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.titleView.setLayoutParams(lps);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // The drawable is rebuilt on every call, so a cell shows the newest bitmap in the
            // static lists each time the grid redraws it.
            BitmapDrawable normalIcon = new BitmapDrawable(resources,
                    getNormalIcon(position));
            BitmapDrawable pressedIcon = new BitmapDrawable(resources,
                    getPressedIcon(position));
            StateListDrawable selectorIcon = new StateListDrawable();
            // The pressed state is added first, because a StateListDrawable uses the first
            // matching entry and the empty set matches every state.
            selectorIcon.addState(new int[]{android.R.attr.state_pressed},
                    pressedIcon);
            selectorIcon.addState(new int[]{}, normalIcon);
            // setBackground exists only from API 16; older platforms need setBackgroundDrawable.
            if (Util.hasJellyBean()) {
                holder.iconView.setBackground(selectorIcon);
            }
            else {
                holder.iconView.setBackgroundDrawable(selectorIcon);
            }
            // The badge shows only on items of type 3 while a new message exists; INVISIBLE keeps
            // its space so titles stay aligned.
            if (3 == menuItems.get(position).getType()
                    && hasNewMsg) {
                holder.newMsgView.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgView.setVisibility(View.INVISIBLE);
            }
            holder.titleView.setText(menuItems.get(position).getTitle());
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * 获取菜单显示的纵向位置
     */
    public final int getOffset() {
        return offset;
    }

    private void bindViews(View rootView) {
        menuLayout = rootView.findViewById(R.id.dcn_floating_menu_ly);
        gridView = (GridView) rootView.findViewById(R.id.dcn_floating_menu_gridview);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.dcn_floating_horizontal_scroll_view);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Same id as menuLayout, so the margin and the background are set on one view.
        menuBackground = rootView.findViewById(R.id.dcn_floating_menu_ly);
        userNameView = (TextView) rootView.findViewById(R.id.dcn_floating_menu_user_name);
        userNameView.setOnClickListener(this);
        UserTO userTo = Util.getUserTO(context);
        userNameView.setText(userTo.getUserName());
        vipView = (TextView) rootView.findViewById(R.id.dcn_floating_menu_level_vip);
        String vipStr = "";
        // Examples: level 3 and VIP 2 give "LV3 VIP2"; level 0 gives "LV0"; a negative level with
        // VIP 2 gives " VIP2", with a leading space.
        if (userTo.getLevel() >= 0) {
            vipStr = "LV" + userTo.getLevel();
        }
        if (userTo.getVipLevel() > 0) {
            vipStr = vipStr + " VIP" + userTo.getVipLevel();
        }
        vipView.setText(vipStr);
        logoutButton = (Button) rootView.findViewById(R.id.dcn_floating_menu_logout_button);
        logoutButton.setOnClickListener(this);

        adapter = new MenuAdapter(context);
        gridView.setAdapter(adapter);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Wide enough for one row holding all items, e.g. 5 items with itemWidth 80 and spacing 30
        // gives 550 px, which the horizontal scroll view scrolls.
        params.width = itemWidth * adapter.getCount() + (adapter.getCount() * itemSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every cell in a single row.
        gridView.setNumColumns(adapter.getCount());
        gridView.setHorizontalSpacing(itemSpacing);
        gridView.setColumnWidth(itemWidth);
        gridView.setLayoutParams(params);
        gridView.setOnItemClickListener(new FloatMenuItemClickListener(this));

        Dorrevik sdk = Dorrevik.getInstance();
        hasNewMsg = sdk != null && sdk.getNewMsgNum() > 0;
    }

    /**
     * The loader is created on the calling thread before the worker starts, so it exists before
     * any callback.
     */
    public static void preloadIcons(final Context context) {
        imageLoader = new ImageLoader(context);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Resets every static list before a reload, so repeated calls do not append to
                // stale entries.
                if (!normalIcons.isEmpty() || !pressedIcons.isEmpty()) {
                    loadedCount = 0;
                    normalIcons.clear();
                    pressedIcons.clear();
                }
                if (!iconUrls.isEmpty() || !pressedIconUrls.isEmpty()) {
                    iconUrls.clear();
                    pressedIconUrls.clear();
                }
                if (menuItems != null && !menuItems.isEmpty()) {
                    menuItems.clear();
                }

                Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.dcn_floating_menu_default_icon);
                // Each slot gets the default bitmap first, so the icon lists match menuItems index
                // for index before any download arrives.
                menuItems = DatabaseUtil.getInstance(context).getFloatMenuItems(1);
                for (int i = 0; i < menuItems.size(); i++) {
                    normalIcons.add(i, defaultIcon);
                    pressedIcons.add(i, defaultIcon);
                    iconUrls.add(i, menuItems.get(i).getIconUrl());
                    pressedIconUrls.add(i, menuItems.get(i).getPressedIconUrl());
                }
                loadIcons(context, iconUrls, true);
            }
        }).start();
    }

    /**
     * The range check covers a menu built before preloadIcons filled the lists, or from a
     * different item list; such cells use the default icon.
     */
    private Bitmap getNormalIcon(int position) {
        Bitmap icon;
        if (position >= 0 && position < normalIcons.size()) {
            icon = normalIcons.get(position);
        } else {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.dcn_floating_menu_default_icon);
            icon = drawable.getBitmap();
        }
        return icon;
    }

    /**
     * 获取按下状态的图标
     */
    private Bitmap getPressedIcon(int position) {
        Bitmap icon;
        if (position >= 0 && position < pressedIcons.size()) {
            icon = pressedIcons.get(position);
        } else {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.dcn_floating_menu_default_icon);
            icon = drawable.getBitmap();
        }
        return icon;
    }

    @Override
    public void onClick(View v) {
        String url;
        String title;
        // Opens the account page in SdkActivity; the title bar is requested only when the account
        // URL is also a favourite link.
        if (v == userNameView) {
            UserTO userTo = Util.getUserTO(context);
            url = SdkUrls.buildAccountIndexUrl(userTo.getUserId(), userTo.getToken());
            title = context.getResources().getString(R.string.dcn_navi_menu_account);
            Intent intent = new Intent();
            intent.putExtra("KEY_POSITION", 5);
            intent.putExtra("KEY_LINK", url);
            intent.putExtra("KEY_TITLE", title);
            if (isFavorite(url)) {
                intent.putExtra("KEY_SHOW_TITLE_BAR", true);
            }
            intent.putExtra("KEY_THEME", R.style.dcn_full_screen_activity);
            intent.setClass(context, SdkActivity.class);
            // If this is called outside of an activity context, we have to
            // set the NEW_TASK flag to start successfully.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (v == logoutButton) {
            Dorrevik sdk = Dorrevik.getInstance();
            sdk.logout(context);
        }
        // Runs after either branch, and also for any other view, so every click closes the menu.
        dismiss();
    }

    /**
     * load icons.
     * 
     * @param context 上下文环境
     * @param iconUrls 图标地址列表
     * @param normal : true means load normal state icons,false means load pressed state icons.
     */
    private static void loadIcons(final Context context, List<String> iconUrls, final boolean normal) {
        // Each URL is requested on its own; callbacks may arrive in any order, and a null bitmap
        // is ignored and not counted.
        for (int i = 0; i < iconUrls.size(); i++) {
            imageLoader.loadImage(iconUrls.get(i), new ImageLoader.ImageLoadListener() {

                @Override
                public final void onImageLoaded(Bitmap bitmap, String url) {
                    if (bitmap != null) {
                        if (normal) {
                            loadedCount++;
                            onNormalIconLoaded(context, bitmap, url);
                        } else {
                            onPressedIconLoaded(bitmap, url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the first item whose icon URL matches gets the bitmap, so duplicate URLs leave later
     * slots on the default icon, though each callback still counts.
     */
    private static void onNormalIconLoaded(Context context, final Bitmap bitmap, final String url) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getIconUrl().equals(url)) {
                normalIcons.set(i, bitmap);
                break;
            }
        }
        // With 4 items the fourth non-null callback makes loadedCount 4, which starts the pressed
        // requests and resets the count to 0; if any normal load returns null, the count never
        // reaches the size and pressed icons are not requested.
        if (loadedCount == normalIcons.size()) { // just load pressed state icons when all normal state icons are loaded.
            loadIcons(context, pressedIconUrls, false);
            loadedCount = 0;
        }
    }

    /**
     * Matches on the pressed URL and fills the first matching slot; it changes no counter.
     */
    private static void onPressedIconLoaded(Bitmap bitmap, String url) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getPressedIconUrl().equals(url)) {
                pressedIcons.set(i, bitmap);
                break;
            }
        }
    }

    /**
     * Compares without regard to case against each favourite's link; a null or empty URL is never
     * a favourite.
     */
    private boolean isFavorite(String url) {
        boolean favorite = false;
        if (!TextUtils.isEmpty(url)) {
            for (FloatMenuItemTO item : favoriteItems) {
                if (url.equalsIgnoreCase(item.getLink())) {
                    favorite = true;
                    break;
                }
            }
        }
        return favorite;
    }

    /**
     * Caches a cell's views in its tag so reused cells skip findViewById.
     */
    static final class GridItemHolder {

        ImageView iconView;
        ImageView newMsgView;
        TextView titleView;

    }

}
