package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Game settings: hiding the other players turns the server's player channel off and saves the choice on the
 *  server; showing them again turns it back on. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestSettingTest {
    @Test
    public void hidingPlayersSwitchesChannelAndSavesChoice() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            w.ge.goMenuItem(18); // the main menu's game options
            Play.run(500);
            // The same option is tapped twice. The first tap hides the players: channel 6 goes off
            // (0) and 3 is saved under 82. The second tap shows them again: channel 6 goes on (1)
            // and 0 is saved.
            for (int on = 0; on <= 1; on++) {
                // The option lines are 67 px apart, so the fifth line sits 4 * 67 below the first,
                // and the tap lands 33 px into it.
                Play.tap(MainCanvas.CENTER_X + 542 + 88, MainCanvas.CENTER_Y + 74 + 4 * 67 + 33); // 5th line: 屏蔽玩家
                ReadStream rs = w.next(Const.MSG_CLIENT_SWITCH_CHANNEL);
                assertEquals(6, rs.decodeByte());
                assertEquals(on, rs.decodeByte());
                rs = w.next(Const.MSG_CLIENT_SAVE_VAL);
                assertEquals(82, rs.decodeByte());
                assertEquals(on == 0 ? 3 : 0, rs.decodeInt());
            }
        }
    }
}
