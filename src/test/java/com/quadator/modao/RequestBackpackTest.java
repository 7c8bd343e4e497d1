package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Backpack: an unknown item in the pack makes the client ask for its definition; equipping it from the backpack's
 *  item menu sends its pack cell. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestBackpackTest {
    @Test
    public void equippingItemFromBackpackSendsItsCell() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            // pack: cell 0 holds one item 2001 (flags, limit, use level, slot, duration, type, state, level, attack ...)
            w.push(Const.MSG_SERVER_QUERY_PACK, "b bs bbssbsbbssssssbbb s", 1, 0, 2001, 0, 0, 0, 1, 0, 100, 1, 0, 1, 10,
                    0, 0, 0, 0, 0, 0, 0, 1);
            // Item 2001 is unknown, so the pack makes the client ask for its definition.
            ReadStream rs = w.next(Const.MSG_CLIENT_ITEM_DEF);
            assertEquals(2001, rs.decodeShort());
            w.push(Const.MSG_SERVER_ITEM_DEF, "sbsbtst", 2001, 1, 1, 0, "铁剑", 1, "一把普通的铁剑");
            w.ge.goBackpack(); // the main menu's backpack
            // Time for the backpack screen to come up before keys go to it.
            Play.run(1000);
            w.key("fire"); // the selected cell 0: its item menu
            w.key("down"); // 查看, 装备
            w.key("fire");
            rs = w.next(Const.MSG_CLIENT_OUTFIT);
            // The outfit request is 1, then pack cell 0.
            assertEquals(1, rs.decodeByte());
            assertEquals(0, rs.decodeByte());
        }
    }
}
