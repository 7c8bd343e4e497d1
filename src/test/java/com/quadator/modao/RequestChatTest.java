package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Chat: a line typed into the chat form of the world channel reaches the server on that channel; a second world
 *  line within two minutes is refused. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RequestChatTest {
    /** The view of class c showing text t ("" = any) in v (the chat form stays under the sign-in dialog). */
    static <T extends TextView> T find(View v, Class<T> c, String t) {
        // "" matches any view of the class; otherwise the text must be equal.
        if (c.isInstance(v) && (t.isEmpty() || t.equals(((TextView) v).getText().toString()))) return c.cast(v);
        // Depth first, children in order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c, t);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void chatLineReachesServerAndWorldChannelIsRateLimited() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1001);
            w.key("soft2"); // the map's chat button: chat room, world channel
            assertEquals(GameEngine.SUBST_CHAT, GameEngine.m_subst);
            // Both lines go the same way, the second within two minutes of the first.
            for (String line : new String[] {"大家好", "再说一句"}) {
                w.ge.goChatInput(1); // the chat room's input frame: the chat form on screen
                Play.run(300);
                // The search starts at the content root, since the form lies under the sign-in
                // dialog.
                View form = Play.act.findViewById(android.R.id.content);
                find(form, EditText.class, "").setText(line);
                find(form, Button.class, "发送").performClick();
                Play.run(300);
            }
            // Only the first line reaches the server, on channel 1.
            ReadStream rs = w.next(Const.MSG_CLIENT_CHAT);
            assertEquals(1, rs.decodeByte());
            assertEquals("大家好", rs.decodeString());
            // The second line is refused: no chat request within 1000 ms.
            assertTrue(w.none(Const.MSG_CLIENT_CHAT, 1000));
        }
    }
}
