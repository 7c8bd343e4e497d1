package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Pets: the list from the server, the pet screen from the main menu, an action from the pet's menu to the server; the
// pet bank
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class PetTest extends InWorldUi {
    @Test
    public void restFromThePetMenuAsksTheServer() throws Exception {
        // The first argument is the pet's index: pets 0 and 1.
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, 1, "小白", 2));
        send(Const.MSG_SERVER_UPDATE_PET, pet(1, 1, "小黑", 2));
        assertEquals(36, GameEngine.getChar().getPet(1).m_level);
        ge.openMainMenu();
        tap(GameEngine.menuCell(2, 0) + 10, GameEngine.menuCell(2, 1) + 10);   // 骑宠
        assertEquals(GameEngine.SUBST_PET, GameEngine.m_subst);
        ge.m_petshow.setCurpet(1);
        // 0x10000 opens the menu of the current pet, index 1.
        key(0x10000);                                    // the second pet's menu
        tap(400, 287);                                   // 休息: once to choose, once to confirm
        tap(400, 287);
        // Op 3 on pet 1.
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_DO_PET, 3, 1 }, last(Const.MSG_CLIENT_DO_PET));
    }

    // 成长 of a pet grown 5 of 10 in each: half bars (74 of 148 pixels) and its class 优良 (3 of 5)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void growthPageDrawsTheBarsAndTheClass() {
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, 1, "小白", 2, 5));
        ge.openMainMenu();
        tap(GameEngine.menuCell(2, 0) + 10, GameEngine.menuCell(2, 1) + 10);   // 骑宠
        key(0x10000);                                    // the pet's menu
        tap(400, 87);                                    // 成长
        tap(400, 87);
        Image img = Image.createImage(800, 480);
        ge.show(img.getGraphics());
        int[] px = new int[800 * 480];
        img.getRGB(px, 0, 800, 0, 0, 800, 480);
        int left = 800, right = 0;
        for (int i = 0; i < px.length; i++) {
            // Alpha is masked off, so only the colour counts.
            if ((px[i] & 0xffffff) == 0xe6541d) {       // the bars' fill
                // i % 800 is the pixel's column.
                left = Math.min(left, i % 800);
                right = Math.max(right, i % 800);
            }
        }
        // left and right are taken over the whole screen, so all bars share one left edge; half of
        // 148 is 74.
        assertEquals(74, right - left + 1);
        assertEquals(3, GameEngine.getChar().getPet(0).getPClass());
    }

    @Test
    public void renameThenLockAndUnlockWithTheSafeCode() throws Exception {
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, 1, "小白", 2));
        ge.goMenuItem(52);
        key(0x10000);
        tap(400, 390);                                   // 改名 (36 级, 亲密 12000): chosen, chosen again, its cost confirmed
        tap(400, 390);
        key(0x10000);
        mc.m_inputform.setInput("大白");
        mc.next(37);
        // Op 9 on pet 0, then a two-byte length of 4, low byte first, and each character as two
        // bytes, low byte first.
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_DO_PET, 9, 0, 4, 0, 0x27, 0x59, 0x7d, 0x76 }, last(Const.MSG_CLIENT_DO_PET));

        // Input and its repeat must match: "12" both times.
        mc.goInput(38);                                  // the safe code, as set at the bank
        mc.m_inputform.setInput("12");
        mc.m_inputform.setInput2("12");
        mc.next(38);
        key(0x10000);
        tap(400, 440);                                   // 加锁
        tap(400, 440);
        // Op 12 locks pet 0.
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_DO_PET, 12, 0 }, last(Const.MSG_CLIENT_DO_PET));
        key(0x10000);
        tap(400, 440);                                   // 解锁 asks for the code
        tap(400, 440);
        mc.m_inputform.setInput("12");
        mc.next(40);
        // Op 13 on pet 0 with the code "12": length 4, then '1', 0, '2', 0.
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_DO_PET, 13, 0, 4, 0, '1', 0, '2', 0 }, last(Const.MSG_CLIENT_DO_PET));
        assertFalse(GameEngine.getChar().getPet(0).m_locked);
    }

    // 宠物仓库 (INTERACT 13 op 30) with pets 2 and 100: their heads (red, violet) in the first two cells; 取出 on the
    // first asks for it, the bank comes again with one pet, 返回 sends 13 00
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void petBankOpensWithTwoPetsAndReturnSendsIt() {
        send(Const.MSG_SERVER_INTERACT, bank(2, 100));
        // count reads a 1 x 1 area, the pixel at the middle of each cell's head.
        assertEquals(1, count(65, 162, 1, 1, p -> (p & 0xffffff) == 0xc03030));
        assertEquals(1, count(138, 162, 1, 1, p -> (p & 0xffffff) == 0x6052c8));
        tap(65, 162);                                    // the first pet's popup: 取出
        tap(400, 213);
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_INTERACT, 1, 1, 0, 0, 0, 0, 0, 0, 0 }, last(Const.MSG_CLIENT_INTERACT));
        send(Const.MSG_SERVER_INTERACT, bank(100));
        tap(740, 445);                                   // 返回
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_INTERACT, 0 }, last(Const.MSG_CLIENT_INTERACT));
    }

    // the pet bank's list: op 30, then each pet as the pet record without its index
    Msg bank(int... kinds) {
        // Op 30 and the pet count, then each pet record from its second byte, dropping the index.
        Msg m = new Msg().b(30).b(kinds.length);
        for (int kind : kinds) {
            byte[] p = pet(0, kind, "小红", 0).o.toByteArray();
            m.o.write(p, 1, p.length - 1);
        }
        return m;
    }

    @Test
    public void yuanyingListThenActivate() throws Exception {
        ge.goMenuItem(42);                               // 元婴列表
        last(Const.MSG_CLIENT_QUERY_YUANYING);
        Msg y = new Msg().i(500).b(0).b(120).i(0).b(1).b(0).b(2).b(1).b(0);   // one inactive 水 yuan-ying
        for (int k = 0; k < 3; k++)
            y.s(k + 1).b(0).b(0).i(0);
        send(Const.MSG_SERVER_RECV_YUANYING, y);
        tapLine(ge.m_yuanying.m_lineYuanying, 0);        // its menu
        tap(280, 86);                                    // 激活元婴
        tap(280, 86);
        // Op 11 on yuan-ying 0.
        assertArrayEquals(new byte[] { (byte) Const.MSG_CLIENT_UPDATE_YUANYING, 11, 0, 0 }, last(Const.MSG_CLIENT_UPDATE_YUANYING));
        // The server's answer, op 11 on 0, marks it active.
        send(Const.MSG_SERVER_UPDATE_YUANYING, new Msg().b(1).b(11).b(0));
        assertTrue(((PetYuanying.Yuanying[]) field(ge.m_yuanying, "m_petsYuan"))[0].m_isActive);
    }

    // the only one removed by the server, the screen goes on empty; the list sent again fills it anew
    @Test
    public void removingTheOnlyYuanyingThenTheListAgain() throws Exception {
        ge.goMenuItem(42);
        Msg y = new Msg().i(500).b(0).b(120).i(0).b(1).b(0).b(2).b(1).b(0);
        for (int k = 0; k < 3; k++)
            y.s(k + 1).b(0).b(0).i(0);
        send(Const.MSG_SERVER_RECV_YUANYING, y);
        // Op 31 from the server removes yuan-ying 0, the only one.
        send(Const.MSG_SERVER_UPDATE_YUANYING, new Msg().b(1).b(31).b(0));
        // A frame of the now empty screen must run without failing.
        frame();
        send(Const.MSG_SERVER_RECV_YUANYING, y);
        // The count is 1, not 2: the list replaces the old entries rather than adding to them.
        assertEquals(1, field(ge.m_yuanying, "m_numYuan"));
    }
}
