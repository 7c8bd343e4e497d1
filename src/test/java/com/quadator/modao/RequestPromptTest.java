package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Invitations from other players: the answer goes back with the inviter's id; a team invitation is accepted
 *  without asking when the magic box's "accept team" flag is on. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestPromptTest {
    @Test
    public void invitationAnswersCarryInviterId() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            w.push(Const.MSG_SERVER_PK, "it", 77, "张三");
            // The answer to the PK invitation is 1, 0, then the inviter's id 77.
            w.key("soft2");
            ReadStream rs = w.next(Const.MSG_CLIENT_PK);
            assertEquals(1, rs.decodeByte());
            assertEquals(0, rs.decodeByte());
            assertEquals(77, rs.decodeInt());
            // Flag 2 of the magic box accepts team invitations without asking.
            GameEngine.getChar().m_magicBoxFlag[2] = true;
            w.push(Const.MSG_SERVER_PROMPT, "bit", 5, 88, "李四邀请你加入队伍");
            // No key is pressed: the acceptance 3, 1, 88 goes out on its own.
            rs = w.next(Const.MSG_CLIENT_TEAM);
            assertEquals(3, rs.decodeByte());
            assertEquals(1, rs.decodeByte());
            assertEquals(88, rs.decodeInt());
        }
    }
}
