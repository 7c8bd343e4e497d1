package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Display;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Chat: a line from the server is shown in the chat room; an item of the own shop picked from the chat form goes into the form;
// a channel tab shows its lines and sends on its channel; an expression picked from the form goes in, a received one is drawn
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends InWorld {
    // dark (text) pixels in the first line of the chat room, behind the channel tag
    // (face: pixels of the expression art face.png instead)
    int firstLine(boolean face) {
        // Pixels in a 300x30 area of the first line. A face pixel is the exact colour 0xffd040
        // with alpha ignored. A text pixel is dark, with r+g+b under 300.
        return count(170, 78, 300, 30, p -> face ? (p & 0xffffff) == 0xffd040 : (p >> 16 & 255) + (p >> 8 & 255) + (p & 255) < 300);
    }

    @Test
    public void receivedLineIsShownInTheChatRoom() {
        key(0x40000);   // the map's chat key: the chat room, world channel
        assertEquals(GameEngine.SUBST_CHAT, GameEngine.m_subst);
        // Nothing there before the server's line arrives, so the count below comes from that line
        // alone.
        assertEquals(0, firstLine(false));
        send(Const.MSG_SERVER_CHAT, new Msg().b(1).i(2002).t("李四").t("大家好大家好").b(0).b(10));
        assertTrue(firstLine(false) > 100);
    }

    @Test
    public void shopItemPickedFromTheChatFormGoesIntoTheForm() {
        // An item in slot 0 of the own shop, so the picker has something to offer.
        send(Const.MSG_SERVER_PSHOP_PUT, new Msg().b(1).b(0).s(1).b(0).s(1).i(100));   // own shop, slot 0
        key(0x40000);
        mc.goChatInput(1);
        ChatForm f = mc.m_chatinput;
        f.m_textinput.setString("看看");
        f.commandAction(f.cmditem, f);   // 加入物品: the own shop to pick from; cancelled: back in the form
        // The chat key cancels the picker and must bring back this same form.
        key(0x40000);
        assertSame(f, Display.getDisplay(mc.m_main).getCurrent());
        // Opened a second time, the picker is drawn on the canvas.
        f.commandAction(f.cmditem, f);
        assertSame(mc, Display.getDisplay(mc.m_main).getCurrent());
        tap(46, 146);   // slot 0, already the cursor: picked
        assertSame(f, Display.getDisplay(mc.m_main).getCurrent());
        assertTrue(f.getInput().contains("看看") && f.getInput().contains("[*0]"));
        // The picked item goes into the form only, not into the chat room's line.
        assertFalse(Chat.m_inputStr.contains("[*0]"));
    }

    @Test
    public void teamTabShowsTeamLinesAndSendsOnTheTeamChannel() throws Exception {
        key(0x40000);
        send(Const.MSG_SERVER_CHAT, new Msg().b(3).i(2002).t("李四").t("集合了集合了").b(0).b(10));
        // The line came on channel 3, so the guild tab shows nothing.
        tap(64, 307);   // 帮派 tab: not there
        assertEquals(0, firstLine(false));
        tap(64, 236);   // 队伍 tab
        assertTrue(firstLine(false) > 100);
        tap(300, 440);  // the input frame: the chat form of the team channel
        mc.m_chatinput.m_textinput.setString("来了");
        mc.sendChat();
        // Byte 1 is the channel: 3, the same as the team line received.
        assertEquals(3, last(Const.MSG_CLIENT_CHAT)[1]);
        tap(64, 378);   // 系统 tab: ten lines come while it is open, down scrolls to the one before the newest
        for (int i = 0; i < 10; i++)
            send(Const.MSG_SERVER_SYS_TIP, new Msg().t("公告"));
        key(0x8000);
        // Ten lines take indexes 0 to 9. One step down from the newest (9) is 8.
        assertEquals(8, field(ge.m_chat, "m_showfrom"));
    }

    @Test
    public void expressionPickedFromTheFormGoesInAndAReceivedOneIsDrawn() {
        key(0x40000);
        tap(590, 440);   // the chat room's expression icon: the picker, the first face goes into the room's line
        // Offset 5 into the face's cell so the tap lands inside it.
        tap(GameEngine.expX(0) + 5, GameEngine.expY(0) + 5);
        // Face index 0 is written as [#1].
        assertTrue(Chat.m_inputStr.endsWith("[#1]"));
        mc.goChatInput(1);
        ChatForm f = mc.m_chatinput;
        f.commandAction(f.cmdexp, f);   // 加入表情: the picker on the canvas
        tap(GameEngine.expX(11) + 5, GameEngine.expY(11) + 5);
        assertSame(f, Display.getDisplay(mc.m_main).getCurrent());
        // Face index 11 is written as [#12].
        assertEquals("[#12]", f.getInput());
        send(Const.MSG_SERVER_CHAT, new Msg().b(1).i(2002).t("李四").t("好[#12]").b(0).b(10));
        // Over 300 pixels of the face colour on the first line means the face was drawn, not the
        // text [#12].
        assertTrue(firstLine(true) > 300);   // the face: a round of 24x24 with its number
    }
}
