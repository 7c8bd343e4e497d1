/*
 * Tests GameEngine as MainCanvas drives it. Server bodies built with the Msg encoder go through
 * MainCanvas.handleCommand, and the tests then check the role, the static sub-state
 * GameEngine.m_subst and private fields read by reflection. Frames are run through
 * GameEngine.handleKey, with MainCanvas.m_key_push set before a frame and cleared after it. Client
 * requests are caught in sent as the command byte followed by the body. Every test starts on map 1
 * at tile (12, 9) with the role from the use-character record, and afterwards the static role and
 * sub-state are reset so the next test starts clean.
 */
package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// GameEngine as MainCanvas drives it: the use-character reply, then in-game server messages
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class GameEngineTest extends InWorldUi {
    @Test
    public void useCharacterBuildsRole() {
        // Each expected value is a field of the record InWorld.character() encodes, read back
        // through the role's getters, so changing that record means changing these numbers.
        assertEquals(1001, r.id);
        assertEquals("李逍遥", r.name);
        assertEquals(12, r.getLevel());
        assertEquals(345, r.getExp());
        assertEquals(280, r.getHP());
        assertEquals(300, r.getMaxHP());
        assertEquals(5000, r.getMoney());
        assertEquals(60, r.getTongbao());
        assertEquals(2, r.getMenpai());
        assertEquals(18, r.getXiang(4));
        assertEquals(1, r.atmap);
        assertEquals(12, r.posx);
        assertEquals(9, r.posy);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    @Test
    public void npcDialogOpensInteractAndCloseEndsIt() throws Exception {
        // Interact body: action type byte 1, then the speaker's name and the dialog text as
        // length-prefixed UTF-16LE strings.
        send(Const.MSG_SERVER_INTERACT, new Msg().b(1).t("村长").t("少侠，村外有妖怪作乱。"));
        assertEquals(GameEngine.SUBST_INTERACT, GameEngine.m_subst);
        assertEquals(1, field(ge.m_interact, "acttype"));
        send(Const.MSG_SERVER_CLOSE_INTERACT, new Msg());
        assertNull(ge.m_interact);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    /**
     * Builds an enter-battle body whose first byte is the type that getType returns, with the role
     * 李逍遥 (1001, level 12, HP 280 of 300) on one side and the named enemy (HP 90 of 90) on the
     * other.
     */
    Msg battle(int type, String enemy) {
        return new Msg().b(type).i(0).b(2)
                .b(1).b(1).i(1001).t("李逍遥").b(12).b(3).b(1).b(0).i(300).i(280).i(120).i(100)
                .b(0).b(7).i(500).t(enemy).b(10).i(90).i(90).b(0);
    }

    /**
     * Returns true as soon as a non-null entry of the unit array has m_name equal to name; returns
     * false when the array holds only nulls or other names.
     */
    static boolean hasUnit(Object units, String name) throws Exception {
        for (Object u : (Object[]) units)
            if (u != null && name.equals(field(u, "m_name")))
                return true;
        return false;
    }

    @Test
    public void battleStartMakesBattleScreen() throws Exception {
        send(Const.MSG_SERVER_ENTER_BATTLE, battle(1, "野狼"));
        assertTrue(ge.m_inbat);
        assertEquals(GameEngine.SUBST_BATTLE, GameEngine.m_subst);
        assertEquals(1, ge.m_battle.getType());
        assertTrue(hasUnit(field(ge.m_battle, "m_friend"), "李逍遥"));
        assertTrue(hasUnit(field(ge.m_battle, "m_enemy"), "野狼"));
    }

    // a battle that starts while one is ending is kept as a copy (NetClient reuses its buffer) and started after
    @Test
    public void battleArrivingDuringBattleIsKeptAndStartedAfterEnd() throws Exception {
        send(Const.MSG_SERVER_ENTER_BATTLE, battle(1, "野狼"));
        Battle first = ge.m_battle;
        // These bytes go straight to MainCanvas.handleCommand, and the array is zeroed right
        // after. The later start still reads type 2 and 山贼 from recvBattle, which shows it keeps
        // its own copy.
        byte[] b = battle(2, "山贼").o.toByteArray();
        mc.handleCommand(Const.MSG_SERVER_ENTER_BATTLE, b, b.length);
        java.util.Arrays.fill(b, (byte) 0);
        assertNotNull(first.recvBattle);
        assertTrue(ge.m_battle == first);
        ge.endBattle();
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        // The test starts the kept battle itself after endBattle, passing the stream that the
        // first battle kept.
        ge.recvEnterBattle(first.recvBattle);
        assertNotSame(first, ge.m_battle);
        assertEquals(2, ge.m_battle.getType());
        assertTrue(hasUnit(field(ge.m_battle, "m_enemy"), "山贼"));
    }

    @Test
    public void chatLineReachesChannelAndBottomBar() throws Exception {
        send(Const.MSG_SERVER_CHAT, new Msg().b(2).i(2002).t("赵灵儿").t("大家好").b(0).b(0));
        Object[] chn = (Object[]) field(ge.m_chat, "m_channel");
        // The channel byte 2 of the message lands in m_channel[1], and the same line also counts
        // once toward the bottom bar.
        assertEquals(1, ((Channel) chn[1]).getMsgNum());
        assertEquals(1, field(ge.m_chat, "m_nbotmsg"));
    }

    /**
     * A key set before the call is seen only by the first frame, because each frame clears
     * m_key_push. The remaining frames let a started step or path walk run on without input.
     */
    void frames(int n) {
        for (int k = 0; k < n; k++) {
            ge.handleKey();
            mc.m_key_push = 0;
        }
    }

    // a 20 x 15 scene, all walkable but the tiles of walls (x, y pairs)
    void scene(int... walls) {
        // The scene buffer is the width byte, the height byte, then one byte per tile in row
        // order, plus 4 trailing bytes; tiles left at zero are walkable.
        byte[] d = new byte[2 + 20 * 15 + 4];
        d[0] = 20;
        d[1] = 15;
        for (int k = 0; k < walls.length; k += 2)
            d[2 + walls[k + 1] * 20 + walls[k]] = -128;
        ge.m_map.GetSceneData(d);
    }

    void tapTile(int tx, int ty) {
        // Tiles are 32 px. The map's left-top scroll is subtracted and 16 px are added so the tap
        // hits the tile's centre; with the scroll at (0, 0), tile (12, 5) is tapped at (400, 176).
        mc.pointerPressed(tx * 32 - ge.m_map.getLeftTopX() + 16, ty * 32 - ge.m_map.getLeftTopY() + 16);
    }

    @Test
    public void arrowKeyTurnsAtWallAndStepsOnFloor() {
        // The wall is on the tile beside the role at (12, 9). Key 0x4000 only turns the role (face
        // 6) and posx stays 12, while key 0x8000 steps it to (12, 10).
        scene(13, 9);
        mc.m_key_push = 0x4000;
        frames(2);
        assertEquals(12, r.posx);
        assertEquals(6, r.face);
        mc.m_key_push = 0x8000;
        frames(2);
        assertEquals(12, r.posx);
        assertEquals(10, r.posy);
    }

    @Test
    public void tapWalksAroundWallToTile() {
        // Walls at (11..13, 7) block the straight line from (12, 9) up to (12, 5), so the path has
        // to go round them; 40 frames are enough to arrive.
        scene(12, 7, 11, 7, 13, 7);
        tapTile(12, 5);
        frames(40);
        assertEquals(12, r.posx);
        assertEquals(5, r.posy);
    }

    @Test
    public void tapOnFarNpcWalksThereAndOpensInteract() {
        scene();
        // NPC body: count 1, then id 7, picture 1, type 0, tile (16, 9), facing 2 and the name.
        send(Const.MSG_SERVER_SCENE_NPC, new Msg().b(1).s(7).s(1).b(0).b(16).b(9).b(2).t("村长"));
        tapTile(16, 9);
        // After one frame the role is only walking. Once it stands next to the NPC at (15, 9), the
        // interaction opens without another tap.
        frames(1);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        frames(20);
        assertEquals(15, GameEngine.getChar().posx);
        assertEquals(GameEngine.SUBST_INTERACT, GameEngine.m_subst);
        assertNotNull(ge.m_interact);
    }

    // only one pet fights: the pet made battle pet takes the battle bit from the other one
    @Test
    public void battlePetChangeClearsTheOtherPet() {
        // Both pets first arrive with state 2. Setting bit 4 on pet 0 gives it state 6 and clears
        // pet 1's state to 0, while pet 1's name and the pet count are kept.
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, 31, "小白", 2));
        send(Const.MSG_SERVER_UPDATE_PET, pet(1, 32, "小黑", 2));
        assertEquals(0, r.getPet(0).m_state);
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, 31, "小白", 2 | 4));
        assertEquals(6, r.getPet(0).m_state);
        assertEquals(0, r.getPet(1).m_state);
        assertEquals("小黑", r.getPet(1).m_name);
        assertEquals(2, r.getPetNum());
    }

    // the second of two NPC options answers with its id; a dialog tree walks down locally and only the leaf with the
    // call-back flag asks the server
    @Test
    public void npcOptionAndDialogTreeLeafAnswerTheServer() throws Exception {
        send(Const.MSG_SERVER_INTERACT, new Msg().b(2).t("村长").t("少侠有何贵干？").b(2).i(501).t("接受任务").i(502).t("离开"));
        assertEquals(2, field(ge.m_interact, "acttype"));
        tapLine((SuperListBox) field(field(ge.m_interact, "interBox"), "lineNotice"), 1);
        // The request is MSG_CLIENT_INTERACT, then a byte equal to the tapped line (1 here), then
        // the chosen option's int id 502.
        byte[] c = sent.lastElement();
        assertEquals(Const.MSG_CLIENT_INTERACT, c[0]);
        assertEquals(1, c[1]);
        assertEquals(502, Tools.readInt(c, 2));
        send(Const.MSG_SERVER_CLOSE_INTERACT, new Msg());
        sent.clear();
        // Dialog tree body: action type 37, a node count of 3, then for each node the parent id,
        // its own id, speaker, option label, text and two flag bytes. Node 1 has parent 0 and is
        // the root, and only node 3 has the last flag set.
        Msg tree = new Msg().b(37).s(3)
                .i(0).i(1).t("村长").t("").t("少侠何事？").b(1).b(0)
                .i(1).i(2).t("村长").t("打听消息").t("村外有妖。").b(0).b(0)
                .i(1).i(3).t("村长").t("领取奖励").t("").b(0).b(1);
        send(Const.MSG_SERVER_INTERACT, tree);
        assertEquals(GameEngine.SUBST_INTERACT, GameEngine.m_subst);
        Interact in = ge.m_interact;
        assertEquals(2, in.diaTree.rootNode.children.length);
        tapLine((SuperListBox) field(in.interBox, "lineNotice"), 0);       // 打听消息: its text, locally
        assertTrue(sent.isEmpty());
        assertEquals(2, in.diaTree.curNode.id);
        // 0x10000 is the fire key.
        mc.m_key_push = 0x10000;                            // OK on that leaf closes without a word to the server
        frames(1);
        assertTrue(sent.isEmpty());
        assertNull(ge.m_interact);
        send(Const.MSG_SERVER_INTERACT, tree);
        tapLine((SuperListBox) field(ge.m_interact.interBox, "lineNotice"), 1); // 领取奖励: the leaf that calls back
        c = sent.lastElement();
        assertEquals((byte) Const.MSG_CLIENT_DIALOG_TREE_INTERACT, c[0]);
        // The reply carries only the chosen node's id, 3, right after the command byte.
        assertEquals(3, Tools.readInt(c, 1));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    @Test
    public void sceneChangeMovesRoleDropsOldScenePlayersAndKeepsSentSceneData() {
        // Zone body: scene id, width 30, height 20, then one byte per tile; index 4 * 30 + 3 = 123
        // gets -128, which puts a wall at (3, 4).
        Msg zone = new Msg().s(1).b(30).b(20);             // scene 1 as the server sends it: a wall at (3, 4)
        for (int i = 0; i < 30 * 20; i++)
            zone.b(i == 4 * 30 + 3 ? -128 : 0);
        send(Const.MSG_SERVER_UPDATE_ZONE, zone);
        assertFalse(ge.m_map.isPass(3, 4));
        // Scene player body: count 1, then id 3003, tile (5, 5) and facing 2.
        send(Const.MSG_SERVER_SCENE_PLAYER, new Msg().b(1).i(3003).b(5).b(5).b(2));
        assertNotNull(ge.m_pm.findPlayer(3003));
        // The change-scene body gives scene 2, tile (5, 6), and 4 as its last byte, which
        // getMapBGMusic(2) then returns.
        send(Const.MSG_SERVER_CHANGE_SCENE, new Msg().s(2).b(5).b(6).b(2).b(4));
        assertEquals(2, ge.m_map.mid);
        assertEquals(2, r.atmap);
        assertEquals(5, r.posx);
        assertEquals(6, r.posy);
        assertNull(ge.m_pm.findPlayer(3003));
        assertEquals(4, ge.getMapBGMusic(2));
        // Back on scene 1, the wall at (3, 4) is still there, so the zone data sent earlier for
        // that scene is kept across the change.
        send(Const.MSG_SERVER_CHANGE_SCENE, new Msg().s(1).b(12).b(9).b(2).b(4));   // back: the wall is there again
        assertFalse(ge.m_map.isPass(3, 4));
        assertTrue(ge.m_map.isPass(4, 4));
    }

    // a long 系统公告 scrolled down by its arrow and closed: the next notice starts at its first line
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void billboardOpensAtItsFirstLine() throws Exception {
        send(Const.MSG_SERVER_BILLBOARD, new Msg().t(new String(new char[300]).replace('\0', '公')));
        // Each tap lands 12 px above the bottom of the notice bar's scroll track and moves the
        // first shown line down by one, so three taps give m_showfrom 3.
        for (int k = 0; k < 3; k++)
            tap(ScrollBar.startx_in_noticebar + 3, ScrollBar.starty_in_noticebar + ScrollBar.height_in_noticebar - 12);
        assertEquals(3, field(ge.m_prompt, "m_showfrom"));
        // 0x20000 is soft1, which closes the notice.
        key(0x20000);
        send(Const.MSG_SERVER_QUERY_BILL, new Msg().t("今晚八点开放活动"));
        assertEquals(0, field(ge.m_prompt, "m_showfrom"));
    }

    // another player sent (UPDATE_POS) from (14, 9) to (16, 11) walks there over the frames
    @Test
    public void otherPlayerMovedOnBothAxesReachesThePlace() {
        send(Const.MSG_SERVER_SCENE_PLAYER, new Msg().b(1).i(5001).b(14).b(9).b(2));
        // The move goes from (14, 9) to (16, 11), two tiles on each axis, and ten frames are
        // enough to reach it.
        send(Const.MSG_SERVER_UPDATE_POS, new Msg().i(5001).b(16).b(11).b(2));
        for (int i = 0; i < 10; i++)
            frame();
        Player p = ge.m_pm.findPlayer(5001);
        assertEquals(16, p.posx);
        assertEquals(11, p.posy);
    }
}
