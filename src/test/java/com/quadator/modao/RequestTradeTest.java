package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Trade: accepting another player's trade request answers with the requester's id; in the trade screen, locking the
 *  own offer confirms it and leaving cancels the trade. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestTradeTest {
    @Test
    public void tradeAnswerConfirmAndCancelReachServer() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            w.push(Const.MSG_SERVER_SAFE_TRADE, "bit", 1, 66, "赵六");
            // Fire accepts the pushed request. The answer is 2, then 1, then the requester's id 66
            // from the push.
            w.key("fire");
            ReadStream rs = w.next(Const.MSG_CLIENT_SAFE_TRADE);
            assertEquals(2, rs.decodeByte());
            assertEquals(1, rs.decodeByte());
            assertEquals(66, rs.decodeInt());
            // The second push (2) brings up the trade screen with the same player. There soft1
            // sends 5 to lock the own offer and soft2 sends 7 to leave.
            w.push(Const.MSG_SERVER_SAFE_TRADE, "bit", 2, 66, "赵六");
            w.key("soft1");
            assertEquals(5, w.next(Const.MSG_CLIENT_SAFE_TRADE).decodeByte());
            w.key("soft2");
            assertEquals(7, w.next(Const.MSG_CLIENT_SAFE_TRADE).decodeByte());
        }
    }
}
