package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// The daily chest: the server's nine boxes, one opened by the player, the server's answer names what was won;
// the newcomer chest shows what the server gave
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class ChestTest extends InWorldUi {
    @Test
    public void openedBoxIsAskedForAndItsPrizeShownThenTheNewcomerChest() throws Exception {
        // Nine boxes with types cycling 2, 3, 4, ids 100 to 108, and one of each.
        Msg m = new Msg().b(9);
        for (int k = 0; k < 9; k++)
            m.b(2 + k % 3).s(100 + k).s(1);
        send(Const.MSG_SERVER_USE_ERERYDAY_CHEST, m);
        assertEquals(GameEngine.SUBST_CHEST, GameEngine.m_subst);
        // The first tap chooses the box, the second opens it.
        tap(310, 249);                                   // the fifth box: chosen, then opened
        tap(310, 249);
        assertNotNull(last(Const.MSG_CLIENT_USE_ERERYDAY_CHEST));
        // 1 while the client waits for the server's answer.
        assertEquals(1, ge.m_chestState);
        send(Const.MSG_SERVER_USE_ERERYDAY_CHEST, new Msg().s(100).s(1));
        assertEquals("经验", ge.m_chest.m_Info);              // the server's first box is the prize,
        // Index 4 is the fifth box, the one tapped.
        assertEquals(100, ge.m_chest.m_everyDayItems[4][1]); // shown in the box chosen
        key(0x10000);                                    // 确定 closes it
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        send(Const.MSG_SERVER_USE_NEWCOMER_CHEST, new Msg().s(700).s(5));   // the newcomer chest: what it gave, until 确定
        // One frame runs before the screen is checked.
        frame();
        assertEquals(GameEngine.SUBST_CHEST, GameEngine.m_subst);
        assertEquals("金创药", ge.m_chest.m_Info);
        assertEquals(5, ge.m_newItem[1]);
        key(0x10000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
