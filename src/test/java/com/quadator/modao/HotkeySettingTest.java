package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Hotkeys and display settings: a hotkey set on the hotkey screen is saved on the server and key 1 runs it; a
 *  display setting chosen and confirmed takes effect and is saved with the others as the server gave them; a game
 *  setting saved off (auto task interaction) is turned on, saved and in force. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class HotkeySettingTest {
    @Test
    public void hotkeyDisplayAndGameSettingsSaved() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1002);
            w.ge.goMenuItem(13); // 系统 → 快捷设置
            Play.run(300);
            w.key("fire"); // key slot 1: choose its function
            w.key("right");
            w.key("right");
            w.key("fire"); // 一键补血
            ReadStream rs = w.next(Const.MSG_CLIENT_SAVE_VAL);
            // Key slot 1's value (57) holds function 6, two to the right of the first.
            assertEquals(57, rs.decodeByte());
            assertEquals(6, rs.decodeInt());
            w.key("soft2");
            assertEquals(GameEngine.SUBST_MAIN, w.ge.m_subst);
            // Key code 8 is the number key 1. It is held across frames, then released.
            w.mc.keyPressed(8); // the number key 1
            Play.run(400);
            w.mc.keyReleased(8);
            assertEquals(0, w.next(Const.MSG_CLIENT_EASY_RECOVER).decodeByte());

            // The format is "b bi bi": a count of 2, then the pairs (83, 0) and (82, 0).
            w.push(Const.MSG_SERVER_GET_SAVE_VAL, "b bi bi", 2, 83, 0, 82, 0); // saved display values: names shown
            w.ge.goMenuItem(39); // 系统 → 显示设置
            Play.run(300);
            Play.tap(MainCanvas.CENTER_X + 275 + 250 + 5, Tools.startLineNOBarY + 5); // 显示人数: 10人
            w.key("soft1");
            w.key("fire"); // 是否保存当前更改？ 是
            // Confirming saves the other values first, so skip to 82.
            do rs = w.next(Const.MSG_CLIENT_SAVE_VAL); while (rs.decodeByte() != 82); // after the other hotkeys' values
            assertEquals(2, rs.decodeInt());
            rs = w.next(Const.MSG_CLIENT_SAVE_VAL);
            assertEquals(83, rs.decodeByte());
            // 83 is written back unchanged, as the server gave it.
            assertEquals(0, rs.decodeInt()); // kept as the server had it
            assertEquals(2, MainCanvas.m_opti_nNp);
            assertEquals(10, GameEngine.m_showNpsMax);
            assertEquals(GameEngine.SUBST_MAIN, w.ge.m_subst);
            w.ge.goMenuItem(39);
            Play.run(300);
            // Nothing changed, so 返回 closes without the save prompt.
            Play.tap(742, 443); // 返回, nothing changed: no prompt
            Play.run(300);
            assertEquals(GameEngine.SUBST_MAIN, w.ge.m_subst);

            w.push(Const.MSG_SERVER_GET_SAVE_VAL, "b bi", 1, 2, 1); // 任务自动交互 saved off
            w.ge.goMenuItem(18); // 系统 → 游戏设置
            Play.run(300);
            Play.tap(MainCanvas.CENTER_X + 547, MainCanvas.CENTER_Y + 213); // its line
            do rs = w.next(Const.MSG_CLIENT_SAVE_VAL); while (rs.decodeByte() != 2); // after the display values
            assertEquals(0, rs.decodeInt());
            // A single toggle, so no second save of the setting follows.
            assertTrue(w.none(Const.MSG_CLIENT_SAVE_VAL, 1000)); // one tap, one toggle
            assertTrue(GameEngine.getChar().m_bAutoMissionInteract);
        }
    }

    // the fifth key's 设置 tapped where its row overlaps the fourth's: the fifth is set
    @Test
    public void aTappedRowIsTheOneSet() throws Exception {
        try (RequestWire w = new RequestWire()) {
            w.enterWorld(1002);
            w.ge.goMenuItem(13);
            Play.run(300);
            // The first tap selects the row and the second opens its functions.
            Play.tap(680, 350); // chosen
            Play.run(300);
            Play.tap(680, 350); // again: its functions
            Play.run(300);
            w.key("right");
            w.key("right");
            w.key("fire"); // 一键补血
            ReadStream rs;
            // Every key's value is saved. 61 follows slot 1's 57 by four slots, which makes it the
            // fifth key.
            do rs = w.next(Const.MSG_CLIENT_SAVE_VAL); while (rs.decodeByte() != 61); // all keys are saved
            assertEquals(6, rs.decodeInt());
        }
    }
}
