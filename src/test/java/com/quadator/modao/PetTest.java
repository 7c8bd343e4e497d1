package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Pets: the list from the server, the pet screen from the main menu, an action from the pet's menu to the server
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class PetTest extends InWorldUi {
    Msg pet(int ind, String name, int state) {
        Msg m = new Msg().b(ind).s(1).t(name).s(36).b(0).b(state).b(1).s(1).b(0);
        for (int k = 0; k < 9; k++)
            m.i(100);
        m.s(80).i(12000).s(1000).s(0).s(0);
        for (int k = 0; k < 25; k++)
            m.s(10);
        return m.b(0).s(0);
    }

    @Test
    public void restFromThePetMenuAsksTheServer() throws Exception {
        send(Const.MSG_SERVER_UPDATE_PET, pet(0, "小白", 2));
        send(Const.MSG_SERVER_UPDATE_PET, pet(1, "小黑", 2));
        assertEquals(36, GameEngine.getChar().getPet(1).m_level);
        ge.openMainMenu();
        tap(GameEngine.menuCell(2, 0) + 10, GameEngine.menuCell(2, 1) + 10);   // 骑宠
        assertEquals(GameEngine.SUBST_PET, GameEngine.m_subst);
        ge.m_petshow.setCurpet(1);
        key(0x10000);                                    // the second pet's menu
        tap(400, 287);                                   // 休息: once to choose, once to confirm
        tap(400, 287);
        assertArrayEquals(new byte[] { Const.MSG_CLIENT_DO_PET, 3, 1 }, last(Const.MSG_CLIENT_DO_PET));
    }
}
