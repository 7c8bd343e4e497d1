package com.quadator.modao;

import com.quadator.dangle.MainActivity;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import util.MainMidlet;

// Test base: the game in the world as MainCanvas enters it (use-character reply), frames in through
// MainCanvas.handleCommand, requests caught at the NetClient, frames driven by GameEngine.handleKey
abstract class InWorld {
    MainCanvas mc;
    GameEngine ge;
    Role r;
    Vector<byte[]> sent = new Vector<byte[]>();   // requests: cmd byte, then the body

    // little-endian body in the protocol's encoding (string: short byte length + UTF-16LE)
    static class Msg {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Msg b(int v) { o.write(v); return this; }
        /**
         * Low byte first: s(0x1234) writes 34 12, and i() is two such shorts.
         */
        Msg s(int v) { return b(v).b(v >> 8); }
        Msg i(int v) { return s(v).s(v >> 16); }
        /**
         * The length is in bytes, so "村长" is written as 4 and then two chars.
         */
        Msg t(String v) { s(v.length() * 2); for (char c : v.toCharArray()) s(c); return this; }
        // an item record as GameEngine.readPItem reads it (duration 100, level 1; flags 1 locked, 2 神器, 4 仙器)
        Msg item(int type) { return item(type, 0); }
        Msg item(int type, int state) { return item(type, state, 0); }
        Msg item(int type, int state, int flags) { return b(flags).b(0).s(0).s(0).b(0).s(100).b(type).b(state).s(1).s(10).s(0).s(0).s(0).s(0).b(0).b(0).b(0); }
    }

    @Before
    public void enterWorld() throws Exception {
        MIDlet.setActivity(Robolectric.buildActivity(MainActivity.class).get());   // the record store's place, as MainActivity sets it
        MainCanvas.ips = new String[] { "127.0.0.1:8601", "127.0.0.1:8601" };
        MainCanvas.SCREEN_WIDTH = 800;
        MainCanvas.SCREEN_HEIGHT = 480;
        mc = new MainCanvas(new MainMidlet());
        Field f = MainCanvas.class.getDeclaredField("m_netclient_acc");
        f.setAccessible(true);
        f.set(mc, new NetClient(mc));   // never started: the title's account connection (createAccConn) stays off the network
        mc.init();
        // Command 4 carries the use-character reply and builds the engine and role.
        send(4, character());
        ge = mc.getEngine();
        r = GameEngine.getChar();
        f = MainCanvas.class.getDeclaredField("m_netclient");
        f.setAccessible(true);
        // Replaced after entering, so every later request is caught instead of sent. Only the
        // first len bytes are copied, since the caller's buffer can be longer and reused.
        f.set(mc, new NetClient(mc) {
            public void send(int cmd, byte[] msg, int len) {
                byte[] c = new byte[len + 1];
                c[0] = (byte) cmd;
                System.arraycopy(msg, 0, c, 1, len);
                sent.addElement(c);
            }
        });
    }

    // the character record of the use-character reply: level 12, 5000 money, on map 1 at (12, 9)
    Msg character() {
        Msg m = new Msg().b(1).i(1001).t("李逍遥").b(1).b(2).s(12).i(345).i(300).i(280).i(120).i(100).i(5000).i(60)
                .b(2).b(3).s(4).s(1);
        for (int k = 0; k < 10; k++)
            m.s(10 + k);
        return m.s(50).s(40).s(30).s(20).s(10).s(35).s(0).s(7).i(100).i(200).s(90).b(0).s(1).b(12).b(9).b(4);
    }

    // the role and the screen are static: leave neither behind for the next test
    @After
    public void leaveWorld() throws Exception {
        ge.destroy(); // PlayerManager keeps its engine until the game is left
        Field f = GameEngine.class.getDeclaredField("m_role");
        f.setAccessible(true);
        // m_role is static and private, so it is cleared by reflection.
        f.set(null, null);
        GameEngine.m_subst = GameEngine.SUBST_MAIN;
    }

    void send(int cmd, Msg m) {
        byte[] b = m.o.toByteArray();
        mc.handleCommand(cmd, b, b.length);
    }

    // one frame with a tap at (x, y) / a key held (0x10000 fire, 0x20000 soft1, 0x40000 soft2)
    void tap(int x, int y) {
        mc.pointerPressed(x, y);
        ge.handleKey();
    }

    void key(int k) {
        // The key is held for this one frame, then released.
        mc.m_key_push = k;
        ge.handleKey();
        mc.m_key_push = 0;
    }

    // a private field of the program's object (numbers other than int as Integer)
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(o);
        // byte and short fields come back as Integer so assertEquals(int, …) matches. A Byte 1
        // would not equal Integer 1.
        return v instanceof Number && !(v instanceof Integer) ? Integer.valueOf(((Number) v).intValue()) : v;
    }

    // the pixels of the region (x, y, w, h) of a frame drawn now that pass the test
    int count(int x, int y, int w, int h, java.util.function.IntPredicate test) {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(800, 480);
        ge.show(img.getGraphics());
        int[] px = new int[w * h];
        // The scan line is w, so region pixel (cx, cy) is at cy * w + cx.
        img.getRGB(px, 0, w, x, y, w, h);
        return (int) java.util.Arrays.stream(px).filter(test).count();
    }

    // a pet record as GameEngine.readPet reads it: level 36, intimacy 12000
    Msg pet(int ind, int kind, String name, int state) {
        return pet(ind, kind, name, state, 10);
    }

    // ... its five growths at growth of their maximum 10
    Msg pet(int ind, int kind, String name, int state, int growth) {
        Msg m = new Msg().b(ind).s(kind).t(name).s(36).b(0).b(state).b(1).s(1).b(0);
        for (int k = 0; k < 9; k++)
            m.i(100);
        m.s(80).i(12000).s(1000).s(0).s(0);
        // k / 5 == 1 picks entries 5..9: the second group of five gets the given growth.
        for (int k = 0; k < 25; k++)
            m.s(k / 5 == 1 ? growth : 10);
        return m.b(0).s(0);
    }

    // entry n of the menu fire opens on the selected line (fire, n x down, fire)
    void menu(int n) {
        key(0x10000);
        for (int i = 0; i < n; i++)
            key(0x8000);
        key(0x10000);
    }

    // the last request with that command, as cmd byte + body
    byte[] last(int cmd) {
        // Searched from the end so the latest request wins.
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i)[0] == (byte) cmd)
                return sent.get(i);
        throw new AssertionError("no request " + cmd);
    }
}
