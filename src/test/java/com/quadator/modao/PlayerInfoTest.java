package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Character: a level up offers the points (自动配点 sends them), the info page opens from 人物属性, a badge is put on
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayerInfoTest extends InWorldPack {
    @Test
    public void pointsInfoAndBadge() {
        send(18, new Msg().b(1).b(1).i(13));            // level 13
        assertEquals(GameEngine.SUBST_POINT, GameEngine.m_subst);
        key(0x10000);                                   // 自动配点
        key(0x10000);                                   // 确认加点: 4 x 灵力 and 1 x 体力 for 水, then the 水 element point
        assertEquals(6, sent(18).size());
        assertArrayEquals(new byte[] { 18, 1, 4 }, sent(18).get(0));
        assertArrayEquals(new byte[] { 18, 1, 1 }, sent(18).get(4));
        assertArrayEquals(new byte[] { 18, 2, 3 }, sent(18).get(5));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        ge.goMenuItem(32);
        assertEquals(GameEngine.SUBST_CHARINFO, GameEngine.m_subst);
        assertEquals(1001, ge.m_pinfo.getID());
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        send(105, new Msg().b(1).s(9));                 // owns 六界金箍 (title 9)
        ge.goMenuItem(33);
        assertEquals(1, sent(140).size());
        send(140, new Msg().b(1).t("修仙者").b(1).t("道行超过500万"));
        key(0x10000);                                   // put on the first badge
        assertArrayEquals(new byte[] { 106, 9 }, sent(106).lastElement());
        assertEquals(9, r.getTitle());
    }
}
