package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Battle: start, the player's and the pet's commands from the battle menu, a server round played, auto battle,
// watching a battle, the end back to the map, a round that kills the player
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest extends InWorldUi {
    /**
     * Sized to the 800x480 screen in the qualifiers; every frame of until draws into it.
     */
    Image img = Image.createImage(800, 480);

    // frames of the game loop, drawn, until c holds
    void until(BooleanSupplier c) throws Exception {
        // Bounded at 2000 frames of about 2 ms each, so a condition that never holds ends the loop
        // instead of hanging the test.
        for (int k = 0; k < 2000 && !c.getAsBoolean(); k++) {
            frame();
            ge.show(img.getGraphics());
            Thread.sleep(2);
        }
        // Checked once more after the loop, so running out of frames fails here.
        assertTrue(c.getAsBoolean());
    }

    // MSG_SERVER_ENTER_BATTLE with the player at bid 1, more units after it, then the command menu
    void enter(int n, Msg more) throws Exception {
        // Byte n counts the units: 2 for the player and the wolf, 3 with a pet in more. The
        // player's 280 is the hp the rounds subtract from.
        Msg m = new Msg().b(1).i(0).b(n).b(1).b(1).i(1001).t("李逍遥").b(12).b(3).b(1).b(0).i(300).i(280).i(120).i(100);
        // The raw bytes of more go between the player and the wolf, so every extra unit is listed
        // before the wolf.
        m.o.write(more.o.toByteArray());
        // The wolf is always bid 7 with 90 of 90 hp: a hit of 90 kills it, one of 20 leaves 70.
        send(Const.MSG_SERVER_ENTER_BATTLE, m.b(0).b(7).i(1).t("野狼").b(10).i(90).i(90).b(0));
        assertEquals(GameEngine.SUBST_BATTLE, GameEngine.m_subst);
        // State 3 is the one the tests treat as waiting for a command.
        until(() -> ge.m_battle.m_st == 3);
    }

    // a round: the wolf bites bid 1 for 30, bid 1 hits the wolf for d
    void round(int cmd, int d) {
        // The bite of 30 leaves bid 1 at 280 - 30 = 250.
        send(cmd, new Msg().b(2).b(7).b(1).b(1).b(1).b(0).b(1).i(30).b(0).i(0).i(0)
                .b(1).b(1).b(7).b(1).b(0).b(1).i(d).b(0).i(0).i(0));
    }

    void watch() {
        // Same layout as enter, but the unit at bid 1 is another player, 1005.
        send(Const.MSG_SERVER_ENTER_WATCH, new Msg().b(1).i(0).b(2).b(1).b(1).i(1005).t("孙七").b(12).b(3).b(1).b(0)
                .i(300).i(280).i(120).i(100).b(0).b(7).i(1).t("野狼").b(10).i(90).i(90).b(0));
    }

    @Test
    public void attackThenTheServerRoundIsPlayedThenTheNextTurnThenWin() throws Exception {
        enter(2, new Msg());
        tap(640, 95);                                    // 攻击: the one enemy is the target
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 2, 1, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0 },
                last(Const.MSG_CLIENT_BATTLE));
        sent.clear();
        // 90 is the wolf's full hp, so this hit kills it.
        round(Const.MSG_SERVER_BATTLE, 90);
        until(() -> !sent.isEmpty());                    // played, then the next turn is asked for
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 0 }, last(Const.MSG_CLIENT_BATTLE));
        assertEquals(3, ge.m_battle.m_st);
        assertEquals(250, ge.m_battle.findBattleUnit(1).m_hp);
        assertTrue(ge.m_battle.findBattleUnit(7).m_dead);
        send(Const.MSG_SERVER_BATTLE_OVER, new Msg().i(0).b(1).i(50).i(20).b(0).i(0));
        // Kept so the wait below can tell the watched battle from this one.
        Battle b = ge.m_battle;
        watch();                                         // coming while this one ends: watched after it
        until(() -> ge.m_battle != b && ge.m_battle.m_st == 3);
        assertTrue(ge.m_watch);
        send(Const.MSG_SERVER_END_WATCH, new Msg());    // the server ends it
        until(() -> !ge.m_inbat);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(ge.m_battle == null);
    }

    @Test
    public void aRoundComingBeforeTheLastIsPlayedIsAppliedAtOnce() throws Exception {
        enter(2, new Msg());
        send(Const.MSG_SERVER_BATTLE, new Msg().b(2).b(7).b(1).b(1).b(1).b(0).b(1).i(30).b(0).i(0).i(0)
                .b(1).b(1).b(7).b(1).b(0).b(1).i(20).b(2).i(5).i(0));  // the bite is played; the hit costs 5 back
        // The second round comes before any frame runs, so the values below show the pending round
        // applied at once.
        send(Const.MSG_SERVER_BATTLE, new Msg().b(0));
        // 90 - 20 = 70.
        assertEquals(70, ge.m_battle.findBattleUnit(7).m_hp);
        assertEquals(275, ge.m_battle.findBattleUnit(1).m_hp);
    }

    @Test
    public void aRoundThatKillsThePlayerIsDrawnThenTheBattleIsLost() throws Exception {
        enter(2, new Msg());
        // 280 is all of the player's hp, so the bite kills.
        send(Const.MSG_SERVER_BATTLE, new Msg().b(1).b(7).b(1).b(1).b(1).b(0).b(1).i(280).b(0).i(0).i(0));
        until(() -> ge.m_battle.m_st == 3);              // drawn lying (its action 6) through the round and after
        assertTrue(ge.m_battle.findBattleUnit(1).m_dead);
        send(Const.MSG_SERVER_BATTLE_OVER, new Msg().i(0).b(0));
        until(() -> !ge.m_inbat);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    // battle skill effects on (saved value 89, 0 for on): the player casts skill 2 on the wolf, played to the next turn
    @Test
    public void aSkillCastWithTheEffectsOnIsPlayed() throws Exception {
        // Saved value 89 set to 0 turns the skill effects on.
        send(Const.MSG_SERVER_GET_SAVE_VAL, new Msg().b(1).b(89).i(0));
        enter(2, new Msg());
        sent.clear();
        // Skill 2 does 30 to the wolf: 90 - 30 = 60.
        send(Const.MSG_SERVER_BATTLE, new Msg().b(1).b(1).b(2).b(2).b(1).b(7).b(1).b(0).i(30).b(0).i(0).i(0).i(10));
        until(() -> !sent.isEmpty());
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 0 }, last(Const.MSG_CLIENT_BATTLE));
        assertEquals(60, ge.m_battle.findBattleUnit(7).m_hp);
        // The flag is static, so it is reset to keep it out of the other tests.
        MainCanvas.m_opti_battleSkill = false;
    }

    // an assist skill (101) on a unit that has left, then a leave while the round plays: the round still ends
    @Test
    public void aRoundNamingALeftUnitIsPlayedToTheNextTurn() throws Exception {
        enter(2, new Msg());
        sent.clear();
        // Bid 9 is not among the units sent by enter.
        send(Const.MSG_SERVER_BATTLE, new Msg().b(1).b(1).b(2).b(101).b(1).b(9).b(1).b(0).i(3).b(0).i(0).i(10));
        send(Const.MSG_SERVER_WATCH_BATTLE, new Msg().b(1).b(9));
        until(() -> !sent.isEmpty());
        assertEquals(3, ge.m_battle.m_st);
    }

    @Test
    public void thePetsCommandGoesWithThePlayers() throws Exception {
        // The pet is bid 2 with 100 of 100 hp, so enter gets n = 3.
        enter(3, new Msg().b(2).b(2).i(1).t("小狼").b(5).i(100).i(100).i(50).i(50));
        tap(640, 95);                                    // the player's 攻击, then the pet's menu
        assertEquals(0, last(Const.MSG_CLIENT_BATTLE)[1]);  // nothing sent yet: the turn request is the last
        tap(745, 165);                                   // the pet's 防御
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 2, 1, 0, 0, 0, 0, 7, 4, 0, 0, 0, 0, 0 },
                last(Const.MSG_CLIENT_BATTLE));
    }

    @Test
    public void autoBattleAsksEachTurnItself() throws Exception {
        enter(2, new Msg());
        tap(745, 370);                                   // 自动
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 1, 10, 1, 0, 0, 0 }, last(Const.MSG_CLIENT_BATTLE));
        sent.clear();
        round(Const.MSG_SERVER_BATTLE, 10);
        until(() -> !sent.isEmpty());
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 0 }, last(Const.MSG_CLIENT_BATTLE));
        assertEquals(34, GameEngine.getChar().autoturn);
        tap(745, 370);                                   // 自动 off: the command menu is back
        // The third byte goes from 1 to 0: auto on, then off.
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_BATTLE, 1, 10, 0, 0, 0, 0 }, last(Const.MSG_CLIENT_BATTLE));
        assertFalse(GameEngine.getChar().autobt);
        tap(640, 95);
        assertEquals(2, last(Const.MSG_CLIENT_BATTLE)[1]);
    }

    @Test
    public void watchABattleThenLeaveIt() throws Exception {
        // a player in battle on the map: 观看战斗
        ge.m_pm.addPlayer(1005, r.posx + 2, r.posy, 2);
        // Tile to screen: the tile's pixel origin minus the map's scroll, plus 16 to land inside
        // the tile.
        mc.pointerPressed((r.posx + 2) * Map.TILE_WIDTH - ge.m_map.getLeftTopX() + 16,
                r.posy * Map.TILE_HEIGHT - ge.m_map.getLeftTopY() + 16);
        ge.handleKey();
        send(Const.MSG_SERVER_CLOSE_PLAYER, new Msg().b(1).i(1005).t("孙七").b(8).b(30));
        menu(2);                                         // its menu: the third
        // The watched player's id is read as an int from offset 1, after the type byte.
        assertEquals(1005, Tools.readInt(last(Const.MSG_CLIENT_WATCH_BATTLE), 1));
        watch();
        assertTrue(ge.m_watch);
        until(() -> ge.m_battle.m_st == 3);
        round(Const.MSG_SERVER_WATCHING_BATTLE, 10);
        until(() -> ge.m_battle.m_st == 3);
        assertEquals(250, ge.m_battle.findBattleUnit(1).m_hp);
        // Taken before the tap, so any message the tap sent would change the count.
        int n = sent.size();
        tap(640, 95);                                    // no command menu while watching
        assertEquals(n, sent.size());
        tap(640, 370);                                   // 逃: leave
        // Leaving sends the type byte alone.
        assertEquals(1, last(Const.MSG_CLIENT_END_WATCH).length);
        until(() -> !ge.m_inbat);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
