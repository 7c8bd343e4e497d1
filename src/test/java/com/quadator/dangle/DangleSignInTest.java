package com.quadator.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import com.quadator.modao.MainCanvas;

import modaoserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import util.MainMidlet;

/** Dangle sign-in and payment through MainActivity and MainMidlet, against the server stand-in. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class DangleSignInTest {
	private static final java.io.PrintStream STDOUT = System.out; // MainActivity replaces System.out with its log

	@Before
	public void start() throws Exception {
		// launch() saves whatever System.out is, and the previous start replaced it with its log,
		// so the real one is set back first.
		System.setOut(STDOUT);
		MainCanvas.dangleUid = MainCanvas.dangleToken = "";
		MainCanvas.accountUserId = 0;
		// canvas() waits for this start's view, so the calls below reach the new canvas.
		Play.canvas(Play.start()); // this start's canvas, not the last test's
	}

	@After
	public void end() throws Exception {
		Play.end();
	}

	private static String alert() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** signs in with the saved server the stand-in's, so the game logs in without the server list */
	private static void signIn(String name) throws Exception {
		MainCanvas.getIns().m_sv_name = GameServer.NAME;
		Play.type(name);
		Play.click("登录");
		// accountUserId turns nonzero once the game login succeeded. The wait is up to 10 s and
		// returns either way.
		for (int i = 0; i < 100 && MainCanvas.accountUserId == 0; i++) Play.run(100);
	}

	@Test
	public void signInSetsUidTokenAndLogsIntoTheGame() throws Exception {
		// With the account field empty, 登录 answers with the onError alert.
		Play.click("登录");
		Play.run(100);
		assertEquals("onError:请输入账号", alert());
		assertEquals("", MainCanvas.dangleUid);
		// 确定 closes the alert before the title is tapped.
		Play.click("确定");
		int shown = ShadowDialog.getShownDialogs().size();
		Play.tap(400, 300); // the title's start button while not signed in: one sign-in dialog
		Play.run(1000);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		signIn("熊大");
		LoginInfo info = Dorrevik.getInstance().getLoginInfo();
		assertEquals(info.getUmid(), MainCanvas.dangleUid);
		assertEquals(info.getToken(), MainCanvas.dangleToken);
		assertNotEquals(0, MainCanvas.accountUserId); // the server took the login with that uid and token
	}

	@Test
	public void paymentAnswersUnpaid() throws Exception {
		signIn("熊二");
		MainMidlet.goDanglePay(6, 1, "熊二");
		Play.run(100);
		// The payment dialog's message begins with the item and its price.
		assertTrue(alert().startsWith("通宝 6.0元"));
		Play.click("支付");
		Play.run(100);
		assertEquals("onError:未支付", alert());
	}
}
