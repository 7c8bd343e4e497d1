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
    private static String alert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void until(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) Play.run(100);
    }

    private static boolean typed(String s) {
        try {
            Play.type(s);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Test
    public void chargeAnswersUnpaid() throws Exception {
        MainCanvas.dangleUid = MainCanvas.dangleToken = "";
        android.app.Activity a = Play.start();
        try {
            for (int i = 0; i < 150 && (MainCanvas.getIns() == null || ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) != MainCanvas.getIns().getView()); i++) Play.run(100); // this start's canvas on screen
            Play.run(500);
            MainCanvas mc = MainCanvas.getIns();
            Play.type("充值者"); // sign in, the stand-in's server, a new character, into the world
            Play.click("登录");
            until(() -> mc.m_status == 7); // the server list
            Play.key("fire");
            until(() -> mc.m_status == 10);
            Play.run(1000);
            Play.key("soft1");
            until(() -> mc.m_status == 6);
            Play.run(1000); // the create screen ready for keys
            Play.key("soft1");
            for (int i = 0; i < 20 && !typed("财主"); i++) Play.run(300); // the name form, slow on a cold start
            Play.click("确定");
            until(() -> mc.getEngine() != null);
            assertNotNull(mc.getEngine());
            Play.run(1000);
            Play.key("soft1"); // the main menu, 充值
            Play.run(300);
            Play.tap(685, 369);
            Play.run(300);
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
            assertEquals("通宝 6.0元\n一元可以获得100通宝", alert());
            Play.click("支付");
            Play.run(200);
            assertEquals("onError:未支付", alert());
        } finally {
            Play.end();
        }
    }
}
