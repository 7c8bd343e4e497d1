package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Leaving the game: the main menu's 离开游戏 shows what is left to do today; 返回 asks, 取消 stays in the world,
 *  确定 closes the game and goes back to the title. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class LeaveGameTest {
    @Test
    public void leaveAsksThenReturnsToTitle() throws Exception {
        try (RequestWire w = new RequestWire()) {
            GameEngine ge = w.enterWorld(1003);
            // The first pass cancels and the second confirms; the game closes only on the second.
            for (int ok = 0; ok <= 1; ok++) {
                ge.goMenuItem(14); // 系统 → 离开游戏
                // The exit tip request carries 0.
                assertEquals(0, w.next(Const.MSG_CLIENT_EXITTIP).decodeByte());
                w.push(Const.MSG_SERVER_EXITTIP, "b t b", 1, "今日还可以做", 0);
                // soft2 on the tip is 返回, which asks; the next key answers 取消 (soft2) or 确定
                // (fire).
                w.key("soft2");
                w.key(ok == 0 ? "soft2" : "fire");
                if (ok == 0) { // 取消: back on the map, still in the game
                    assertEquals(GameEngine.SUBST_MAIN, ge.m_subst);
                    assertSame(ge, w.mc.getEngine());
                }
            }
            // The close runs over frames, so time passes before checking the title status and the
            // absent engine.
            Play.run(500);
            assertEquals(1, w.mc.m_status);
            assertNull(w.mc.getEngine());
        }
    }

    // one activity listed: a tap on the 详情 of an empty row does nothing, the first row's opens its detail
    @Test
    public void detailOfAnEmptyRowIsNoneThenTheFirstOpens() throws Exception {
        try (RequestWire w = new RequestWire()) {
            GameEngine ge = w.enterWorld(1003);
            ge.goMenuItem(14);
            w.next(Const.MSG_CLIENT_EXITTIP);
            // One activity: five texts, then a short of -1 and two bytes.
            w.push(Const.MSG_SERVER_EXITTIP, "b t b ttttt sbb", 1, "今日还可以做", 1, "答题", "答对有奖", "全天", "村长", "经验", -1, 0, 0);
            // The 详情 column is three info bar widths plus 92 pixels right of startLineX11.
            int x = Tools.startLineX11 + 90 + ge.m_imgInfobar.getWidth() * 3 + 2;
            // GAP_32 * 4 is a row with no activity, so this tap must change nothing.
            Play.tap(x, Tools.noteBarY + Tools.GAP_32 * 4 + 5);
            Play.run(300);
            // GAP_32 * 1 is the first activity's row.
            Play.tap(x, Tools.noteBarY + Tools.GAP_32 + 5);
            Play.run(300);
            assertEquals(true, InWorld.field(ge.m_exittip, "showTip"));
        }
    }
}
