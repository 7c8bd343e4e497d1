package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.dangle.MainActivity;
import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import util.MainMidlet;

// The task list (info, cancel, available tasks), the activity list and the help pages, from the in-game menu
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class TaskTest {
    MainCanvas mc;
    GameEngine ge;
    Vector<byte[]> sent = new Vector<byte[]>();

    void send(int cmd, GameEngineTest.Msg m) {
        byte[] b = m.bytes();
        mc.handleCommand(cmd, b, b.length);
    }

    GameEngineTest.Msg msg() {
        return new GameEngineTest.Msg();
    }

    @Before
    public void enterWorld() throws Exception {
        Robolectric.buildActivity(MainActivity.class).get();
        MainCanvas.ips = new String[] { "127.0.0.1:8601", "127.0.0.1:8601" };
        MainCanvas.SCREEN_WIDTH = 800;
        MainCanvas.SCREEN_HEIGHT = 480;
        mc = new MainCanvas(new MainMidlet());
        mc.init();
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
        GameEngineTest.Msg m = msg().b(1).i(1001).t("李逍遥").b(1).b(2).s(12).i(345).i(300).i(280).i(120).i(100).i(5000)
                .i(60).b(2).b(3).s(4).s(1);
        for (int k = 0; k < 10; k++)
            m.s(10 + k);
        m.s(50).s(40).s(30).s(20).s(10).s(35).s(0).s(7).i(100).i(200).s(90).b(0).s(1).b(12).b(9).b(4);
        send(4, m);
        ge = mc.getEngine();
    }

    @After
    public void leaveWorld() {
        ge.destroy(); // stops PlayerManager's loading thread
    }

    void key(int k) {
        mc.m_key_push = k;
        ge.handleKey();
        mc.m_key_push = 0;
    }

    // a tap on line n of a list, as the canvas view reports it
    void tapLine(com.quadator.widget.SuperListBox l, int n) {
        key(0);
        int x = l.getStartX() + 10, y = l.getStartY() + n * Tools.GAP_32 + 5;
        mc.pointerPressed(x, y);
        Canvas.downX = Canvas.upX = x;
        Canvas.downY = Canvas.upY = y;
        Canvas.action = 1;
        key(0);
        Canvas.action = -1;
    }

    byte[] last(int cmd) {
        byte[] r = null;
        for (byte[] c : sent)
            if (c[0] == (byte) cmd)
                r = c;
        return r;
    }

    @Test
    public void taskInfoThenCancelAndAnAvailableTaskWalksToItsNpc() {
        send(Const.MSG_SERVER_LIST_TASK, msg().b(2).s(101).t("拜见村长").s(102).t("除妖"));
        assertEquals(102, Tools.readInt(last(Const.MSG_CLIENT_INFO_TASK), 1));
        send(Const.MSG_SERVER_INFO_TASK, msg().s(101).t("去找[d1,15,9]村长[/d]|村长有事相托。|经验100"));
        ge.goMenuItem(15);                                  // 任务 -> 任务列表
        assertEquals(GameEngine.SUBST_TASK, GameEngine.m_subst);
        key(0x10000);                                       // the first task
        assertEquals("经验100", ge.m_taskd.showTask.getAward());
        assertEquals(1, ge.m_taskd.showTask.getDestNum());
        key(0x20000);                                       // menu: 自动寻路 / 取消任务
        key(0x8000);
        key(0x10000);
        assertEquals(101, Tools.readInt(last(Const.MSG_CLIENT_CANCEL_TASK), 1));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        send(Const.MSG_SERVER_UPDATE_TASK, msg().b(0).s(101));
        assertEquals(1, GameEngine.getChar().getTaskNum());
        assertEquals("除妖", GameEngine.getChar().getTask(0).getName());

        ge.goMenuItem(16);                                  // 任务 -> 任务查询 (available tasks)
        assertTrue(last(Const.MSG_CLIENT_AVAILABLE_TASK) != null);
        send(Const.MSG_SERVER_AVAILABLE_TASK, msg().b(1).t("村长").s(1).b(15).b(9));
        key(0x10000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(ge.m_autoPathing);
        assertEquals(15, ge.autoPathNpcx);
    }

    @Test
    public void pathListWalksToTheChosenPlace() {
        ge.goMenuItem(55);                                  // 寻路
        assertTrue(last(Const.MSG_CLIENT_PATH) != null);
        send(Const.MSG_SERVER_PATH, msg().b(2).t("药店").s(1).b(5).b(5).t("村长").s(1).b(15).b(9));
        tapLine(ge.m_taskd.lineWorldPos, 1);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(ge.m_autoPathing);
        assertEquals(15, ge.autoPathNpcx);
        assertEquals(9, ge.autoPathNpcy);
    }

    @Test
    public void activityListWalksToTheChosenActivity() {
        ge.goMenuItem(36);                                  // 任务 -> 活动列表
        assertEquals(0, last(Const.MSG_CLIENT_QUERY_ACTIVITY)[1]);
        send(Const.MSG_SERVER_RECV_ACTIVITY, msg().b(0).b(2).t("除妖").t("全天").t("村口").s(1).b(20).b(5).b(0)
                .t("竞技场").t("20:00").t("擂台").s(1).b(3).b(3).b(5));
        tapLine(ge.m_actlist.listActs, 1);                                         // the arena line asks to enter the arena
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(last(Const.MSG_CLIENT_ARENA) != null);
        ge.goMenuItem(36);
        send(Const.MSG_SERVER_RECV_ACTIVITY, msg().b(0).b(1).t("除妖").t("全天").t("村口").s(1).b(20).b(5).b(0));
        tapLine(ge.m_actlist.listActs, 0);
        assertTrue(ge.m_autoPathing);
        assertEquals(20, ge.autoPathNpcx);
        assertTrue(ge.needAutoInter);
    }

    @Test
    public void helpTabShowsItsPageAndBackReturnsToTheMap() throws Exception {
        ge.goMenuItem(35);                                  // 求助 -> 游戏说明
        assertEquals(GameEngine.SUBST_HELP, GameEngine.m_subst);
        key(0x4000);                                        // next page
        key(0x4000);
        Field f = Help.class.getDeclaredField("m_curPage");
        f.setAccessible(true);
        assertEquals(2, f.getInt(ge.m_help));
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
