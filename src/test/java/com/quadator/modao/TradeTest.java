package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Trade: an item of the pack put into the own offer with a count, the partner's offer shown, the trade's end
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class TradeTest extends InWorld {
    @Test
    public void ownOfferPartnersOfferAndEnd() {
        send(Const.MSG_SERVER_UPDATE_PACK, new Msg().b(0).s(1).item(0).s(5));   // 5 布衣 in pack cell 0
        send(Const.MSG_SERVER_SAFE_TRADE, new Msg().b(2).i(2002).t("李四"));
        assertEquals(GameEngine.SUBST_TRADE, GameEngine.m_subst);
        tap(436, 148);       // own offer, first slot: 物品 / 宠物
        key(0x10000);        // 物品: the pack
        key(0x10000);        // its first cell, a stack: how many
        tap(346, 236);       // 2
        tap(193, 387);       // 确定
        // Only the bytes after the first are checked: sub-code 4, then slot, kind and pack cell,
        // then the count 2 as a short.
        ReadStream rs = new ReadStream(last(Const.MSG_CLIENT_SAFE_TRADE));
        rs.skip(1);
        assertEquals(4, rs.decodeByte());
        assertEquals(0, rs.decodeByte());   // slot
        assertEquals(0, rs.decodeByte());   // an item
        assertEquals(0, rs.decodeByte());   // pack cell
        assertEquals(2, rs.decodeShort());
        // The asserts below find the partner's item by the 7 of its first entry, while 0, that
        // entry's leading byte, finds nothing.
        send(Const.MSG_SERVER_SAFE_TRADE, new Msg().b(3).b(0).b(7).s(1).b(3).b(0).b(8).s(1).b(1).b(0).b(9).s(1).b(1).i(500));
        assertNotNull(ge.m_trade.getOItem(7));
        assertNull(ge.m_trade.getOItem(0));
        // Sub-code 6 ends the trade: the engine drops m_trade and goes back to the main state.
        send(Const.MSG_SERVER_SAFE_TRADE, new Msg().b(6).t("交易成功"));
        assertNull(ge.m_trade);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    // dark (text) pixels of the 装备信息 board under the item's name lines
    int boardText() {
        // Sums the three colour channels: 0x0C0C0C sums 36 and counts, but 0x101010 sums 48 and
        // does not.
        return count(160, 185, 300, 80, p -> (p >> 16 & 255) + (p >> 8 & 255) + (p & 255) < 40);
    }

    // 信息 on the partner's item asks for it (OTHER_PACK 19); the answer's attributes come on the open board
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void partnersItemInfoShowsTheAnswer() {
        send(Const.MSG_SERVER_SAFE_TRADE, new Msg().b(2).i(2002).t("李四"));
        send(Const.MSG_SERVER_SAFE_TRADE, new Msg().b(3).b(0).b(7).s(1).b(1).b(0).b(8).s(1).b(1).b(0).b(9).s(1).b(1).i(500));
        tap(62, 166);        // the partner's first slot: 信息
        tap(62, 166);
        tap(400, 240);
        tap(400, 240);
        // Byte 5 of the request carries the 7 sent for the partner's first item.
        assertEquals(7, last(Const.MSG_CLIENT_OTHER_PACK)[5]);
        assertEquals(0, boardText());                   // its name alone
        send(Const.MSG_SERVER_OTHER_PACK, new Msg().b(7).s(1).item(0));
        assertTrue(boardText() > 500);                  // 攻击：10, 耐久：100
    }
}
