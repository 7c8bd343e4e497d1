package com.quadator.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrevik.Dorrevik;
import com.dorrevik.widget.FloatingBearButton;
import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import com.quadator.modao.MainCanvas;

import modaoserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** After the Dangle sign-in through MainActivity the SDK's bear floats over the game; 注销 in its menu signs out
 *  and the game leaves the world, goes back to the title and asks for a sign-in again. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class BearLogoutTest {
	private static FloatingBearButton bear(Context c) {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v instanceof FloatingBearButton) return (FloatingBearButton) v;
		return null;
	}

	@Test
	public void logoutFromBearMenuReturnsToTitle() throws Exception {
		// Statics from an earlier test's sign-in would otherwise carry into this start.
		MainCanvas.dangleUid = MainCanvas.dangleToken = "";
		MainCanvas.accountUserId = 0;
		if (Dorrevik.getInstance() != null) Dorrevik.getInstance().destroy(); // the SDK is one per process: no bear of an earlier start
		MainActivity a = Play.start();
		try {
			MainCanvas mc = Play.canvas(a);
			mc.m_sv_name = GameServer.NAME; // the saved server: the game logs in without the server list
			Play.type("熊三");
			Play.click("登录");
			Play.newCharacter("熊三");
			assertNotNull(mc.getEngine());
			// Kept to show, after the logout, that a new sign-in dialog opens and the old one is
			// not reused.
			Dialog signIn = ShadowDialog.getLatestDialog();
			FloatingBearButton bear = bear(a);
			assertNotNull(bear);
			long t = SystemClock.uptimeMillis();
			// A DOWN and an UP 50 ms apart at one point make a tap on the bear.
			bear.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			bear.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			Play.run(400);
			PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			menu.getContentView().findViewById(R.id.dcn_floating_menu_logout_button).performClick();
			// One second for the logout to pass through the SDK and the game.
			Play.run(1000);
			assertEquals("", MainCanvas.dangleUid);
			assertNull(Dorrevik.getInstance().getLoginInfo());
			assertNull(bear(a));
			// Status 1 is the title.
			assertEquals(1, mc.m_status);
			assertNull(mc.getEngine());
			Dialog again = ShadowDialog.getLatestDialog();
			assertNotSame(signIn, again);
			assertTrue(again.isShowing()); // the sign-in dialog again
		} finally {
			// In finally, so the game thread and the server stop even when an assertion fails.
			Play.end();
		}
	}
}
