package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Character: a level up offers the points (自动配点 sends them, 手动配点 opens 人物属性 with its pluses), 人物属性 opens
// from the menu, a badge is put on; another player's detail shows his pet's head
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayerInfoTest extends InWorldPack {
    @Test
    public void pointsInfoAndBadge() {
        send(18, new Msg().b(1).b(1).i(13));            // level 13
        assertEquals(GameEngine.SUBST_POINT, GameEngine.m_subst);
        key(0x10000);                                   // 自动配点
        key(0x10000);                                   // 确认加点: 4 x 灵力 and 1 x 体力 for 水, then the 水 element point
        // 5 attribute points and 1 element point are sent one at a time: {18, 1, attribute} or
        // {18, 2, element}.
        assertEquals(6, sent(18).size());
        assertArrayEquals(new byte[] { 18, 1, 4 }, sent(18).get(0));
        assertArrayEquals(new byte[] { 18, 1, 1 }, sent(18).get(4));
        assertArrayEquals(new byte[] { 18, 2, 3 }, sent(18).get(5));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        ge.goMenuItem(32);
        assertEquals(GameEngine.SUBST_CHARINFO, GameEngine.m_subst);
        // 0x40000 leaves 人物属性 for the map.
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        send(105, new Msg().b(1).s(9));                 // owns 六界金箍 (title 9)
        ge.goMenuItem(33);
        // Opening the badges asks the server once with 140.
        assertEquals(1, sent(140).size());
        send(140, new Msg().b(1).t("修仙者").b(1).t("道行超过500万"));
        key(0x10000);                                   // put on the first badge
        // Request 106 carries the title, 9.
        assertArrayEquals(new byte[] { 106, 9 }, sent(106).lastElement());
        assertEquals(9, r.getTitle());
    }

    // 手动配点 opens 人物属性: its pluses send one point a tap and stop at zero, 返回 goes back to the prompt
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manualPoints() {
        send(18, new Msg().b(1).b(1).i(13));            // level 13 with 5 attribute points and 1 element point
        manual();
        assertEquals(GameEngine.SUBST_CHARINFO, GameEngine.m_subst);
        // The screen positions of the two pluses as x, y.
        int[] li = ge.ciPlus(1, 1), shui = ge.ciPlus(2, 2);
        tap(li[0] + 5, li[1] + 5);                    // 力量 +
        tap(li[0] + 5, li[1] + 5);
        tap(shui[0] + 5, shui[1] + 5);                // 水相 +
        tap(shui[0] + 5, shui[1] + 5);                // no element point left: nothing
        // Two 力量 points and one element point; the fourth tap sent nothing.
        assertEquals(3, sent(18).size());
        assertArrayEquals(new byte[] { 18, 1, 2 }, sent(18).get(1));
        assertArrayEquals(new byte[] { 18, 2, 3 }, sent(18).get(2));
        key(0x40000);                                   // 返回: the prompt again, 3 points left
        assertEquals(GameEngine.SUBST_POINT, GameEngine.m_subst);
        manual();
        // After the server's answer of no points left, a plus must send nothing.
        send(18, new Msg().b(2).b(9).i(0).b(12).i(42)); // the server's answer: no points, 力量 42
        assertEquals(42, r.getAttr(2));
        tap(li[0] + 5, li[1] + 5);
        assertEquals(3, sent(18).size());
        ge.show(Image.createImage(800, 480).getGraphics());
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    // 信息查询 of another player (PLAYER_DETAIL 201) with pet 3: its head, mhead3 (blue), in the pet's cell
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherPlayersDetailShowsHisPetsHead() {
        Msg m = new Msg().b(1).i(2002).b(1).b(1).t("阿强").b(20).b(1).s(3).i(0);
        for (int k = 0; k < 9; k++)
            m.s(0).b(0);
        send(Const.MSG_SERVER_PLAYER_DETAIL, m.i(1000).s(0).b(0).b(0));
        assertEquals(1, count(132, 375, 1, 1, p -> (p & 0xffffff) == 0x3030c0));
    }

    // a tap on 手动配点, the prompt's second line, after a frame drawn and run as the game loop does
    void manual() {
        ge.show(Image.createImage(800, 480).getGraphics());
        try {
            // The prompt's list box is private, so it is read by reflection.
            tapLine((SuperListBox) field(NoticeBoard.getIns(), "lineNotice"), 1);
        } catch (Exception e) {
            // The reflection failure becomes a test failure, with no throws clause needed.
            throw new AssertionError(e);
        }
    }
}
