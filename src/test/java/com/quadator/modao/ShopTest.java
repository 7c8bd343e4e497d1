package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Shops: buying from an NPC's shop, from the e-shop's item tabs, from another player's shop and a 晶石商店 row
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest extends InWorld {
    @Test
    public void npcShopBuysTheChosenItem() {
        // This sends an op 4 interaction with two items, so GameEngine enters SUBST_INTERACT.
        send(Const.MSG_SERVER_INTERACT, new Msg().b(4).b(1).b(2).s(1).item(0).i(100).s(1).item(0).i(250));
        assertEquals(GameEngine.SUBST_INTERACT, GameEngine.m_subst);
        key(0x4000);   // right: the second item
        // 0x10000 is fire, the same bit as SocialTest's FIRE.
        key(0x10000);
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_INTERACT));
        rs.skip(1);
        // After the command byte come 1, then the second item's index 1, then 1.
        assertEquals(1, rs.decodeByte());
        assertEquals(1, rs.decodeInt());
        assertEquals(1, rs.decodeInt());
    }

    @Test
    public void eShopBuysAnItemOfTheChosenTab() {
        // The last byte of each item is its tab. Item 4 is in tab 3, while items 5 and 6 are in
        // tab 2, the 装备 tab.
        send(Const.MSG_SERVER_LIST_ESHOP, new Msg().b(3).b(4).s(1).item(0).i(10).b(3).b(5).s(1).item(0).i(30).b(2).b(6).s(1).item(0).i(60).b(2));
        assertEquals(GameEngine.SUBST_SHOP, GameEngine.m_subst);
        tap(Tools.tabStartX + 5, Tools.tabStartY + Tools.tabSpace * 2 + 5);   // 装备: mall items 5 and 6
        tap(155 + 67 + 5, 77 + 5);   // its second item
        tap(155 + 67 + 5, 77 + 5);   // again: buy, the way of paying asked
        key(0x10000);                // 通宝支付
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_BUY_EITEM));
        rs.skip(1);
        // The payload is item id 6, count 1, then 0 for 通宝.
        assertEquals(6, rs.decodeInt());
        assertEquals(1, rs.decodeShort());
        assertEquals(0, rs.decodeByte());
    }

    @Test
    public void eShopScrolledPastTheGridBuysTheTappedItem() {
        // The count of 31 covers this item plus the 30 added by the loop.
        Msg m = new Msg().b(31).b(4).s(1).item(0).i(10).b(3);   // one 药品 item before the 装备 ones
        // Items 10 to 39 all go in tab 2. Four rows of six fill the 24 cells, so the fifth row
        // scrolls the grid by six. The first cell then shows the seventh item, id 10 + 6 = 16.
        for (int i = 10; i < 40; i++) m.b(i).s(1).item(0).i(30).b(2);
        send(Const.MSG_SERVER_LIST_ESHOP, m);
        tap(Tools.tabStartX + 5, Tools.tabStartY + Tools.tabSpace * 2 + 5);   // 装备: 30 items, 24 cells
        for (int i = 0; i < 4; i++) key(0x8000);   // down to the fifth row: the grid scrolls one row
        tap(155 + 5, 77 + 5);   // the first cell now shows the seventh item
        tap(155 + 5, 77 + 5);
        key(0x10000);
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_BUY_EITEM));
        rs.skip(1);
        assertEquals(16, rs.decodeInt());
    }

    @Test
    public void playerShopBuysTheChosenSlotWhichThenIsGoneAndIsLeft() {
        // The buy frame is expected to carry the owner 2002, slot 3 and that slot's last int,
        // 9004.
        send(Const.MSG_SERVER_PSHOP_LIST, new Msg().i(2002).t("李四").b(2).b(0).s(1).b(0).b(1).i(800).i(9001)
                .b(3).s(1).b(0).b(1).i(900).i(9004).b(0));
        assertEquals(GameEngine.SUBST_CHAT, GameEngine.m_subst);
        Shop sh = ge.m_chat.getShop();
        // The detail reply for slot 3 marks that slot as queried before it is tapped.
        send(Const.MSG_SERVER_PSHOP_DETAIL, new Msg().b(0).i(2002).b(3).b(0).s(1).item(0));
        assertTrue(sh.getPShop(3).isQuery());
        tap(46, 136 + 71 + 10);   // slot 3
        tap(46, 136 + 71 + 10);   // again: 购买 / 取消
        key(0x10000);             // 购买, then asked to be sure
        key(0x10000);
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_PSHOP_BUY));
        rs.skip(1);
        assertEquals(2002, rs.decodeInt());
        assertEquals(3, rs.decodeByte());
        assertEquals(9004, rs.decodeInt());
        send(Const.MSG_SERVER_PSHOP_SOLD, new Msg().b(1).b(3).t(""));
        // The sold reply removes slot 3 from the shop that is shown.
        assertNull(sh.getPShop(3));
        key(0x40000);             // leave the shop: the chat room it was shown in, then the map
        assertNull(ge.m_chat.getShop());
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    @Test
    public void ownShopPutsAPackItemUpAndTakesItDown() {
        send(Const.MSG_SERVER_UPDATE_PACK, new Msg().b(0).s(1).item(0).s(5));   // 5 布衣 in pack cell 0
        ge.goMenuItem(58);
        key(0x10000);   // slot 0: 物品 / 宠物
        key(0x10000);   // 物品: the pack
        key(0x10000);   // its first cell, a stack: how many
        // Digit keys are bits, with bit n standing for digit n. So 0x04 types 2, and 0x20, 0x01,
        // 0x01 type 500.
        key(0x04);      // 2
        key(0x10000);
        key(0x20);      // price 500
        key(0x01);
        key(0x01);
        key(0x10000);
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_PSHOP_PUT));
        rs.skip(1);
        // A put starts with 1, where the take-down below starts with 0. Then come 0, 0, count 2
        // and price 500.
        assertEquals("1 0 0 2 500", rs.decodeByte() + " " + rs.decodeByte() + " " + rs.decodeByte() + " " + rs.decodeShort() + " " + rs.decodeInt());
        send(Const.MSG_SERVER_PSHOP_PUT, new Msg().b(1).b(0).s(1).b(0).s(2).i(500));
        assertEquals(500, r.getShop(0).m_money);
        key(0x10000);   // the filled slot: 下架
        key(0x10000);
        // The three bytes are the command, 0 and slot 0.
        assertEquals(3, last(Const.MSG_CLIENT_PSHOP_PUT).length);   // 0, slot 0
        send(Const.MSG_SERVER_PSHOP_PUT, new Msg().b(0).b(0));
        assertNull(r.getShop(0));
    }

    // 晶石商店 (op 29) drawn with its two rows; the second row tapped, then again: that row bought
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void crystalShopBuysTheTappedRow() {
        send(Const.MSG_SERVER_INTERACT, new Msg().b(29).b(2).b(0).i(500).b(1).b(0).b(0).b(0).b(0)
                .b(1).i(80).b(0).b(2).b(0).b(0).b(0).b(5).b(5).b(5).b(5).b(5));
        // NATIVE graphics mode lets the screen really be drawn onto an 800x480 image before the
        // taps.
        ge.show(Image.createImage(800, 480).getGraphics());
        // The second row lies GAP_32 below the first row, which starts at y 117.
        tap(Tools.startLineX + 10, 117 + Tools.GAP_32 + 5);
        tap(Tools.startLineX + 10, 117 + Tools.GAP_32 + 5);
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_INTERACT));
        rs.skip(1);
        assertEquals(1, rs.decodeByte());
        assertEquals(1, rs.decodeInt());
    }
}
