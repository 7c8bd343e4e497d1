package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The backpack: equip a sword from its item menu and take it off from its slot, lock a potion with the safe-lock password
// set at the bank and unlock it with that password; use a potion, its description, drop some, move it to another cell;
// 整理背包 merges a stack into an earlier one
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
        // sent(17) lists the client's messages of type 17, and the last is the one 装备 sent.
        assertArrayEquals(new byte[] { 17, 1, 0 }, sent(17).lastElement());
        // The server's answers, after which the sword is in equip slot 4 and pack cell 0 is empty.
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
        menu(7);                                        // 信息 使用 全使 宠物 移动 丢弃 全丢 加锁
        assertArrayEquals(new byte[] { 15, 4, 1 }, sent(15).lastElement());
        assertTrue(r.getPack(1).m_locked);
        menu(7);                                        // 解锁 in its place: the password form (39)
        mc.m_inputform.setInput("1234");
        mc.next(39);
        // The unlock carries the password typed into form 39.
        assertArrayEquals(new byte[] { 15, 5, 1, 8, 0, 49, 0, 50, 0, 51, 0, 52, 0 }, sent(15).lastElement());
        assertFalse(r.getPack(1).m_locked);
    }

    // a green sword worn (state 3): 菜单 → 物品 tapped opens the pack with its effect, a ring round its slot
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackpackShowsTheEffectOfAGreenItemWorn() {
        send(77, new Msg().b(4).s(2).item(0, 3));
        tap(773, 453);
        tap(315, 120);
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        Image img = Image.createImage(800, 480);
        for (int k = 0; k < 12; k++) {                  // the pack loads its equipment a frame a slot, then the effect
            frame();
            ge.show(img.getGraphics());
        }
        int[] px = new int[800 * 480];
        img.getRGB(px, 0, 800, 0, 0, 800, 480);
        int n = 0;
        for (int p : px)
            n += (p & 0xffffff) == 0x00ff80 ? 1 : 0;
        assertTrue(n > 600);
    }

    // 整理背包: a stack that fits whole into an earlier one of its kind is merged there, once, and is gone
    @Test
    public void tidyingMergesAStackIntoAnEarlierOne() {
        send(15, new Msg().b(0).s(700).item(14).s(5));
        send(15, new Msg().b(2).s(700).item(14).s(5));  // cell 1 empty between
        ge.goMenuItem(51);
        key(0x20000);                                   // 确定: 一键加血 一键加蓝 整理背包
        key(0x8000);
        key(0x8000);
        key(0x10000);
        // Tidying sends one message only, the merge.
        assertEquals(1, sent(15).size());
        assertArrayEquals(new byte[] { 15, 3, 2, 0 }, sent(15).lastElement());
        // 5 + 5: the whole stack from cell 2 fits into cell 0, which then holds 10.
        assertEquals(10, r.getPack(0).m_num);
        assertNull(r.getPack(1));
        assertNull(r.getPack(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void useDescribeDropAndMoveAPotion() {
        send(15, new Msg().b(0).s(700).item(14).s(5));
        ge.goMenuItem(51);
        menu(1);                                        // 使用
        assertArrayEquals(new byte[] { 15, 1, 0, 0, 0, 0, 1, 0 }, sent(15).lastElement());
        menu(0);                                        // 信息: the description asked, shown when it comes
        assertArrayEquals(new byte[] { 83, -68, 2 }, sent(83).lastElement());
        send(83, new Msg().s(700).t("止血"));
        ge.show(Image.createImage(800, 480).getGraphics());
        // Once the answer has come, show() adds the description as the last line of the item's
        // text.
        assertEquals("止血", r.getPack(0).ct.text[r.getPack(0).ct.ntext - 1]);
        key(0x10000);
        menu(5);                                        // 丢弃: 3 of them, confirmed
        key(8);
        key(0x10000);
        key(0x10000);
        assertArrayEquals(new byte[] { 15, 2, 0, 3, 0 }, sent(15).lastElement());
        menu(4);                                        // 移动 to the next cell (sent as target, then source)
        key(0x4000);
        key(0x10000);
        assertArrayEquals(new byte[] { 15, 3, 1, 0 }, sent(15).lastElement());
    }
}
