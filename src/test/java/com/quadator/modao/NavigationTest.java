package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.dangle.MainActivity;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import util.MainMidlet;

// The main menu, walking by tap and auto path, the way back from the e-shop
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class NavigationTest {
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
    }

    @Before
    public void enterWorld() throws Exception {
        Robolectric.buildActivity(MainActivity.class).get();
        MainCanvas.ips = new String[] { "127.0.0.1:8601", "127.0.0.1:8601" };
        MainCanvas.SCREEN_WIDTH = 800;
        MainCanvas.SCREEN_HEIGHT = 480;
        mc = new MainCanvas(new MainMidlet());
        mc.init();
        Msg m = new Msg().b(1).i(1001).t("李逍遥").b(1).b(2).s(12).i(345).i(300).i(280).i(120).i(100).i(5000).i(60)
                .b(2).b(3).s(4).s(1);
        for (int k = 0; k < 10; k++)
            m.s(10 + k);
        m.s(50).s(40).s(30).s(20).s(10).s(35).s(0).s(7).i(100).i(200).s(90).b(0).s(1).b(12).b(9).b(4);
        byte[] b = m.o.toByteArray();
        mc.handleCommand(4, b, b.length);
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

    @After
    public void leaveWorld() {
        ge.destroy(); // PlayerManager keeps its engine until the game is left
    }

    // a 30 x 20 scene, all walkable but a wall at x = 6 from y = 0 to 14 and the tile (12, 6) an NPC stands on
    void loadWalledScene() {
        byte[] d = new byte[2 + 30 * 20];
        d[0] = 30;
        d[1] = 20;
        for (int y = 0; y < 15; y++)
            d[2 + y * 30 + 6] = -1;
        d[2 + 6 * 30 + 12] = -1;
        ge.m_map.load(77, d);
        r.clearMove();
        r.posx = 3;
        r.posy = 6;
        ge.m_map.center(3, 6, 0, 0);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(o);
        return v instanceof Number && !(v instanceof Integer) ? Integer.valueOf(((Number) v).intValue()) : v;
    }

    void tap(int x, int y) {
        mc.pointerPressed(x, y);
    }

    // frames of the map view; every tile the role stands on must be walkable
    int walk(int frames) {
        int steps = 0, x = r.posx, y = r.posy;
        for (int i = 0; i < frames; i++) {
            mc.m_key_push = 0;
            ge.handleKey();
            ge.autoPathStep();
            assertTrue(ge.m_map.isPass(r.posx, r.posy));
            if (r.posx != x || r.posy != y) {
                assertEquals(1, Math.abs(r.posx - x) + Math.abs(r.posy - y));
                x = r.posx;
                y = r.posy;
                steps++;
            }
        }
        return steps;
    }

    @Test
    public void mainMenuOpensBackpackTaskListPetsAndSettings() throws Exception {
        ge.openMainMenu();
        tap(GameEngine.menuCell(1, 0) + 10, GameEngine.menuCell(1, 1) + 10);   // 物品
        ge.handleMainMenu();
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        assertNotNull(ge.m_backpack);

        ge.openMainMenu();
        tap(GameEngine.menuCell(3, 0) + 10, GameEngine.menuCell(3, 1) + 10);   // 任务 -> 任务列表
        ge.handleMainMenu();
        assertEquals(GameEngine.SUBST_MAINMENU, GameEngine.m_subst);
        mc.m_key_push = 0x10000;
        ge.handleMainMenu();
        assertEquals(GameEngine.SUBST_TASK, GameEngine.m_subst);
        assertNotNull(ge.m_taskd);

        ge.openMainMenu();
        tap(GameEngine.menuCell(2, 0) + 10, GameEngine.menuCell(2, 1) + 10);   // 骑宠
        ge.handleMainMenu();
        assertEquals(GameEngine.SUBST_PET, GameEngine.m_subst);
        assertNotNull(ge.m_petshow);

        ge.openMainMenu();
        tap(GameEngine.menuCell(13, 0) + 10, GameEngine.menuCell(13, 1) + 10); // 系统 -> 游戏设置
        ge.handleMainMenu();
        mc.m_key_push = 0x8000;
        ge.handleMainMenu();
        mc.m_key_push = 0x10000;
        ge.handleMainMenu();
        assertEquals(GameEngine.SUBST_OPTION, GameEngine.m_subst);
        assertEquals(Hotkey.TYPE_SETUP, ge.m_hotkey.m_type);
    }

    @Test
    public void tapOnTheMapWalksThereAroundTheWall() {
        loadWalledScene();
        tap(9 * 32 + 16, 6 * 32 + 16);
        int steps = walk(200);
        assertEquals(9, r.posx);
        assertEquals(6, r.posy);
        assertEquals(24, steps);   // the shortest way round the wall, not the 6 tiles straight through it
    }

    @Test
    public void autoPathToAnNpcWalksNextToItAndAsksForTheInteraction() {
        loadWalledScene();
        ge.autoPath(77, 12, 6);
        ge.needAutoInter = true;
        ge.autoPathNpcx = 12;
        ge.autoPathNpcy = 6;
        walk(200);
        assertEquals(1, Math.abs(r.posx - 12) + Math.abs(r.posy - 6));
        assertFalse(ge.m_autoPathing);
        byte[] last = null;
        for (byte[] c : sent)
            if (c[0] == (byte) Const.MSG_CLIENT_AUTOPATH_POS) {
                assertTrue(last == null);
                last = c;
            }
        assertEquals(77, Tools.readShort(last, 1));
        assertEquals(12, last[3]);
        assertEquals(6, last[4]);
    }

    @Test
    public void closingTheEShopReturnsToTheRefineOfTheSavedEquipment() throws Exception {
        PItem eq = new PItem(101);
        eq.m_nattr = 3;
        r.setPack(22, eq);
        ge.setEShop_Tab(2);
        ge.setBack2Eqd_EqpIdx(1, 4);
        ge.setBack2Eqd_AttIdx(2);
        ge.setBack2Eqd_Type(2);
        ge.m_shop = new Shop(ge, 2);
        GameEngine.m_subst = GameEngine.SUBST_SHOP;
        ge.backMain();
        assertEquals(GameEngine.SUBST_BACKPACK, GameEngine.m_subst);
        assertEquals(-1, ge.getBack2Eqd_Type());
        assertEquals(1, com.quadator.widget.ItemsGrid.getIns().curtab);
        assertEquals(4, com.quadator.widget.ItemsGrid.getIns().cursel);
        assertEquals(4, field(ge.m_equipd, "m_type"));          // EquipD 4 = refine
        assertEquals(22, ((byte[]) field(ge.m_equipd, "m_input"))[0]);
        assertEquals(2, field(ge.m_equipd, "m_value"));
        ge.backMain();
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    byte[] lastSent(int cmd) {
        byte[] last = null;
        for (byte[] c : sent)
            if (c[0] == (byte) cmd)
                last = c;
        return last;
    }

    // auto path to another scene: path.dat routes it through the transfer point of scene.dat, the server's
    // change-scene message loads the next map, and the walk goes on there
    @Test
    public void autoPathCrossesATransferPointIntoTheNextScene() {
        assertEquals("新手村", ge.m_map.name);
        ge.autoPath(2, 10, 10);
        for (int i = 0; i < 200 && lastSent(Const.MSG_CLIENT_TRANS_SCENE) == null; i++) {
            mc.m_key_push = 0;
            ge.handleKey();
            ge.autoPathStep();
        }
        byte[] t = lastSent(Const.MSG_CLIENT_TRANS_SCENE);
        assertEquals(2, Tools.readShort(t, 1));
        assertEquals(20, t[3]);
        assertEquals(8, t[4]);
        byte[] b = { 2, 0, 3, 5, 8, 0 };
        mc.handleCommand(Const.MSG_SERVER_CHANGE_SCENE, b, b.length);
        assertEquals(2, ge.m_map.mid);
        assertEquals("云州城", ge.m_map.name);
        assertEquals(2, Tools.readShort(lastSent(Const.MSG_CLIENT_CONFIRM_SCENE), 1));
        assertFalse(ge.m_map.isPass(0, 0));
        walk(200);
        assertEquals(10, r.posx);
        assertEquals(10, r.posy);
        assertFalse(ge.m_autoPathing);
    }
}
