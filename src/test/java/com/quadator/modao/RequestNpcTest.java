package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** NPC interaction: the answer picked in an NPC's option menu reaches the server as the option's id; leaving the
 *  dialog answers 0. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestNpcTest {
    @Test
    public void optionChosenInNpcMenuIsSentAsItsId() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            // Two options, ids 501 and 502; the first is selected.
            w.push(Const.MSG_SERVER_INTERACT, "b tt b it it", 2, "村长", "少侠有何贵干？", 2, 501, "领取任务", 502, "打听消息");
            // fire picks the selected option, so 501 is sent with op 1.
            w.key("fire");
            ReadStream rs = w.next(Const.MSG_CLIENT_INTERACT);
            assertEquals(1, rs.decodeByte());
            assertEquals(501, rs.decodeInt());
            w.push(Const.MSG_SERVER_INTERACT, "b tt", 1, "村长", "去吧。");
            // soft2 leaves the dialog; the answer is op 0.
            w.key("soft2");
            rs = w.next(Const.MSG_CLIENT_INTERACT);
            assertEquals(0, rs.decodeByte());
        }
    }
}
