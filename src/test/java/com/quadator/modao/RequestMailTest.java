package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Item mail: the mail screen's "收取邮件" tab asks for the list of item mails; taking the attachments of the mail
 *  opened from that list sends its mail id. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestMailTest {
    @Test
    public void takingMailAttachmentsSendsMailId() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            w.ge.goMailBox();
            Play.run(500);
            // The fifth tab, 收取邮件: four tab spaces down, then half a tab.
            Play.tap(Tools.tabStartX + Tools.tabWidth / 2, Tools.tabStartY + Tools.tabSpace * 4 + Tools.tabHeight / 2);
            ReadStream rs = w.next(Const.MSG_CLIENT_QUERY_MAIL);
            // Op 0 asks for the list of item mails.
            assertEquals(0, rs.decodeByte());
            // one mail 9001 from 2002: item 2001 x1 and 500 money
            w.push(Const.MSG_SERVER_QUERY_MAIL, "b iitb sbbssbsbbssssssbbbs iti", 1, 9001, 2002,
                    "王五", 1, 2001, 0, 0, 0, 1, 0, 100, 1, 0, 1, 10, 0, 0, 0, 0, 0, 0, 0, 1, 500, "送你一把剑", 3600);
            w.key("fire"); // the first mail: its menu
            w.key("fire"); // 查看信件
            w.key("soft1"); // 收取
            rs = w.next(Const.MSG_CLIENT_QUERY_MAIL);
            // Op 1 takes the attachments of mail 9001.
            assertEquals(1, rs.decodeByte());
            assertEquals(9001, rs.decodeInt());
        }
    }
}
