package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// The backpack: equip a sword from its item menu and take it off from its slot, then lock a potion with the safe-lock password set at the bank
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class BackpackTest extends InWorldPack {
    @Test
    public void equipFromTheItemMenuAndLockAnItem() {
        send(15, new Msg().b(0).s(2).item(0).s(1));     // 木剑
        send(15, new Msg().b(1).s(700).item(14).s(5));  // 金创药 x5
        ge.goMenuItem(51);
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        key(0x10000);                                   // the sword's menu: 信息 装备 ...
        key(0x1000);                                    // up stays on the first line of the placed menu
        key(0x8000);
        key(0x10000);                                   // 装备
        assertArrayEquals(new byte[] { 17, 1, 0 }, sent(17).lastElement());
        send(17, new Msg().b(1).b(0).b(1));
        send(77, new Msg().b(4).s(2).item(0));
        send(15, new Msg().b(0).s(0));
        assertEquals(2, r.getEquip(4).m_id);
        assertNull(r.getPack(0));
        tap(48, 102);                                   // the sword's slot (loc 4), again: 信息 卸下
        tap(48, 102);
        key(0x8000);
        key(0x10000);                                   // 卸下
        assertArrayEquals(new byte[] { 17, 0, 4 }, sent(17).lastElement());
        key(1);                                         // key 0: back to the pack grid

        ge.setInteractInput("1234", "1234");            // the bank's safe-lock form (38)
        key(0x4000);                                    // to the potion
        key(0x10000);                                   // 信息 使用 全使 宠物 移动 丢弃 全丢 加锁
        for (int i = 0; i < 7; i++)
            key(0x8000);
        key(0x10000);
        assertArrayEquals(new byte[] { 15, 4, 1 }, sent(15).lastElement());
        assertTrue(r.getPack(1).m_locked);
    }
}
