package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Equipment forging from an item's menu: 强化 (rate, low-rate guide), 绿装 and 镶嵌 with the stone in the pack, 升华 and
// 雕琢 of a chosen attribute, a pet armour's hole set with a stone from the pack; 铸造神器 at an NPC from a 仙器
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquipDTest extends InWorldPack {
    // pack cell ind: item id of that type and class (blue when > 0) with attributes (type, value)...
    Msg eq(int ind, int id, int type, int c, int... a) {
        // eq builds a pack cell. The varargs come in (type, value) pairs, so their count is
        // a.length / 2.
        Msg m = new Msg().b(ind).s(id).b(0).b(0).s(0).s(0).b(c).s(100).b(type).b(0).s(1).s(10).s(0).s(0).s(0).s(0).b(0).b(a.length / 2);
        for (int i = 0; i < a.length; i += 2)
            m.b(a[i]).s(a[i + 1]);
        // Ends on a byte; callers append the rest, such as the trailing short.
        return m.b(0);
    }

    @Test
    public void enforceFromTheBackpack() throws Exception {
        // Saved value 17 as 0 makes the guide show at the first rate answer.
        send(146, new Msg().b(1).b(17).i(0));           // the low-rate guide not yet shown
        send(15, new Msg().b(0).s(2).item(0).s(1));     // 木剑
        send(15, new Msg().b(1).s(610).item(13).s(3));  // 强化宝石 x3
        ge.goMenuItem(51);
        menu(2);                                        // 信息 装备 强化 ...
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        assertEquals(1, ((Number) field(ge.m_equipd, "m_type")).intValue());
        // Byte 1 is the sword's cell 0, byte 2 the gem's cell 1.
        assertEquals(0, sent(64).lastElement()[1]);     // rate query of the sword with the gem
        assertEquals(1, sent(64).lastElement()[2]);
        send(64, new Msg().b(40).s(10).s(12));
        ge.show(Image.createImage(800, 480).getGraphics());
        key(0x10000);                                   // the guide closed, kept as shown
        // Closing the guide saves value 17 as 1, so it is not shown again.
        assertArrayEquals(new byte[] { (byte) 145, 17, 1, 0, 0, 0 }, sent(145).lastElement());
        key(0x20000);                                   // 强化
        byte[] e = sent(63).lastElement();
        // Only the type and the two cells are compared; the bytes after them are not checked.
        assertArrayEquals(new byte[] { 63, 0, 1 }, new byte[] { e[0], e[1], e[2] });
        send(63, new Msg().b(1));                       // 装备强化成功！ shown, the new rate asked
        assertEquals(Boolean.TRUE, field(ge.m_equipd, "m_showtip"));
        // A success asks for the rate again: 2 queries in all.
        assertEquals(2, sent(64).size());
    }

    @Test
    public void greenAndOrnamentSetting() throws Exception {
        send(15, eq(0, 2, 0, 1).s(1));                  // blue 木剑
        send(15, eq(1, 300, 10, 1).s(1));               // 玉佩
        send(15, new Msg().b(2).s(622).item(13).s(1));  // 绿水晶
        send(15, new Msg().b(3).s(630).item(13).s(1));  // 女娲石
        ge.goMenuItem(51);
        menu(3);                                        // 绿装
        key(0x20000);
        // Cell 0, the sword, with cell 2, the green crystal.
        assertArrayEquals(new byte[] { 66, 0, 2 }, sent(66).lastElement());
        send(66, new Msg().b(1));
        assertEquals(Boolean.TRUE, field(ge.m_equipd, "m_showtip"));
        key(0x10000);
        key(0x40000);
        key(0x4000);
        menu(2);                                        // 镶嵌
        key(0x20000);
        // Cell 1, the jade, with cell 3, the stone.
        assertArrayEquals(new byte[] { 71, 1, 3 }, sent(71).lastElement());
        send(71, new Msg().b(0).t("失败"));
        assertEquals(Boolean.TRUE, field(ge.m_equipd, "m_showtip"));
    }

    @Test
    public void refineAndCarveTheChosenAttribute() throws Exception {
        send(15, eq(0, 2, 0, 1, 1, 5, 2, 6).s(1));      // 木剑 with two attributes
        send(15, eq(1, 300, 10, 1, 3, 7, 4, 8).s(1));   // 玉佩
        send(15, new Msg().b(2).s(612).item(13).s(2));  // 圣水晶 x2
        ge.goMenuItem(51);
        menu(4);                                        // 升华 of the first attribute
        key(0x10000);
        key(0x20000);
        // Sword cell 0, attribute 0, crystal cell 2.
        assertArrayEquals(new byte[] { 67, 0, 0, 2, -1, 0 }, sent(67).lastElement());
        send(67, new Msg().b(1));
        assertEquals(Boolean.TRUE, field(ge.m_equipd, "m_showtip"));
        key(0x10000);
        tap(Tools.goEShopBtnX + 9, Tools.goEShopBtnY + 9);  // to the e-shop and back: on that attribute again
        send(56, new Msg().b(0));
        key(0x40000);
        // After the round trip through the e-shop, the screen is back on the first attribute.
        assertEquals(1, field(ge.m_equipd, "state"));
        assertEquals(0, field(ge.m_equipd, "m_value"));
        key(0x40000);
        key(0x4000);
        menu(3);                                        // 雕琢
        key(0x10000);
        key(0x20000);
        assertArrayEquals(new byte[] { 72, 1, 0, 2, -1, 0 }, sent(72).lastElement());
        // The crystal count falls to 0 before the result comes in.
        send(15, new Msg().b(2).s(0));                  // the last crystal used up
        send(72, new Msg().b(1));
        // The used-up crystal's input cell is cleared to -1.
        assertEquals(-1, ((byte[]) field(ge.m_equipd, "m_input"))[1]);
    }

    @Test
    public void petArmourSettingInAnEmptyHole() throws Exception {
        // The bytes after the attributes give the three holes.
        send(15, eq(0, 1900, 22, 0, 0, 0, 5, 9).b(0).b(1).b(1).s(1));   // 宠物铠甲: no green hole, a blue one empty, a white one set
        send(15, new Msg().b(1).s(610).item(13).s(1));
        ge.goMenuItem(51);
        key(0x4000);
        menu(2);                                        // 丢弃 the stone, cancelled
        key(0x40000);
        key(0x2000);
        menu(4);                                        // 镶嵌 in the blue hole: slot 3
        key(0x10000);
        key(0x8000);                                    // the stone from the pack
        key(0x10000);
        key(0x4000);
        key(0x10000);
        key(0x20000);
        // Cell 0, hole slot 3, stone from cell 1.
        assertArrayEquals(new byte[] { 116, 0, 3, 1 }, sent(116).lastElement());
        // The forging screen is gone as soon as the request is sent.
        assertEquals(null, ge.m_equipd);
        send(116, new Msg().b(1));                      // 镶嵌成功！ only shown
        key(0x10000);
        assertEquals(Boolean.FALSE, field(ge.m_backpack, "m_showtip"));
        // The success only shows a message; no pack message is sent.
        assertEquals(0, sent(15).size());
    }

    // 铸造神器 at an NPC (op 14 ctype 12): the 仙器 put in from the pack, confirmed: its rate asked and shown
    @Test
    public void shenqiForgingTakesAXianqiAndShowsItsRate() throws Exception {
        send(15, new Msg().b(0).s(2).item(0, 0, 4).s(1));   // a 仙器 木剑
        send(Const.MSG_SERVER_INTERACT, new Msg().b(14).b(12).b(0));
        tap(Interact.boxStartX1 + 10, Interact.boxInputItemStartY + 10);
        key(0x10000);                                   // the pack's first cell
        key(0x20000);
        // The 仙器 from cell 0.
        assertArrayEquals(new byte[] { (byte) 183, 1, 0, -1 }, sent(183).lastElement());
        // Rate 35 is what m_rate must show.
        send(183, new Msg().i(8000).b(35));
        ge.show(Image.createImage(800, 480).getGraphics());
        assertEquals(3, field(ge.m_interact, "m_state"));
        assertEquals(35, field(ge.m_interact, "m_rate"));
    }
}
