/*
 * Walks the task screens from the in-game menu: the task list with its detail and cancel,
 * available tasks, the path list, the activity list and the help pages. Each test sends the
 * request the menu makes, answers it as the server, then picks a line by key or tap. It checks the
 * request sent back, or the auto-path target the choice sets.
 */
package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The task list (info, cancel, available tasks), the activity list and the help pages, from the in-game menu
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class TaskTest extends InWorldUi {
    @Test
    public void taskInfoThenCancelAndAnAvailableTaskWalksToItsNpc() {
        send(Const.MSG_SERVER_LIST_TASK, new Msg().b(2).s(101).t("拜见村长").s(102).t("除妖"));
        // After a task list, the last request asks details for the list's last task, 102.
        assertEquals(102, Tools.readInt(last(Const.MSG_CLIENT_INFO_TASK), 1));
        // The detail text splits on '|'; its last part is the award, and the one [d…][/d] span
        // gives one destination.
        send(Const.MSG_SERVER_INFO_TASK, new Msg().s(101).t("去找[d1,15,9]村长[/d]|村长有事相托。|经验100"));
        ge.goMenuItem(15);                                  // 任务 -> 任务列表
        assertEquals(GameEngine.SUBST_TASK, GameEngine.m_subst);
        key(0x10000);                                       // the first task
        assertEquals("经验100", ge.m_taskd.showTask.getAward());
        assertEquals(1, ge.m_taskd.showTask.getDestNum());
        // The menu, then down and fire, reach its second entry, 取消任务.
        key(0x20000);                                       // menu: 自动寻路 / 取消任务
        key(0x8000);
        key(0x10000);
        assertEquals(101, Tools.readInt(last(Const.MSG_CLIENT_CANCEL_TASK), 1));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        send(Const.MSG_SERVER_UPDATE_TASK, new Msg().b(0).s(101));
        // The update with b(0) removes task 101, so only 除妖 is left.
        assertEquals(1, GameEngine.getChar().getTaskNum());
        assertEquals("除妖", GameEngine.getChar().getTask(0).getName());

        ge.goMenuItem(16);                                  // 任务 -> 任务查询 (available tasks)
        last(Const.MSG_CLIENT_AVAILABLE_TASK);
        send(Const.MSG_SERVER_AVAILABLE_TASK, new Msg().b(1).t("村长").s(1).b(15).b(9));
        key(0x10000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        // Picking the available task starts walking to its NPC at x 15 given in the answer.
        assertTrue(ge.m_autoPathing);
        assertEquals(15, ge.autoPathNpcx);
    }

    // 任务查询 asked again after a tab change, answered with none: drawn empty, and left
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptyAvailableListAfterAFullOneIsDrawnAndLeft() {
        ge.goMenuItem(16);
        send(Const.MSG_SERVER_AVAILABLE_TASK, new Msg().b(1).t("村长").s(1).b(15).b(9));
        // Tabs sit tabSpace apart from tabStartX/tabStartY: 5 px inside tab 0, then tab 1.
        tap(Tools.tabStartX + 5, Tools.tabStartY + 5);                     // 任务列表
        tap(Tools.tabStartX + 5, Tools.tabStartY + Tools.tabSpace + 5);    // 任务查询 again
        last(Const.MSG_CLIENT_AVAILABLE_TASK);
        send(Const.MSG_SERVER_AVAILABLE_TASK, new Msg().b(0));
        // The predicate matches every pixel and the result is ignored: the call only has to finish
        // on the empty list.
        count(0, 0, 800, 480, p -> true);
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    @Test
    public void pathListWalksToTheChosenPlace() {
        ge.goMenuItem(55);                                  // 寻路
        last(Const.MSG_CLIENT_PATH);
        send(Const.MSG_SERVER_PATH, new Msg().b(2).t("药店").s(1).b(5).b(5).t("村长").s(1).b(15).b(9));
        tapLine(ge.m_taskd.lineWorldPos, 1);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        assertTrue(ge.m_autoPathing);
        assertEquals(15, ge.autoPathNpcx);
        assertEquals(9, ge.autoPathNpcy);
    }

    @Test
    public void activityListWalksToTheChosenActivity() {
        ge.goMenuItem(36);                                  // 任务 -> 活动列表
        // The byte after the command is 0 for this query.
        assertEquals(0, last(Const.MSG_CLIENT_QUERY_ACTIVITY)[1]);
        send(Const.MSG_SERVER_RECV_ACTIVITY, new Msg().b(0).b(2).t("除妖").t("全天").t("村口").s(1).b(20).b(5).b(0)
                .t("竞技场").t("20:00").t("擂台").s(1).b(3).b(3).b(5));
        tapLine(ge.m_actlist.listActs, 1);                                         // the arena line asks to enter the arena
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
        // Choosing an arena line sends an arena request instead of starting a walk.
        last(Const.MSG_CLIENT_ARENA);
        ge.goMenuItem(36);
        send(Const.MSG_SERVER_RECV_ACTIVITY, new Msg().b(0).b(1).t("除妖").t("全天").t("村口").s(1).b(20).b(5).b(0));
        tapLine(ge.m_actlist.listActs, 0);
        assertTrue(ge.m_autoPathing);
        assertEquals(20, ge.autoPathNpcx);
        // Besides the walk to 20, 5, needAutoInter is set for a plain activity line.
        assertTrue(ge.needAutoInter);
    }

    @Test
    public void helpTabShowsItsPageAndBackReturnsToTheMap() throws Exception {
        ge.goMenuItem(35);                                  // 求助 -> 游戏说明
        assertEquals(GameEngine.SUBST_HELP, GameEngine.m_subst);
        key(0x4000);                                        // next page
        key(0x4000);
        // m_curPage is private; it is read by reflection.
        Field f = Help.class.getDeclaredField("m_curPage");
        f.setAccessible(true);
        // Each right key turns one page, so two keys leave page 2.
        assertEquals(2, f.getInt(ge.m_help));
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
