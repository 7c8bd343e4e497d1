/*
 * Tests of main menu navigation, tap and auto path walking, and the way back from the e-shop,
 * driving the engine frame by frame through the ge, mc, r and sent members that InWorld supplies.
 * The walking tests build their own map with loadWalledScene, then run walk, which steps the key
 * handling and the auto path once per frame and checks each move. Sent requests are read back from
 * sent, with the command in byte 0.
 */
package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// The main menu, walking by tap and auto path, the way back from the e-shop
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class NavigationTest extends InWorld {
    // a 30 x 20 scene, all walkable but a wall at x = 6 from y = 0 to 14 and the tile (12, 6) an NPC stands on
    void loadWalledScene() {
        // The map data is the width and height bytes, then one byte per tile, row by row, at 2 + y
        // * 30 + x; the wall tile (6, 14), for example, is byte 428.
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

    void tap(int x, int y) {
        // Only the press goes to the canvas, with no release and no frame, unlike the tap of
        // InWorldUi.
        mc.pointerPressed(x, y);
    }

    // frames of the map view; every tile the role stands on must be walkable
    int walk(int frames) {
        int steps = 0, x = r.posx, y = r.posy;
        for (int i = 0; i < frames; i++) {
            // The pushed key is cleared first, so a key set by a test acts for one frame only.
            mc.m_key_push = 0;
            ge.handleKey();
            ge.autoPathStep();
            assertTrue(ge.m_map.isPass(r.posx, r.posy));
            if (r.posx != x || r.posy != y) {
                // Each change of position must be exactly one tile up, down, left or right.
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
        // menuCell gives the x (1) or y (0 by argument 1) of a main menu cell; 10 pixels in lands
        // inside it.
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
        // Going round the wall means 9 tiles down to row 15, 6 across and 9 back up, so 24 steps
        // from (3, 6) to (9, 6).
        int steps = walk(200);
        assertEquals(9, r.posx);
        assertEquals(6, r.posy);
        assertEquals(24, steps);   // the shortest way round the wall, not the 6 tiles straight through it
    }

    @Test
    public void autoPathToAnNpcWalksNextToItAndAsksForTheInteraction() {
        loadWalledScene();
        ge.autoPath(77, 12, 6);
        // The target is the NPC's own tile, which is blocked; these fields make the walk stop
        // beside it and report the arrival.
        ge.needAutoInter = true;
        ge.autoPathNpcx = 12;
        ge.autoPathNpcy = 6;
        walk(200);
        assertEquals(1, Math.abs(r.posx - 12) + Math.abs(r.posy - 6));
        assertFalse(ge.m_autoPathing);
        // At most one position request may be sent; its layout is the command, the scene as a
        // short at bytes 1 and 2, then x and y.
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
        // The saved equipment state is set up here: pack cell 22, its tab, cell and attribute, and
        // type 2, which backMain reads when leaving the shop.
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

    /**
     * Returns the latest request of that command, or null if none was sent.
     */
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
        // The loop runs at most 200 frames and stops as soon as the transfer request is sent.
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
        // The bytes go straight to the command handler as the server's change-scene message would.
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
