package com.quadator.modao;

import com.quadator.dangle.MainActivity;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import util.MainMidlet;

// Fixture of the backpack, forging, skill and info tests: a character in the world, requests caught on their way to the server
public abstract class InWorldPack {
    MainCanvas mc;
    GameEngine ge;
    Role r;
    Vector<byte[]> sent = new Vector<byte[]>();   // requests: cmd byte, then the body

    static class Msg {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Msg b(int v) { o.write(v); return this; }
        Msg s(int v) { return b(v).b(v >> 8); }
        Msg i(int v) { return s(v).s(v >> 16); }
        Msg t(String v) { s(v.length() * 2); for (char c : v.toCharArray()) s(c); return this; }
        // a pack/equipment item record as GameEngine.readPItem reads it (duration 100, level 1)
        Msg item(int type) { return b(0).b(0).s(0).s(0).b(0).s(100).b(type).b(0).s(1).s(10).s(0).s(0).s(0).s(0).b(0).b(0).b(0); }
    }

    @Before
    public void enterWorld() throws Exception {
        Robolectric.buildActivity(MainActivity.class).get();
        MainCanvas.ips = new String[] { "127.0.0.1:8601", "127.0.0.1:8601" };
        MainCanvas.SCREEN_WIDTH = 800;
        MainCanvas.SCREEN_HEIGHT = 480;
        mc = new MainCanvas(new MainMidlet());
        mc.init();
        // level 12, money and potential 100000, 5 attribute points and 1 element point, element 水 (3)
        Msg m = new Msg().b(1).i(1001).t("李逍遥").b(1).b(2).s(12).i(0).i(300).i(280).i(120).i(100).i(100000).i(0)
                .b(2).b(3).s(5).s(1);
        for (int k = 0; k < 10; k++)
            m.s(10);
        m.s(50).s(40).s(30).s(20).s(10).s(35).s(0).s(0).i(0).i(100000).s(90).b(0).s(1).b(12).b(9).b(4);
        recv(4, m);
        ge = mc.getEngine();
        r = GameEngine.getChar();
        Field f = MainCanvas.class.getDeclaredField("m_netclient");
        f.setAccessible(true);
        f.set(mc, new NetClient(mc) {
            public void send(int cmd, byte[] msg, int len) {
                byte[] c = new byte[len + 1];
                c[0] = (byte) cmd;
                System.arraycopy(msg, 0, c, 1, len);
                sent.addElement(c);
            }
        });
    }

    // the role is static: leave no character behind for tests that wait for one
    @After
    public void leaveWorld() throws Exception {
        ge.destroy(); // PlayerManager keeps its engine until the game is left
        Field f = GameEngine.class.getDeclaredField("m_role");
        f.setAccessible(true);
        f.set(null, null);
        GameEngine.m_subst = GameEngine.SUBST_MAIN;
    }

    void recv(int cmd, Msg m) {
        byte[] b = m.o.toByteArray();
        mc.handleCommand(cmd, b, b.length);
    }

    // one frame of the game with this key down
    void key(int k) {
        mc.m_key_push = k;
        ge.handleKey();
        mc.m_key_push = 0;
        ge.handleKey();
    }

    // a touch at game coordinates, seen by the next frame
    void tap(int x, int y) {
        mc.pointerPressed(x, y);
        ge.handleKey();
        mc.pointerReleased(x, y);
    }

    // the requests of that command, oldest first
    Vector<byte[]> sent(int cmd) {
        Vector<byte[]> v = new Vector<byte[]>();
        for (byte[] c : sent)
            if ((c[0] & 0xff) == cmd)
                v.addElement(c);
        return v;
    }
}
