package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Chat: a line from the server is shown in the chat room; an item of the own shop picked from the chat form goes into the form
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends InWorld {
    // dark (text) pixels in the first line of the chat room, behind the channel tag
    int textInFirstLine() {
        Image img = Image.createImage(800, 480);
        ge.show(img.getGraphics());
        int[] px = new int[300 * 30];
        img.getRGB(px, 0, 300, 170, 78, 300, 30);
        int n = 0;
        for (int p : px)
            if ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255) < 200)
                n++;
        return n;
    }

    @Test
    public void receivedLineIsShownInTheChatRoom() {
        key(0x40000);   // the map's chat key: the chat room, world channel
        assertEquals(GameEngine.SUBST_CHAT, GameEngine.m_subst);
        assertEquals(0, textInFirstLine());
        send(Const.MSG_SERVER_CHAT, new Msg().b(1).i(2002).t("李四").t("大家好大家好").b(0).b(10));
        assertTrue(textInFirstLine() > 100);
    }

    @Test
    public void shopItemPickedFromTheChatFormGoesIntoTheForm() {
        send(Const.MSG_SERVER_PSHOP_PUT, new Msg().b(1).b(0).s(1).b(0).s(1).i(100));   // own shop, slot 0
        key(0x40000);
        mc.goChatInput(1);
        ChatForm f = mc.m_chatinput;
        f.m_textinput.setString("看看");
        f.commandAction(f.cmditem, f);   // 加入物品: the own shop to pick from
        assertSame(mc, Display.getDisplay(mc.m_main).getCurrent());
        tap(46, 146);   // slot 0, already the cursor: picked
        assertSame(f, Display.getDisplay(mc.m_main).getCurrent());
        assertTrue(f.getInput().contains("看看") && f.getInput().contains("[*0]"));
        assertFalse(Chat.m_inputStr.contains("[*0]"));
    }
}
