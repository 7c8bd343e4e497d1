package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Equipment forging: 强化 from the sword's menu asks the rate, the soft key enforces with the gem in the pack
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class EquipDTest extends InWorldPack {
    @Test
    public void enforceFromTheBackpack() throws Exception {
        send(15, new Msg().b(0).s(2).item(0).s(1));     // 木剑
        send(15, new Msg().b(1).s(610).item(13).s(3));  // 强化宝石 x3
        ge.goMenuItem(51);
        key(0x10000);                                   // 信息 装备 强化 ...
        key(0x8000);
        key(0x8000);
        key(0x10000);
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        assertEquals(1, ((Number) field(ge.m_equipd, "m_type")).intValue());
        assertEquals(0, sent(64).lastElement()[1]);     // rate query of the sword with the gem
        assertEquals(1, sent(64).lastElement()[2]);
        send(64, new Msg().b(60).s(10).s(12));
        key(0x20000);                                   // 强化
        byte[] e = sent(63).lastElement();
        assertArrayEquals(new byte[] { 63, 0, 1 }, new byte[] { e[0], e[1], e[2] });
        send(63, new Msg().b(1));                       // 装备强化成功！ shown, the new rate asked
        assertEquals(Boolean.TRUE, field(ge.m_equipd, "m_showtip"));
        assertEquals(2, sent(64).size());
    }
}
