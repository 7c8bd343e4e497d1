package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// The arena: the server's ranking list opens the arena screen, a challenge from the list goes to the server
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class ArenaTest extends InWorldUi {
    @Test
    public void rankingListOpensArenaAndChallengeReachesServer() throws Exception {
        // Two ranking entries, 赵灵儿 and 林月如. The fields' order and widths must be what the arena
        // screen reads.
        send(Const.MSG_SERVER_ARENA, new Msg().b(0).b(0).b(1).b(2).t("赵灵儿").i(2002).s(20).b(2).i(5)
                .t("林月如").i(2003).s(18).b(3).i(9).i(0).i(12));
        assertEquals(GameEngine.SUBST_ARENA, GameEngine.m_subst);
        tap(694, 180);                                   // 挑战 on the second line
        // The exact bytes of the last message the client sent with this number.
        assertArrayEquals(new byte[] { (byte) Const.MSG_CLIENT_ARENA, 5, (byte) 0xd3, 7, 0, 0, 0 },
                last(Const.MSG_CLIENT_ARENA));
        key(0x40000);                                    // 返回
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
