package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Battle: the server's battle start, the player's attack from the battle menu to the server, the end back to the map
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest extends InWorldUi {
    void frames(int n) throws Exception {
        for (int k = 0; k < n; k++) {
            frame();
            Thread.sleep(2);
        }
    }

    @Test
    public void attackFromTheMenuThenWinReturnsToTheMap() throws Exception {
        send(Const.MSG_SERVER_ENTER_BATTLE, new Msg().b(1).i(0).b(2)
                .b(1).b(1).i(1001).t("李逍遥").b(12).b(3).b(1).b(0).i(300).i(280).i(120).i(100)
                .b(0).b(7).i(1).t("野狼").b(10).i(90).i(90).b(0));
        assertEquals(GameEngine.SUBST_BATTLE, GameEngine.m_subst);
        frames(60);
        tap(640, 95);                                    // 攻击: the one enemy is the target
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 2, 1, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0 },
                last(Const.MSG_CLIENT_BATTLE));
        send(Const.MSG_SERVER_BATTLE_OVER, new Msg().i(0).b(1).i(50).i(20).b(0).i(0));
        for (int k = 0; k < 1000 && ge.m_inbat; k++)
            frames(1);
        assertFalse(ge.m_inbat);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(ge.m_battle == null);
    }
}
