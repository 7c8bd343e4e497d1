package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;

import modaoserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Charge in the Dangle build: the main menu's 充值 opens the mall on its charge tab, an amount typed on the input
 *  board goes to the SDK's payment dialog, which answers unpaid, and the game says so. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class ChargeTest {
    /**
     * Message text of the last dialog shown.
     */
    private static String alert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void chargeAnswersUnpaid() throws Exception {
        // Both are static and outlive a test, so they are reset before the activity starts.
        MainCanvas.dangleUid = MainCanvas.dangleToken = "";
        android.app.Activity a = Play.start();
        // Play.end runs in finally, so the activity is closed even when an assertion fails.
        try {
            MainCanvas mc = Play.canvas(a);
            Play.type("充值者"); // sign in, the stand-in's server, a new character, into the world
            Play.click("登录");
            Play.until(() -> mc.m_status == 7); // the server list
            Play.key("fire");
            Play.newCharacter("财主");
            assertNotNull(mc.getEngine());
            Play.run(1000);
            Play.key("soft1"); // the main menu, 充值
            Play.run(300);
            Play.tap(685, 369);
            Play.run(300);
            // The mall screen only opens once the server lists its goods, here none.
            assertTrue(GameServer.current.push(Const.MSG_SERVER_LIST_ESHOP, "00")); // the mall, no goods
            Play.run(500);
            assertEquals(GameEngine.SUBST_SHOP, GameEngine.m_subst);
            Play.key("fire"); // 自定义充值
            Play.run(300);
            Play.key("left"); // the board starts at 1: delete it, then 6 yuan
            Play.run(300);
            Play.key("13");
            Play.run(300);
            Play.key("fire");
            Play.run(300);
            // At 100 通宝 a yuan, 6 yuan is 600 通宝.
            assertEquals("通宝 6.0元\n一元可以获得100通宝", alert());
            Play.click("支付");
            Play.run(200);
            assertEquals("onError:未支付", alert());
        } finally {
            // Ends the activity started above whether the test passed or not.
            Play.end();
        }
    }
}
