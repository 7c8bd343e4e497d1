/*
 * Signs in through the SDK's login dialog under Robolectric, finds the floating bear button among
 * the window manager's views, taps it to open its popup menu, and checks the menu's user name,
 * grid cells, forum page launch and logout. One list collects the login and logout callbacks in
 * order, so each assertion on it checks both content and sequence.
 */
package com.dorrevik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.LogoutListener;
import com.dorrevik.activity.SdkActivity;
import com.quadator.ModaoTestRunner;
import com.quadator.dangle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class FloatingBearButtonTest {
	/**
	 * Destroys the SDK singleton so the next test's getInstance builds a fresh one; the null check
	 * covers a test that failed before creating it.
	 */
	@After
	public void end() { if (Dorrevik.getInstance() != null) Dorrevik.getInstance().destroy(); }

	/**
	 * The bear is attached straight to the window manager, not the activity's view tree, so it is
	 * searched for in the shadow's list of attached views; null means no bear is shown, which the
	 * test's last check relies on.
	 */
	private static FloatingBearButton bear(Activity a) {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v instanceof FloatingBearButton) return (FloatingBearButton) v;
		return null;
	}

	private static FloatMenu tap(Activity a, FloatingBearButton bear) {
		// A down and an up at the same point 50 ms apart make a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		bear.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		bear.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Advances the main looper clock 400 ms so posted or delayed tap handling runs before the
		// popup is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The newest popup window is expected to be the menu; any other kind would fail this cast.
		FloatMenu menu = (FloatMenu) shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void bearAfterSignInOpensMenuWhoseLogoutReachesListener() {
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> seen = new ArrayList<String>();
		// The init callback opens the login dialog, and the login callback records code and user
		// name, so a successful sign-in as 熊大 adds "2000:熊大".
		Dorrevik sdk = Dorrevik.getInstance(a, "m", "a", "5", "k", () -> Dorrevik.getInstance().openLoginDialog(a, (code, info) -> seen.add(code + ":" + info.getUserName())));
		sdk.showDorrevikIconAfterLogined(true);
		sdk.setLogoutListener(new LogoutListener() {
			public void onLogoutSuccess() { seen.add("logout"); }
			public void onLogoutError(String error) { seen.add(error); }
		});
		// Running the looper lets the init callback open the login dialog before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(login).getView()).setText("熊大");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FloatingBearButton bear = bear(a);
		assertEquals("[2000:熊大]", seen.toString());

		FloatMenu menu = tap(a, bear);
		View root = menu.getContentView();
		assertEquals("熊大", ((TextView) root.findViewById(R.id.dcn_floating_menu_user_name)).getText().toString());
		GridView grid = root.findViewById(R.id.dcn_floating_menu_gridview);
		assertTrue(grid.getChildAt(2).getRight() <= grid.getWidth());   // the three cells are all shown
		View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);   // the 消息 cell handed back for the next place
		assertEquals("论坛", ((TextView) cell.findViewById(R.id.dcn_float_menu_item_tx)).getText().toString());
		// Position 1 is the forum cell; clicking it should start SdkActivity titled 论坛 and close
		// the menu.
		grid.performItemClick(grid, 1, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("论坛", page.getStringExtra("KEY_TITLE"));
		assertFalse(menu.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		menu = tap(a, bear);
		root = menu.getContentView();

		// Logout should close the menu, call onLogoutSuccess so "logout" follows the login entry,
		// and remove the bear from the window manager.
		root.findViewById(R.id.dcn_floating_menu_logout_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
		assertEquals("[2000:熊大, logout]", seen.toString());
		assertEquals(null, bear(a));
	}
}
